package com.syrorex.fedi.xml;

import com.berryworks.edireader.TransactionCallback;

import org.apache.log4j.Logger;

/**
 * The Class FEDITransactionCallback only logs the segmentType.
 */
public class FEDITransactionCallback implements TransactionCallback
{
  /**
   * FEDITransactionCallback's log
   */
  protected Logger logger = Logger.getLogger(getClass());

  /**
   * Report the start of a new transaction
   * 
   * @param segmentType
   *          the starting segment
   */
  public void startTransaction(String segmentType)
  {
    // Each starting segment type is logged at info level. endTransaction does nothing, so no end
    // is logged.
    logger.info("segmentType=" + segmentType);
  }

  /**
   * Report the end of a current transaction
   */
  @Override
  public void endTransaction()
  {

  }
}
