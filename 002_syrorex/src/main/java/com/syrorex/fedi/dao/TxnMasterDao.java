/*
 * Reads and updates TxnMasterBean rows through the inherited SpringHibernateDao helpers, using HQL
 * strings, Hibernate Criteria and field/value lookups. The update methods build the HQL set clause
 * and the positional parameter array side by side, so the two stay in the same order. Single-row
 * lookups return the first match or null, except the fetch-details lookup, which returns a bean
 * holding only the id. The two list queries limit masters by a start time window plus either
 * amount or vabId and stan, then join txndetails to filter on dataKind and leave out procStatus
 * "E". The length of the Object[] argument decides which form is built.
 */
package com.syrorex.fedi.dao;

import com.syrorex.fedi.bean.TxnMasterBean;
import com.syrorex.fedi.common.util.StringUtil;
import com.syrorex.stereotype.EntityObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
@EntityObject
public class TxnMasterDao extends SpringHibernateDao {

    /**
     * 根據masterUnitId更新相對應的statedatetime, 若merrcode不為null則一併更新merrcode
     * @param masterUnitId
     * @param statedatetime
     * @param merrcode
     * @return 更新筆數
     */
    public int updateStatedatetimeMerrcode(String masterUnitId, String statedatetime, String merrcode) {

        // Parameters must follow placeholder order: statedatetime, then merrcode if present, then
        // masterUnitId. Because merrcode is appended only when non-null, a null merrcode leaves
        // the stored value unchanged instead of clearing it.
        StringBuilder hql = new StringBuilder("update TxnMasterBean set statedatetime = ? ");
        Object[] param = null;

        if (merrcode != null) {
            hql.append(", merrcode = ?");
            param = new Object[] {statedatetime, merrcode, masterUnitId};
        } else {
            param = new Object[] {statedatetime, masterUnitId};
        }
        hql.append(" where masterUnitId = ?");

        // Returns the row count from the inherited update, so 0 means no row has this
        // masterUnitId.
        return update(hql.toString(), param);

    }

    /**
     * 根據vabId、stan、orderbank及tranDate更新相對應的statedatetime與merrcode
     */
    public int updateStatedatetimeMerrcode(String vabId, String stan, String orderbank, String tranDate,
            String statedatetime,
            String merrcode) {

        StringBuilder hql = new StringBuilder("update TxnMasterBean set statedatetime = ? ");
        Object[] param = null;

        if (merrcode != null) {
            hql.append(", merrcode = ?");
            // After the setters come vabId, stan, orderbank and tranDate, in the same order as the
            // where clause appended below.
            param = new Object[] {statedatetime, merrcode, vabId, stan, orderbank, tranDate};
        } else {
            param = new Object[] {statedatetime, vabId, stan, orderbank, tranDate};
        }

        hql.append(" where vabId = ? and stan = ? and orderbank = ? and tranDate = ?");

        return update(hql.toString(), param);
    }

    /**
     * The two queries differ only in orderbank = versus <>. Both take parameters in the order
     * vabId, stan, trandate, orderbank, pcode.
     */
    private final static String SQL_OWNED_TRANSACTION =
            "from TxnMasterBean e where "
                    + " e.vabId = ? and e.stan = ? and e.trandate = ? and e.orderbank = ? and e.pcode = ?";
    private final static String SQL_NOT_OWNED_TRANSACTION =
            "from TxnMasterBean e where "
                    + " e.vabId = ? and e.stan = ? and e.trandate = ? and e.orderbank <> ? and e.pcode = ?";

