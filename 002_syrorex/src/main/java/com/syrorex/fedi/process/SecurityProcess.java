/*
 * Provides string sign and verify methods that return an empty string and false for any input.
 */
package com.syrorex.fedi.process;

public class SecurityProcess {

    public void finalize() throws Throwable {}

    public String sign(String s) {
        return "";
    }

    public boolean verify(String s) {
        return false;
    }

}
