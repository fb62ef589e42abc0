/*
 * Declares a class holding only an unused private file path and an empty finalize method.
 */
package com.syrorex.fedi.facade;

public class RvcCustomer
{
  private String filePath;

  /**
   * @see java.lang.Object#finalize()
   */

  public void finalize() throws Throwable
  {

  }

}
