/*
 * Cuts EDIFACT interchange text into parts with indexOf and substring: the header before the first
 * UNH, the trailer from UNZ, the messages between them, the FII, NAD and PRC groups of FINPAY or
 * PAYEXT messages, and the USR text. Each method works on the whole interchange text on its own.
 * Cuts keep the closing apostrophe of a segment, and a tag found at position 0 counts as absent.
 * addUNA separately copies UNA strings from a raw body onto the front of entries in a list of
 * interchanges.
 */
package com.syrorex.fedi.text;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Extracts segment groups from EDI text and adds UNA to interchanges.
 *
 */
public class EdiTextUtil {
    static Logger log = Logger.getLogger(EdiTextUtil.class);

    /**
     * Keeps everything up to and including the apostrophe before the first "'UNH+"; e.g.
     * "UNB+X'UNH+1'..." gives "UNB+X'". Null input or no UNH gives an empty string.
     */
    public static String getUNBdata(String unbunz) {
        String unb = "";
        if (unbunz != null && unbunz.indexOf("'UNH+") > 0) {
            unb = unbunz.substring(0, unbunz.indexOf("'UNH+") + 1);
        }
        return unb;
    }

    /**
     * Skips the apostrophe, so the result starts with "UNZ+"; null input or no UNZ gives an empty
     * string.
     */
    public static String getUNZdata(String unbunz) {
        String unz = "";
        if (unbunz != null && unbunz.indexOf("'UNZ+") > 0) {
            unz = unbunz.substring(unbunz.indexOf("'UNZ+") + 1);
        }
        return unz;
    }

    /**
     * Returns the msgPos-th message, counting from 1, of the block between the first UNH and the
     * first UNZ, so msgPos must be at least 1. E.g. "UNB+a'UNH+1'UNT+2+1'UNH+2'UNT+2+2'UNZ+2+a'"
     * with msgPos 2 yields "UNH+2'UNT+2+2'". A position past the message count yields an empty
     * string.
     */
    public static String getMessage(int msgPos, String unbunz) {
        String message = "";
        if (unbunz != null && unbunz.indexOf("'UNH+") < unbunz.indexOf("'UNZ+") && unbunz.indexOf("'UNH+") > 0 && unbunz.indexOf("'UNZ+") > 0) {
            message = unbunz.substring(unbunz.indexOf("'UNH+") + 1, unbunz.indexOf("'UNZ+") + 1);
        }
        // Splitting after an apostrophe and before "UNH+" leaves each piece ending in its own
        // apostrophe. An empty block splits into one empty piece, so msgPos 1 then returns an
        // empty string.
        String[] messages = message.split("(?<=')(?=UNH\\+)"); // the msgPos-th UNH...UNT
        return msgPos <= messages.length ? messages[msgPos - 1] : "";
    }

    public static String getMessage(String unbunz) {
        String message = "";
        if (unbunz != null && unbunz.indexOf("'UNH+") < unbunz.indexOf("'UNZ+") && unbunz.indexOf("'UNH+") > 0 && unbunz.indexOf("'UNZ+") > 0) {
            message = unbunz.substring(unbunz.indexOf("'UNH+") + 1, unbunz.indexOf("'UNZ+") + 1);
        }
        return message;
    }

    public static String getEDI_RFF(String unbunz) {
        String RFFdata = "";

        return RFFdata;
    }

    public static String getEDI_FII(String unbunz) {
        // Each step narrows the previous result; without a NAD segment the input is returned unchanged
        String FIIdata = unbunz;
        int intOR = 0;
        int intBF = 0;
        int fiiDT = 0;
        try {
            // FINPAY messages are cut from the earlier of the last FII+OR+ and last FII+BF+
            // segments to the apostrophe before the first RFF+AEK. If RFF+AEK is missing, the end
            // index falls below the start and the catch returns an empty string. Null input also
            // ends in a catch.
            if (unbunz.indexOf("FINPAY:D:95:TW:") > 0) {
                intOR = unbunz.lastIndexOf("'FII+OR+");
                intBF = unbunz.lastIndexOf("'FII+BF+");
                // Picks the earlier of the tags present: OR at 40 and BF at 25 gives 25. If one
                // tag is missing, the other's index is used. If both are missing the result is -1,
                // so the cut starts at 0.
                fiiDT = (intOR < 0) ? intBF : (intBF < 0) ? intOR : Math.min(intOR, intBF);
                FIIdata = unbunz.substring(fiiDT + 1, unbunz.indexOf("'RFF+AEK:") + 1);
            } else if (unbunz.indexOf("PAYEXT:D:95A:UN:") > 0) {
                intOR = unbunz.lastIndexOf("'FII+OR+");
                intBF = unbunz.lastIndexOf("'FII+BF+");
                fiiDT = (intOR < 0) ? intBF : (intBF < 0) ? intOR : Math.min(intOR, intBF);
                if (FIIdata.indexOf("'NAD+OY+") > 0) {
                    FIIdata = FIIdata.substring(fiiDT+1, FIIdata.indexOf("'NAD+OY+") + 1);
                }
                if (FIIdata.indexOf("'NAD+PL+") > 0) {
                    FIIdata = FIIdata.substring(fiiDT+1, FIIdata.indexOf("'NAD+PL+") + 1);
                }
            } else {
                FIIdata = "";
            }
        } catch (StringIndexOutOfBoundsException e) {
            FIIdata = "";
            log.error("getEDI_FII 失敗 EDI內容請參照EDIDATA欄位");
            log.error(e.toString());
        } catch (Exception e) {
            FIIdata = "";
            log.error(e.toString());
        }
        return FIIdata;
    }

