package com.syrorex.fedi;

/**
 * <p>
 * FEDI中, 環境參數設定在這邊.
 * 
 *
 */
public class Environment {
	private static boolean debugEnabled = false;
	
	/**
	 * <p>
	 * 存檔超過此時間(milliseconds),即提出警告.
	 */
	public static long WARNING_SAVE_MILLS = 2000;
	
	/**
	 * <p>
	 * Batch存檔超過此時間(milliseconds),即提出警告.
	 */
	public static long WARNING_SAVE_BATCH_MILLS = 3000;
	
	/**
	 * <p>
	 * 當業務邏輯開始去建立資料庫Client"Connection"時，若因網路狀態問題造成的例外
	 * (timeout, socket closed, ...)等等, 嘗試重試的次數.
	 */
	public static int RETRY_TIMES_FOR_CONNTECTING = 200;
	
	/**
	 * <p>
	 * 當業務邏輯開始去建立資料庫Client"Connection"時，若因網路狀態問題造成的例外
	 * (timeout, socket closed, ...)等等, 嘗試重試時, 每次要等待的時間 (milliseconds)
	 */
	public static long RETRY_WAIT_MILLS_FOR_CONNTECTING = 250;
	
	/**
	 * <p>
	 * 嘗試重試RETRY_TIMES_FOR_CONNTECTING次數之後,若仍無法建立連線將會產生錯誤,
	 * 但若還是產生錯誤,連線重試將會繼續,而此設定代表每經過多少次,就要再進行警告.
	 */
	public static int WARN_RETRY_TIMES_FOR_CONNTECTING = (int) (300000 / RETRY_WAIT_MILLS_FOR_CONNTECTING);
	
	/**
	 * <p>
	 * 查詢資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 嘗試重試的次數.
	 */
	public static int RETRY_TIMES_FOR_QUERYING_ENTITY = 10;
	
	/**
	 * <p>
	 * 查詢資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 嘗試重試的次數(使用native SQL查詢).
	 */
	public static int RETRY_TIMES_FOR_QUERYING_ENTITY_NATIVE_SQL = 1;
	
	/**
	 * <p>
	 * 查詢資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 重試時, 每次要等待的時間 (milliseconds)
	 */
	public static long RETRY_WAIT_MILLS_FOR_QUERYING_ENTITY = 2000;
	
	/**
	 * <p>
	 * 存資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 嘗試重試的次數.
	 */
	public static int RETRY_TIMES_FOR_SAVING_ENTITY = 10;
	
	/**
	 * <p>
	 * 存資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 嘗試重試的次數(使用native SQL存檔)
	 */
	public static int RETRY_TIMES_FOR_SAVING_ENTITY_NATIVE_SQL = 1;
	
	/**
	 * <p>
	 * 存資料庫時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 重試時, 每次要等待的時間(milliseconds)
	 */
	public static long RETRY_WAIT_MILLS_FOR_SAVING_ENTITY = 3000;
	
	/**
	 * <p>
	 * 呼叫資料庫Procedure時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 嘗試重試的次數.
	 */
	public static int RETRY_TIMES_FOR_CALLING_STORE_PROCEDURE = 50;
	
	/**
	 * <p>
	 * 呼叫資料庫Procedure時,若因網路狀態問題造成的例外(timeout, socket closed, ...)等等,
	 * 重試時, 每次要等待的時間 (milliseconds)
	 */
	public static long RETRY_WAIT_MILLS_FOR_CALLING_STORE_PROCEDURE = 300;
	
	public static boolean SKIP_CHECK_EDI_USER = false;
	public static final int DEFAULT_PENDING_TRANSACTION_OVER_MINUTES = 15;
	
	/**
	 * 600000 ms is 10 minutes.
	 */
	public static long PARAMETER_CACHING_EXPIRATION_MILLS = 600000;
	
	static {
		// This block runs after every field initializer above, so each default is already set when
		// an override is tried. WARN_RETRY_TIMES_FOR_CONNTECTING stays 300000 / 250 = 1200.
		try {
			// Boolean.getBoolean is false when the property is missing, so debug is on only when
			// fedi.debug.mode equals "true", ignoring case. It is read once, and later changes are
			// ignored.
			debugEnabled = Boolean.getBoolean("fedi.debug.mode");
		} catch (Exception e) {}
		
		// Integer.getInteger returns null when the property is missing or not a number. Unboxing
		// null into the int throws, and the empty catch then keeps the default of 10.
		try {
			RETRY_TIMES_FOR_SAVING_ENTITY = Integer.getInteger("fedi.retry.save");
		} catch (Exception e) {}
		
		// The same null-unboxing path as above keeps 3000 ms when fedi.retry.ms.save is missing or
		// invalid.
		try {
			RETRY_WAIT_MILLS_FOR_SAVING_ENTITY = Long.getLong("fedi.retry.ms.save");
		} catch (Exception e) {}
		
		// Keeps 50 when fedi.retry.store.procedure is missing or invalid.
		try {
			RETRY_TIMES_FOR_CALLING_STORE_PROCEDURE = Integer.getInteger("fedi.retry.store.procedure");
		} catch (Exception e) {}
		
		// Keeps 300 ms when fedi.retry.ms.store.procedure is missing or invalid.
		try {
			RETRY_WAIT_MILLS_FOR_CALLING_STORE_PROCEDURE = Long.getLong("fedi.retry.ms.store.procedure");
		} catch (Exception e) {}
		
		// A missing property gives false, which matches the field default.
		try {
			SKIP_CHECK_EDI_USER = Boolean.getBoolean("fedi.skip.check.edi.user");
		} catch (Exception e) {}
	}
	
	public static boolean isDebugEnabled() {
		return Environment.debugEnabled;
	}
}
