package com.syrorex.fedi.bean;

import java.io.Serializable;

/**
 * <p>
 * hibernate mapping file中的entity（值物件）通常不對外，而且提供給boundary使用，
 * 那些會對外提供的，則會在BeanInf繼承，所以適合也列入policy的實體物件，請繼承此interface.
 * 
 */
public interface BeanInf extends Serializable {
	/**
	 * <p>
	 * 狀態值：沒有處理,不應該寫入資料庫,但可能會在處理當中
	 */
	public static final String PROC_STATUS_NO_TREATMENT = "0";
	
	/**
	 * <p>
	 * 狀態值：等待處理,不應該寫入資料庫
	 */
	public static final String PROC_STATUS_PENDING = "1";
	
	/**
	 * <p>
	 * 狀態值：評估中
	 */
	public static final String PROC_STATUS_IN_PROGRESS = "2";
	
	/**
	 * <p>
	 * 狀態值：處理成功
	 */
	public static final String PROC_STATUS_TREATMENT_SUCCESS = "3";
	
	/**
	 * <p>
	 * 狀態值：處理失敗
	 */
	public static final String PROC_STATUS_TREATMENT_FAILURE = "4";
}
