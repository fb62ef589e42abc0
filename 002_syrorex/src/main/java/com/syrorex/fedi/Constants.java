package com.syrorex.fedi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 程式會共用到的常數放置於此class.
 * 加快速度的設定也在這邊作.
 * 
 *
 */
public class Constants {
	/**
	 * Scale is 0, and BigDecimal.equals compares scale, so ZERO.equals(new BigDecimal("0.00")) is
	 * false. Use compareTo for numeric checks.
	 */
	public static final BigDecimal ZERO = new BigDecimal(0);
	/**
	 * One list instance is shared by every caller, so anything added to it is seen everywhere.
	 */
	public static final List EMPTY_LIST = new ArrayList();
	/**
	 * Created once at class load from EMPTY_LIST and shared by all callers.
	 */
	public static final Iterator EMPTY_ITERATOR = Constants.EMPTY_LIST.iterator();
	
	/**
	 * <p>
	 * 這邊定義Hibernate JDBC Batch Size的數量, Batch Size可減少與資料庫溝通的次數來加快執行速度,
	 * 但當資料量很大時, 必須留意有沒有超過 Heap Size.
	 */
	public static final int HIBERNATE_JDBC_BATCH_SIZE = 100;
	
	/**
	 * <p>
	 * 這邊定義Hibernate JDBC Fetch Size的數量, Fetch Size可設定從資料庫拿回資料時, hibernate
	 * 一次會拿回多少筆資料. 當查詢語法只有回傳一兩個欄位時, 可把Fetch Size設高一點, 增加performance.
	 */
	public static final int HIBERNATE_JDBC_FETCH_SIZE = 200;
	
	/**
	 * <p>
	 * 當使用native SQL時，將rs.setFetchSize的大小
	 */
	public static final int SPRINGE_JDBC_NATIVE_SQL_FETCH_SIZE = 1000;
}
