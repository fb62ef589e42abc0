/*
 * Plain holder of public string fields for a query response: a header, response code and message,
 * a transaction id, debit and credit account, currency and amount fields, and further fields named
 * by their own codes. It has no methods, so callers read and write the fields directly.
 */
package com.syrorex.FEP.bean;

public class T24QueryResponse {

    public String Header;
    public String RspCode;
    public String RspMsg;
    public String TranId;
    public String TRANSACTION_TYPE;
    public String DEBIT_ACCT_NO;
    public String DEBIT_CURRENCY;
    public String DEBIT_AMOUNT;
    public String T_KPI_BR;
    public String CREDIT_ACCT_NO;
    public String CREDIT_CURRENCY;
    public String CREDIT_AMOUNT;
    public String T_CR_KPI_BR;
    public String T_PYMT_MODE;
    public String T_REG_TFR_TYPE;
    public String T_BAR_CD_INFE;
    public String T_EXT_CLR_DATE;
    public String T_PSB_MEMO_D;
    public String T_PSB_RINF_D;
    public String T_PSB_REM_F_D;
    public String T_PSB_REM_F_D_2;
    public String T_PSB_REM_S_D;
    public String T_PSB_MEMO_C;
    public String T_PSB_RINF_C;
    public String T_PSB_REM_F_C;
    public String T_PSB_REM_S_C;
}