    /**
     * 取得本行自己的交易 (notOwn 為 true 時取得非本行的交易)
     * 
     * @param notOwn
     * @param vabId
     * @param stan
     * @param trandate
     * @param orderbank
     * @param pcode
     * @return 第一筆符合的交易, 無則為 null
     */
    private TxnMasterBean getTxnMasterOwnedOrNot(boolean notOwn,
            String vabId, String stan, String trandate, String orderbank, String pcode) {

        String queryString = SQL_OWNED_TRANSACTION;
        if (notOwn) {
            queryString = SQL_NOT_OWNED_TRANSACTION;
        }
        // One parameter array serves both query strings, because they share the same placeholder
        // order.
        Object[] params = {vabId, stan, trandate, orderbank, pcode};
        List<TxnMasterBean> list = super.find(queryString, params);
        if (list != null && list.size() > 0) {
            // Neither query has an order by, so when several rows match, which row comes first
            // depends on the database.
            return (TxnMasterBean) list.get(0);
        }
        return null;
    }

    /**
     * 取得本行自己的交易
     * 
     * @param ediId
     * @param stan
     * @param trandate
     * @param orderbank
     * @param pcode
     * @return
     */
    public TxnMasterBean getTxnMasterOwenTxn(String ediId, String stan, String trandate, String orderbank, String pcode) {
        // ediId fills the vabId position of the query.
        return getTxnMasterOwnedOrNot(false, ediId, stan, trandate, orderbank, pcode);
    }

    /**
     * 取得查詢的交易 (排除 orderbank 為本行的交易)
     * 
     * @param ediId
     * @param stan
     * @param trandate
     * @param orderbank
     * @param pcode
     * @return
     */
    public TxnMasterBean getTxnMasterNotOwenTxn(String ediId, String stan, String trandate, String orderbank,
            String pcode) {
        return getTxnMasterOwnedOrNot(true, ediId, stan, trandate, orderbank, pcode);
    }

    public TxnMasterBean getTxnMasterByUnitId(String masterUnitId) {
        // Runs queryByPairParam on masterUnitId, and when it has rows runs the same query again to
        // take the first one. The bean created here is replaced, so the result is null when
        // nothing matches.
        TxnMasterBean TDB = new TxnMasterBean();
        TDB =
                super.queryByPairParam("masterUnitId", masterUnitId, TxnMasterBean.class).size() > 0
                        ? (TxnMasterBean) super.queryByPairParam("masterUnitId", masterUnitId,
                                TxnMasterBean.class).get(0)
                        : null;

        return TDB;
    }

    public TxnMasterBean getTxnMasterByMultiRestriction(Map<String, String> fieldsMap) {
        TxnMasterBean TMB = new TxnMasterBean();
        // Each map entry is handed to the inherited query, and the first row is taken in the same
        // way. The result is null when nothing matches.
        TMB =
                super.query(fieldsMap, TxnMasterBean.class).size() > 0
                        ? (TxnMasterBean) super.query(fieldsMap, TxnMasterBean.class).get(0)
                        : null;

        return TMB;
    }

    /**
     * 根據masterUnitId 主鍵 取得到TxnMasterBean與該對應的 TxnDetailBean 明細
     *
     * @param masterUnitId
     * @return
     */
    public TxnMasterBean getTxnMasterByUnitIdAndFetchDetails(String masterUnitId) {

        // join fetch loads txndetails in the same query. Because it is an inner join, a master
        // that has no detail rows is not found at all.
        String queryString = " from TxnMasterBean txn " +
                " join fetch txn.txndetails txnDetails " +
                " where txn.masterUnitId = ? ";

        // When nothing matches, the caller gets this new bean holding only the given masterUnitId,
        // not null.
        TxnMasterBean txnMasterBean = new TxnMasterBean();
        txnMasterBean.setMasterUnitId(masterUnitId);

        // The joined result can repeat the master once per detail row, and only the first element
        // is used.
        List list = super.find(queryString, masterUnitId);
        if (list != null && list.size() > 0) {
            txnMasterBean = (TxnMasterBean) list.get(0);
        }

        return txnMasterBean;
    }

