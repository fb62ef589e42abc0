/*
 * Unchecked exception carrying only a message, passed straight to RuntimeException.
 */
package com.syrorex.lib.exception;

public class AbnormalApprovalException extends RuntimeException {
  public AbnormalApprovalException(String errorMsg) {
    super(errorMsg);
  }
}
