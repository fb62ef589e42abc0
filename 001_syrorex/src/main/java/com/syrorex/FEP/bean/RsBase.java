/*
 * Carries a response header plus one public string; only the header has accessors.
 */
package com.syrorex.FEP.bean;

public class RsBase {

    public RsHeader rsHeader;
    public String FEPNO;

    public RsHeader getRsHeader() {
        return rsHeader;
    }

    public void setRsHeader(RsHeader rsHeader) {
        this.rsHeader = rsHeader;
    }
}
