/*
 * Holds response status and timing strings, and shortens RsTime to at most fourteen characters for
 * display.
 */
package com.syrorex.FEP.bean;

import com.syrorex.FEP.util.EoiUtility;

public class RsHeader {

    public String RsStatCode;
    public String Desc;
    public String Override;
    public String ChlEJNo;
    public String EJNo;
    public String RqTime;
    public String RsTime;


    public String getFormatRsTime(){
        if(RsTime == null || RsTime.trim().length() == 0)
            return "";
        String ret = new String(RsTime);
        if(ret.trim().length() <= 14)
            return ret.trim();
        // Values longer than fourteen characters are passed through EoiUtility.disFormatCurrDTM,
        // then cut to their first fourteen characters if the result is still longer.
        ret = EoiUtility.disFormatCurrDTM(ret );
         if(ret.trim().length() <= 14)
            return ret.trim();
         return ret.substring(0, 14);
         
    }

}
