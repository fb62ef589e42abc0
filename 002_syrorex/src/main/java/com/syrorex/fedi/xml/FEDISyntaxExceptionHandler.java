/*
 * Collects the syntax problems met while parsing one input, tied to a non-null rlogid. The parser
 * passes recoverable ones to process, which stores and logs them and lets parsing go on;
 * registerUnrecoverableException records fatal throwables and writes their running count to a
 * Camel exchange header.
 */
package com.syrorex.fedi.xml;

import com.berryworks.edireader.error.EDISyntaxExceptionHandler;
import com.berryworks.edireader.error.RecoverableSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;

/**
 * The Class FEDISyntaxExceptionHandler.
 */
public class FEDISyntaxExceptionHandler implements EDISyntaxExceptionHandler,Serializable
{

  private static final long serialVersionUID = -6566470041335988345L;

  /**
   * FEDISyntaxExceptionHandler's log
   */
  protected Logger logger = Logger.getLogger(getClass());
  
  private List<RecoverableSyntaxException> recoverableSyntaxExceptions = new ArrayList<RecoverableSyntaxException>();
  private List<Throwable> unrecoverableExceptions = new ArrayList<Throwable>();
  private String rlogid = null;
  
  /**
   * Instantiates a new FEDISyntaxExceptionHandler.
   */
  public FEDISyntaxExceptionHandler(String rlogid)
  {
    // A null rlogid is refused at construction, so getRlogid never returns null.
    if(rlogid == null)
    {
      throw new UnsupportedOperationException("INCHG_RLOGID is null!");
    }
    this.rlogid = rlogid;
  }
  /**
   * Process.
   *
   * @param e RecoverableSyntaxException
   * @return boolean
   */
  @Override
  public boolean process(RecoverableSyntaxException e)
  {
    //return false to abort parse
    recoverableSyntaxExceptions.add(e);
    logger.error("Syntax Exception. class: " +e.getClass().getName() + "  message:" + e.getMessage());
    // Returning true keeps the parse going after recording, so one input can add several
    // exceptions to the list.
    return true;
  }
  public List<RecoverableSyntaxException> getRecoverableSyntaxExceptions()
  {
    return recoverableSyntaxExceptions;
  }
  public String getRlogid()
  {
    return rlogid;
  }
  
  public void registerUnrecoverableException(Throwable cause,Exchange msg)
  {
    if(cause != null)
    {
      // Only one level is unwrapped: for a wrapper around an IOException, the IOException is
      // stored and the wrapper dropped.
      if(cause.getCause() != null )
      {
        unrecoverableExceptions.add(cause.getCause());
      }
      else
      {
        unrecoverableExceptions.add(cause);  
      }
      // The header holds the running count, e.g. 2 after the second call; a null cause changes
      // nothing, while a non-null cause needs a non-null msg.
      msg.getOut().setHeader("FEDISyntaxExceptionHandler_Unrecoverable_Size", unrecoverableExceptions.size() );
    }
  }
  
  public List<Throwable> getUnrecoverableExceptions()
  {
    return unrecoverableExceptions;
  }
  
}