    /**
     * 取得 Master 與 Details 的交易清單
     * 
     * @param params
     *            [0]起始日期時間, [1]迄止日期時間, [2]vabId, [3]stan, [4]dataKind
     *            若長度為5的話如上設定,但若長度為4的話[2]金額, [3]dataKind
     * 
     * @return 交易清單
     */
    public List<TxnMasterBean> getTxnMasterListForReSendNotification(Object[] params) {
        // A length of 4 selects the amount form, for example {start, end, amount, kind}. Any other
        // length is read as the five-element vabId/stan form, so such an array needs at least five
        // elements.
        Criteria crit = this.createCriteria(TxnMasterBean.class);
        Criterion Mrest1;
        Criterion Mrest2;
        Criterion Mrest3;
        if (params.length == 4) {
            Mrest1 = Restrictions.between("startdatetime", params[0], params[1]);
            Mrest2 = Restrictions.eq("amount", params[2]);
            crit.add(Mrest1);
            crit.add(Mrest2);

            Criterion rest1 = Restrictions.eq("dataKind", params[3]);
            Criterion rest5 = Restrictions.eq("procStatus", "E");
            // createCriteria on txndetails inner-joins the details. A master passes when a detail
            // has the given dataKind and a procStatus other than "E", and it can appear once per
            // matching detail.
            crit.createCriteria("txndetails").add(rest1).add(Restrictions.not(rest5));

        } else {
            Mrest1 = Restrictions.between("startdatetime", params[0], params[1]);
            // like uses the value exactly as given, so wildcards such as % must already be in the
            // vabId and stan arguments. Without them the match behaves like equality.
            Mrest2 = Restrictions.like("vabId", params[2]);
            Mrest3 = Restrictions.like("stan", params[3]);
            crit.add(Mrest1);
            crit.add(Mrest2);
            crit.add(Mrest3);

            Criterion rest1 = Restrictions.eq("dataKind", params[4]);
            Criterion rest5 = Restrictions.eq("procStatus", "E");
            crit.createCriteria("txndetails").add(rest1).add(Restrictions.not(rest5));
        }
        return crit.list();
    }

    /**
     * 取得 Master 與 Details 的交易清單
     * 
     * @param params
     *            [0]起始日期時間, [1]迄止日期時間, [2]vabId, [3]stan
     *            若長度為4的話如上設定,但若長度為3的話[2]金額
     * 
     * @return 交易清單
     */
    public List<TxnMasterBean> getTxnMasterListForFinpayForResign(Object[] params) {
        Criteria crit = this.createCriteria(TxnMasterBean.class);
        Criterion Mrest1;
        Criterion Mrest2;
        Criterion Mrest3;
        // A length of 3 selects the amount form. Any other length is read as {start, end, vabId,
        // stan}.
        if (params.length == 3) {
            Mrest1 = Restrictions.between("startdatetime", params[0], params[1]);
            Mrest2 = Restrictions.eq("amount", params[2]);
            crit.add(Mrest1);
            crit.add(Mrest2);

            Criterion rest1 = Restrictions.eq("dataKind", "000150_O");
            Criterion rest2 = Restrictions.eq("dataKind", "000170_O");
            Criterion rest5 = Restrictions.eq("procStatus", "E");
            // A detail row must have dataKind "000150_O" or "000170_O" and a procStatus other than
            // "E" for its master to be listed.
            crit.createCriteria("txndetails").add(Restrictions.or(rest1, rest2)).add(Restrictions.not(rest5));

        } else {
            Mrest1 = Restrictions.between("startdatetime", params[0], params[1]);
            Mrest2 = Restrictions.like("vabId", params[2]);
            Mrest3 = Restrictions.like("stan", params[3]);
            crit.add(Mrest1);
            crit.add(Mrest2);
            crit.add(Mrest3);

            Criterion rest1 = Restrictions.eq("dataKind", "000150_O");
            Criterion rest2 = Restrictions.eq("dataKind", "000170_O");
            Criterion rest5 = Restrictions.eq("procStatus", "E");
            crit.createCriteria("txndetails").add(Restrictions.or(rest1, rest2)).add(Restrictions.not(rest5));
        }
        return crit.list();
    }