    public static String getEDI_NAD(String unbunz) {
        // Each step narrows the previous result; without a NAD segment the input is returned unchanged
        String NADdata = unbunz;
        try {
            // For FINPAY the NAD block runs from the first NAD+OY+, and then, if one is present,
            // from NAD+PL+, to the apostrophe before the last FCA+. PAYEXT instead ends the block
            // at the first UST+01 and then trims it before any PRC+.
            if (unbunz.indexOf("FINPAY:D:95:TW:") > 0) {
                if (NADdata.indexOf("'NAD+OY+") > 0) {
                    NADdata = NADdata.substring(NADdata.indexOf("'NAD+OY+") + 1, NADdata.lastIndexOf("'FCA+")+1);
                }
                if (NADdata.indexOf("'NAD+PL+") > 0) {
                    NADdata = NADdata.substring(NADdata.indexOf("'NAD+PL+") + 1, NADdata.lastIndexOf("'FCA+")+1);
                }
            } else if (unbunz.indexOf("PAYEXT:D:95A:UN:") > 0) {
                if (NADdata.indexOf("'NAD+OY+") > 0) {
                    NADdata = NADdata.substring(NADdata.indexOf("'NAD+OY+") + 1, NADdata.indexOf("'UST+01'")+1);
                }
                if (NADdata.indexOf("'NAD+PL+") > 0) {
                    NADdata = NADdata.substring(NADdata.indexOf("'NAD+PL+") + 1, NADdata.indexOf("'UST+01'")+1) ;
                }
                if(NADdata.indexOf("'PRC+")>0){
                    NADdata = NADdata.substring(0, NADdata.indexOf("'PRC+")+1);
                }                
            } else {
                NADdata = "";
            }
        } catch (StringIndexOutOfBoundsException e) {
            NADdata = "";
            log.error("getEDI_NAD 失敗 EDI內容請參照EDIDATA欄位");
            log.error(e.toString());
        } catch (Exception e) {
            NADdata = "";
            log.error(e.toString());
        }
        return NADdata;
    }

    public static String getEDI_PRC(String unbunz) {
        String PRCdata = "";
        if(unbunz.indexOf("PAYEXT:D:95A:UN:")>0 || unbunz.indexOf("FINPAY:D:95:TW:")>0){
            // Needs both tags, with UST+01 after PRC. The result runs from "PRC+" through the
            // apostrophe that ends the segment before UST+01.
            if(unbunz.indexOf("'PRC+")>0 && unbunz.indexOf("'UST+01'")>0 && unbunz.indexOf("'UST+01'")>unbunz.indexOf("'PRC+")){
               PRCdata = unbunz.substring(unbunz.indexOf("'PRC+")+1, unbunz.indexOf("'UST+01'")+1);
            } 
        }
        return PRCdata;
    }

    public static String getEDI_INP(String unbunz) {
        String INPdata = "";

        return INPdata;
    }

    /**
     * Edits the list in place, replacing each matched entry at its own index, so the list must be
     * modifiable. It stops at the first interchange for which no further UNA is found, and the
     * remaining entries stay unprefixed.
     */
    public static void addUNA(String body, List<String> interchanges) {
        if (interchanges == null) {
            return;
        }

        // Searches the body for the UNA service string, continuing past the previous interchange.
        int unaIndexOfPreviousInterchange = 0;
        for (int i = 0; i < interchanges.size(); i++) {
            String interchange = interchanges.get(i);
            int unaIndex = body.indexOf("UNA:+.? '", unaIndexOfPreviousInterchange);
            if (unaIndex <= -1) {
                return;
            }
            String una = body.substring(unaIndex, unaIndex + 9);

            // E.g. an interchange of length 30, a search offset of 0 and a UNA at 0: 0 < 30, so
            // the UNA is prefixed. The next search then starts at 0 + 9 + 30 = 39, past the
            // 9-character UNA and the interchange.
            if (unaIndex - unaIndexOfPreviousInterchange < interchange.length()) {
                // UNA found within the span of the current interchange: prefix it.
                unaIndexOfPreviousInterchange = unaIndex + 9 + interchange.length();
                interchange = una + interchange;
                interchanges.remove(i);
                interchanges.add(i, interchange);
            } else {
                // UNA lies beyond the current interchange: skip over it.
                unaIndexOfPreviousInterchange += interchange.length();
            }

        }
    }

    /**
     * Returns the text after the last "'USR+" (5 characters skipped) up to the first "'UNT+". If
     * that UNT comes before the USR, or the input is null, the catch yields an empty string.
     */
    public static String getUSR(String unbunz) {
        String USRdata = "";
        try {
            if (unbunz.indexOf("'USR+") > 0 && unbunz.indexOf("'UNT+")>0) {
                USRdata = unbunz.substring(unbunz.lastIndexOf("'USR+")+5, unbunz.indexOf("'UNT+"));
            } else {
                USRdata = "";
            }
        } catch (StringIndexOutOfBoundsException e) {
            USRdata = "";
            log.error("getUSR 失敗 EDI內容請參照EDIDATA欄位");
            log.error(e.toString());
        } catch (Exception e) {
            USRdata = "";
            log.error(e.toString());
        }
        return USRdata;
    }
}