    /**
     * 傳入 CHKPayorMSTRPT之TmasterUnitId清單,
     * 回傳list TxnMasterBean
     * 
     * @param CHKmasterUnitId
     * @return
     */
    public List<TxnMasterBean> getTMBsByCHKmasterUnitId(List<String> CHKmasterUnitId) {
        // Runs one query per id, in list order, so the result has the same size and order as the
        // input. An id with no row adds null, and uniqueResult throws Hibernate's
        // NonUniqueResultException if an id matches more than one row.
        List<TxnMasterBean> TMBs = new ArrayList<TxnMasterBean>();
        for (int i = 0; i < CHKmasterUnitId.size(); i++) {
            Criteria crit = this.createCriteria(TxnMasterBean.class);
            crit.add(Restrictions.eq("masterUnitId", CHKmasterUnitId.get(i)));
            TxnMasterBean TMB = (TxnMasterBean) crit.uniqueResult();
            TMBs.add(TMB);
        }
        return TMBs;
    }

    /**
     * <pre>
     * 目的:
     * commaSeparatedStringToStringArray("1,3,5,8,9,10")
     * 傳回 String[] {"1","3","5","8","9","10"}
     * </pre>
     */
    private String[] commaSeparatedStringToStringArray(final String aString) {

        String[] splittArray = null;

        // Blank input returns null, not an empty array. split drops trailing empty pieces, so
        // "1,3," gives two elements.
        if (!StringUtil.isBlank(aString)) {
            // use comma as separator
            splittArray = aString.split(",");
            System.out.println(aString + " " + splittArray);
        }

        return splittArray;
    }

    /**
     * <pre>
     * 目的:
     * convertSeparatedStringToIntegerArray("1,3,5,8,9,10")
     * 傳回 Integer[] {1,3,5,8,9,10}
     * </pre>
     */
    private Object[] convertSeparatedStringToIntegerArray(final String aString) {

        String[] numberStrs = null;

        int[] numbers = null;

        // Every piece must parse as an int, so "1,,2" or " 3" throws NumberFormatException. Blank
        // input leaves numbers null, and ArrayUtils.toObject then returns null.
        if (!StringUtil.isBlank(aString)) {
            // use comma as separator
            numberStrs = aString.split(",");
            numbers = new int[numberStrs.length];
            for (int i = 0; i < numberStrs.length; i++) {
                numbers[i] = Integer.parseInt(numberStrs[i]);
            }
        }

        // using Apache commons utility
        Integer[] inumbers = ArrayUtils.toObject(numbers);

        return inumbers;
    }

    /**
     * 更新單一交易之查詢代碼及回應代碼，當查詢結果直接回報
     * 
     * @return 更新筆數
     */
    public int updatePendingMerrcode(String pending, String merrcode, String masterUnitId) {
        // Writes both pending and merrcode as given, nulls included, for the single masterUnitId.
        String hql = "update TxnMasterBean set pending = ?, merrcode = ? where masterUnitId = ?";
        Object[] values = {pending, merrcode, masterUnitId};
        return super.update(hql, values);
    }

    /**
     * 更新pending為Y之單一交易之查詢代碼、stanstate及statedatetime
     * 
     * @return 更新筆數
     */
    public int updatePendingStanstate(String pending, int stanstate, String statedatetime, String masterUnitId) {
        // The pending ='Y' condition restricts the update to rows that are still pending. A row
        // already moved off "Y" yields 0, and the caller can check for that.
        String hql = "update TxnMasterBean set pending = ?, stanstate = ?,statedatetime=? where masterUnitId = ? and pending ='Y'";
        Object[] values = {pending, stanstate, statedatetime, masterUnitId};
        return super.update(hql, values);
    }
}
