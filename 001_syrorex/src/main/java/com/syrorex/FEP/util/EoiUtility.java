/*
 * Static helpers that format and convert timestamps and dates (slash-separated, compact digit
 * strings, and years offset by 1911), read and write whole files, split EDIFACT text into segments
 * and find tags in it, check identifier and branch codes by check digit, build short time-based
 * unit ids, pad fixed-width fields, spell numbers in English and shift characters to full width.
 * No method keeps state between calls; the three static fields are only read. Several helpers
 * build on each other: currDTM strips the separators from currDateTimeM, getUnitidBase turns that
 * 17-digit stamp into base-36 symbols, and the padField overloads call one another for alignment.
 */
package com.syrorex.FEP.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

public class EoiUtility {
	/**
	 * Platform line separator; getEDISeg inserts it after every segment terminator.
	 */
	public static final String fileNewLine                      = System.getProperty("line.separator");
	/**
	 * Weights applied position by position in isCompanyId; the array must stay eight long to match
	 * the length check there.
	 */
	static int[] cmp_weight = { 1, 2, 1, 2, 1, 2, 4, 1 };     // 統一編號各權數
	/**
	 * Letter table for isPersonId(byte[]): a first character matching entry i gets the value 10+i,
	 * so 'A' gives 10 and the last entry gives 35.
	 */
	static byte[] psn_head = new String("ABCDEFGHJKLMNPQRSTUVXYWZIO").getBytes();
	
	/* 格式化目前時間(西元年/月/日 時:分:秒:) */
	public static String currDateTime(){
		// The zone is pinned to GMT+08:00 here, unlike nowtoDB and currDate, which use the JVM
		// default zone.
		TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
		GregorianCalendar now = new GregorianCalendar(tz);
		// Each field gets leading zeros and is then cut to its last 2 or 4 characters for a fixed
		// width, so month 3 becomes "03".
		String year   = "0000" + String.valueOf(now.get(Calendar.YEAR));
		String month  = "0"    + String.valueOf(now.get(Calendar.MONTH)+1);
		String date   = "0"    + String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String hours  = "0"    + String.valueOf(now.get(Calendar.HOUR_OF_DAY));
		String minutes= "0"    + String.valueOf(now.get(Calendar.MINUTE));
		String seconds= "0"    + String.valueOf(now.get(Calendar.SECOND));
		String sCurrDateTime = "";
		// The result carries a trailing colon, as in "2016/12/09 13:22:01:".
		sCurrDateTime = year.substring(year.length() - 4)     + "/"
		              + month.substring(month.length() - 2)   + "/"
		              + date.substring(date.length() - 2)     + " "
		              + hours.substring(hours.length() - 2)   + ":"
		              + minutes.substring(minutes.length() - 2) + ":"
		              + seconds.substring(seconds.length() - 2) + ":";
		
		return sCurrDateTime;
	}

	/* 格式化目前時間(西元年/月/日T時:分:秒:毫秒) */
	public static String currDateTimeM(){
		TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
		GregorianCalendar now = new GregorianCalendar(tz);
		String year   = "0000" + String.valueOf(now.get(Calendar.YEAR));
		String month  = "0"    + String.valueOf(now.get(Calendar.MONTH)+1);
		String date   = "0"    + String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String hours  = "0"    + String.valueOf(now.get(Calendar.HOUR_OF_DAY));
		String minutes= "0"    + String.valueOf(now.get(Calendar.MINUTE));
		String seconds= "0"    + String.valueOf(now.get(Calendar.SECOND));
		// Milliseconds get two leading zeros and keep the last three digits, so 7 ms becomes
		// "007".
		String milliSec="00"   + String.valueOf(now.get(Calendar.MILLISECOND));
		String sCurrDateTime = "";
		// The result looks like "2016/12/09T13:22:01:007", which currDTM strips down to 17 digits.
		sCurrDateTime = year.substring(year.length() - 4)         + "/"
		              + month.substring(month.length() - 2)       + "/"
		              + date.substring(date.length() - 2)         + "T"
		              + hours.substring(hours.length() - 2)       + ":"
		              + minutes.substring(minutes.length() - 2)   + ":"
		              + seconds.substring(seconds.length() - 2)   + ":"
		              + milliSec.substring(milliSec.length() - 3);
		
		return sCurrDateTime;
	}
	
	/* 目前時間(西元年月日時分秒毫秒，無分隔符號) */
	public static String currDTM(){
		// Removing the separators leaves exactly 17 digits, yyyyMMddHHmmss plus milliseconds, the
		// length getUnitidBase() relies on.
		return disFormatCurrDTM(currDateTimeM());
	}
	
	/* 移除日期時間字串中的分隔符號 */
	public static String disFormatCurrDTM(String dtm){
		// Every space, slash, colon, dot and letter T is removed wherever it occurs, not only at
		// fixed positions.
		return dtm.replace(" ", "").replace("/", "").replace(":", "").replace(".", "").replace("T", "");
	}

	
	/* 格式化目前時間(西元年月日時分秒) */
	/* 20161209132201 */
	public static String nowtoDB(){
		// Uses the JVM default time zone; the 14-digit shape matches CurrDTM.
		GregorianCalendar now = new GregorianCalendar();
		String year   = "0000" + String.valueOf(now.get(Calendar.YEAR));
		String month  = "0"    + String.valueOf(now.get(Calendar.MONTH)+1);
		String date   = "0"    + String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String hours  = "0"    + String.valueOf(now.get(Calendar.HOUR_OF_DAY));
		String minutes= "0"    + String.valueOf(now.get(Calendar.MINUTE));
		String seconds= "0"    + String.valueOf(now.get(Calendar.SECOND));
		String nowDateTime = "";
		nowDateTime = year.substring(year.length() - 4)           +
		              month.substring(month.length() - 2)         +
		              date.substring(date.length() - 2)           +
		              hours.substring(hours.length() - 2)         +
		              minutes.substring(minutes.length() - 2)     +
		              seconds.substring(seconds.length() - 2);
		
		return nowDateTime;
	}

	/* 格式化目前所在時區日期(西元年月日) */
	/* 20161209 */
	public static String currDate(){
		GregorianCalendar now = new GregorianCalendar();
		String year   = "0000" + String.valueOf(now.get(Calendar.YEAR));
		String month  = "0"    + String.valueOf(now.get(Calendar.MONTH)+1);
		String date   = "0"    + String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		String sCurrDate = "";
		sCurrDate = year.substring(year.length() - 4)           +
		            month.substring(month.length() - 2)         +
		            date.substring(date.length() - 2);
		return sCurrDate;
	}
	
	
	/* 將資料庫格式日期及時間轉為顯示格式(西元年/月/日 時:分:秒) */
	/* 輸入格式(西元年月日時分秒 )   */
	public static String fromDBTime(String sDateTime){
		String year   = "";
		String month  = "";
		String date   = "";
		String hours  = "";
		String minutes= "";
		String seconds= "";
		// Input must be 8 characters (date only), 12 (seconds default to "00") or at least 14;
		// lengths 9, 10, 11 and 13 reach a substring past the end and throw
		// StringIndexOutOfBoundsException.
		if ((sDateTime==null)||sDateTime.equals("")||(sDateTime.length()<8)) {
			return "";
		}
		// The zero prefixes are cut away again below, so the digits pass through unchanged:
		// "20161209132201" becomes "2016/12/09 13:22:01" and "20161209" becomes "2016/12/09".
		year    = "0000" + sDateTime.substring(0, 4);
		month   = "00"   + sDateTime.substring(4, 6);
		date    = "00"   + sDateTime.substring(6, 8);
		if (sDateTime.length()>8){
			hours   = "00"   + sDateTime.substring(8, 10);
			minutes = "00"   + sDateTime.substring(10, 12);
			seconds = "00";
			if (sDateTime.length()>12){
				seconds = "00"   + sDateTime.substring(12, 14);
			}
			sDateTime =  year.substring(year.length() - 4)     + "/"
			           + month.substring(month.length() - 2)   + "/"
			           + date.substring(date.length() - 2)     + " "
			           + hours.substring(hours.length() - 2)   + ":"
			           + minutes.substring(minutes.length() - 2) + ":"
			           + seconds.substring(seconds.length() - 2);
		}else{
			sDateTime =  year.substring(year.length() - 4)     + "/"
			           + month.substring(month.length() - 2)   + "/"
			           + date.substring(date.length() - 2);
		}
		return sDateTime;
	}
	
	/* 將西元格式轉回資料庫格式 */
	/* 輸入格式(西元年/月/日)   */
	/* 對應資料庫格式(西元年月日 ) */
	public static String toDBTime(String sDateTime){
		String sTarget = "";
		// The length check runs before trim, so surrounding spaces count toward the minimum of 8.
		if ((sDateTime==null)||sDateTime.equals("")||(sDateTime.length()<8)) {
			return "";
		}
		sDateTime = sDateTime.trim();
		// 移除日期與時間之間的空白
		int sIndex = sDateTime.indexOf(" ");
		// Only the first space is removed, joining date and time into one run.
		if(sIndex != -1){
			sDateTime = sDateTime.substring(0,sIndex) + sDateTime.substring(sIndex+1);
		}
		
		int iFromIndex = 0;
		int iToIndex   = 0;
		
		// iFromIndex carries over from the slash loop into the colon loop, so all slashes must
		// precede all colons. Trace "2016/12/09 13:22:01": it becomes "2016/12/0913:22:01", the
		// slash loop collects "2016" and "12", the colon loop "0913" and "22", and the tail adds
		// "01", giving "20161209132201".
		do{
			iToIndex = sDateTime.indexOf("/",iFromIndex);
			if(iToIndex!=-1){
				sTarget = sTarget + sDateTime.substring(iFromIndex, iToIndex);
				iFromIndex = iToIndex+1;
			}
		}while(iToIndex!=-1);
		
		do{
			iToIndex = sDateTime.indexOf(":",iFromIndex);
			if(iToIndex!=-1){
				sTarget = sTarget + sDateTime.substring(iFromIndex, iToIndex);
				iFromIndex = iToIndex+1;
			}
		}while(iToIndex!=-1);
		
		sTarget = sTarget + sDateTime.substring(iFromIndex);
		return sTarget;
	}
	
/* 讀取檔案**************************************************************************************/
	public static String readFile(String sFileName){
		String sRead = "";
		try{
			// Every line, the last included, is rejoined with CRLF whatever separator the file
			// used; FileReader decodes with the platform default charset.
			BufferedReader in = new BufferedReader(new FileReader(sFileName.trim()));
			String sLine;
			while ((sLine = in.readLine()) != null) {
				sRead = sRead + sLine + "\r\n";
			}
			in.close();
		}catch(FileNotFoundException e){
			// Failures give null while an empty file gives an empty string, so callers can tell
			// them apart.
			return null;
		}catch(IOException e){
			return null;
		}
		return sRead;
	}
	
	/**
	 * Reads at most len bytes starting off bytes into the file and decodes them with the platform
	 * default charset.
	 */
	public static String readFile(String sFileName, long off, int len){
		byte[] b = new byte[len];
		int charsRead = 0;
		try{
			FileInputStream in = new FileInputStream(sFileName);
			// The result may hold fewer than len bytes, since skip and the single read may each
			// cover less than asked.
			in.skip(off);
			charsRead = in.read(b);
			in.close();
		}catch(FileNotFoundException e){
			return null;
		}catch(IOException e){
			return null;
		}
		// A read of -1 at end of file, or a len of 0, yields null rather than an empty string.
		if( charsRead <= 0 )
			return null;
		else
			return new String(b, 0, charsRead);
	}
/***********************************************************************************************/

/* 寫入檔案**************************************************************************************/
public static boolean writeFile(String sFileName , byte[] data, boolean append){
	// With append false the file is truncated first; any exception or error during open, write or
	// close gives false.
	try {
	  FileOutputStream logFile = new FileOutputStream(sFileName, append);
	  logFile.write(data);
	  logFile.close();
	  return true;
	
	} catch (Exception e) {
		return false;
	} catch ( Throwable e ) {
		return false;
	}
}
	
	public static boolean writeFile(String sFileName, String sWrite){
		try{
			// The file is always overwritten and println adds the platform line separator after
			// sWrite; PrintWriter keeps write errors to itself, so false comes only when
			// FileWriter cannot open the file.
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(sFileName.trim())));
			out.println(sWrite);
			out.close();
		}catch (IOException e){
			return false;
		}
		return true;
	}

	public static boolean writeFile(String sFileName , String data, boolean append){
		try {
		  FileOutputStream logFile = new FileOutputStream(sFileName, append);
		  // The string is encoded with the platform default charset before writing.
		  logFile.write(data.getBytes());
		  logFile.close();
		  return true;
		
		} catch (Exception e) {
			return false;
		} catch ( Throwable e ) {
			return false;
		}
	}
/***********************************************************************************************/
	
/**
 * 取出傳來的EDI MESSASE的Segment之間，多加換行
 * @param 	EDI		原EDI的訊息字串
 * @return  		在每一個Segment間多加一個換行
 *
 */	 
  public static String getEDISeg(String EDI) {
    String EDIMsg = "";
    String endmark = "";
    try {
      // The apostrophe is the terminator used when the text has no UNA header.
      endmark = "'";
      int i = 0, una_pos_s = 0, iFirst = 0, iNext = 0, unb_pos_s = 0, unb_pos_e =0;
      Vector<String> Msg = new Vector<String>();
      // First pass cuts the text into chunks, each ending where the next UNB (without UNA) or the
      // next UNA after the first UNB begins, and stores them in Msg in order.
      while (EDI.length() > 0) {
        una_pos_s = EDI.indexOf("UNA", 0);
        if (una_pos_s == -1) {
          // Without UNA a chunk runs from one UNB to the next; text with neither UNA nor UNB makes
          // substring throw, and the catch below returns an empty string.
          unb_pos_s = EDI.indexOf("UNB", 0);
          unb_pos_e = EDI.indexOf("UNB", unb_pos_s + 3);
          if (unb_pos_e == -1) {
            Msg.add(Msg.size(), EDI.substring(unb_pos_s, EDI.length()));
            EDI = "";
          }
          else {
            Msg.add(Msg.size(), EDI.substring(unb_pos_s, unb_pos_e));
            EDI = EDI.substring(unb_pos_e, EDI.length());
          }
        }
        else {
          // The character eight positions after the start of UNA is the segment terminator in the
          // EDIFACT UNA service string advice; endmark keeps it for every later chunk.
          endmark = EDI.substring(una_pos_s + 8, una_pos_s + 9);
          unb_pos_e = EDI.indexOf("UNB", 0);
          unb_pos_e = EDI.indexOf("UNA", unb_pos_e + 3);
          if (unb_pos_e == -1) {
            unb_pos_e = EDI.indexOf("UNB", unb_pos_e + 3);
            Msg.add(Msg.size(), EDI.substring(unb_pos_s, EDI.length()));
            EDI = "";
          }
          else {
            Msg.add(Msg.size(), EDI.substring(unb_pos_s, unb_pos_e));
            EDI = EDI.substring(unb_pos_e, EDI.length());
          }
        }
      }
      // Second pass inserts fileNewLine right after each terminator in a chunk and joins the
      // chunks; the final trim drops the separator added after the last segment.
      for (i = 0; i < Msg.size(); i++) {
        EDI = Msg.elementAt(i);
        // 判斷是否為EDIFACT規範的第一個segment結束
        iFirst = EDI.indexOf(endmark);
        if (iFirst > 0) {
          EDI = EDI.substring(0, iFirst + 1) + fileNewLine + EDI.substring(iFirst + 1);
          iNext = EDI.indexOf(endmark, iFirst + 1);
          while (iNext > 0) {
            EDI = EDI.substring(0, iNext + 1) + fileNewLine + EDI.substring(iNext + 1);
            iNext = EDI.indexOf(endmark, iNext + 1);
          }
        }
        EDIMsg = EDIMsg + EDI;
      }
    }
    catch (Exception e) {
      return "";
    }
    catch ( Throwable e ) {
      return "";
    }
    return EDIMsg.trim();
  }
  
/***********************************************************************************************/
/**
 *
 * @param base 取base的值
 * @param sTime 目前時間
 * @return 將目前時間base值轉換成極短位元，以用來做為unitid的值
 */
  public static String chngUnitid(String base, String sTime){
		StringBuffer unitid = new StringBuffer();
		String sBase = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		int iPos = 0;
		char code = 0x00;
		// Six fields each become one character of sBase: year minus base, month minus 1, day minus
		// 1, then hour, minute and second unchanged. With base "2000" and sTime "20240315142530"
		// the indexes are 24, 2, 14, 14, 25, 30, giving "O2EEPU". Each index must lie in 0..61, so
		// the year must be between base and base plus 61 or charAt throws.
		iPos = Integer.parseInt(sTime.substring(0,4)) - Integer.parseInt(base);
		code = sBase.charAt(iPos);
		unitid.append(code);
		iPos = Integer.parseInt(sTime.substring(4,6)) - Integer.parseInt("1");
		code = sBase.charAt(iPos);
		unitid.append(code);
		iPos = Integer.parseInt(sTime.substring(6,8)) - Integer.parseInt("1");
		code = sBase.charAt(iPos);
		unitid.append(code);
		iPos = Integer.parseInt(sTime.substring(8,10)) - Integer.parseInt("0");
		code = sBase.charAt(iPos);
		unitid.append(code);
		iPos = Integer.parseInt(sTime.substring(10,12)) - Integer.parseInt("0");
		code = sBase.charAt(iPos);
		unitid.append(code);
		iPos = Integer.parseInt(sTime.substring(12,14)) - Integer.parseInt("0");
		code = sBase.charAt(iPos);
		unitid.append(code);
		return unitid.toString();
	}
  
  /* 
   * source：被擴展的字串
   * iserl：補零至六位後接在source之後的序號
   */
  public static String addZero(String source,int iserl){
	  String tag = "";
	  // The zero prefix is picked by digit count so the number fills six characters; six or more
	  // digits are appended as they are. addZero("AB", 42) gives "AB000042".
	  if(String.valueOf(iserl).length()==1){
		  tag = "00000";
	  }
	  if(String.valueOf(iserl).length()==2){
		  tag = "0000";
	  }
	  if(String.valueOf(iserl).length()==3){
		  tag = "000";
	  }
	  if(String.valueOf(iserl).length()==4){
		  tag = "00";
	  }
	  if(String.valueOf(iserl).length()==5){
		  tag = "0";
	  }
	  source = source + tag + String.valueOf(iserl);
	
	  return source;
  }

  /**   
   * 日期通過加D或Y或M   得到相對日期   
   * @param date yyyyMMdd
   * @param n 比如說 添加1D 表示添加一天 (數字也可以是負數)   
   * @param flag   
   * @return yyyyMMdd
   */ 
  public static String relativeDate(String date, int n, char flag) {   
	   String FORMATE = "yyyyMMdd";   
	   final char YEAR_FLAG = 'Y'; 
	   final char MONTH_FLAG = 'M';  
	   final char DAY_FLAG = 'D';  
	     
	   // getInstance starts at the current moment and set replaces only year, month and day; the
	   // yyyyMMdd format drops the kept time of day.
	   Calendar cal = Calendar.getInstance();   
	   SimpleDateFormat sdf = new SimpleDateFormat(FORMATE);   
	   int year = Integer.valueOf(date.substring(0, 4));   
	   int month = Integer.valueOf(date.substring(4, 6))-1;   
	   int day = Integer.valueOf(date.substring(6, 8));   
	   cal.set(year, month, day);   
       
	   // A flag other than Y, M or D leaves the date unchanged. Adding months or years clamps the
	   // day to the target month, so "20240131" plus 1 'M' gives "20240229".
	   switch (flag){   
	   		case YEAR_FLAG:   
	   			cal.add(Calendar.YEAR, n);break;   
	   		case MONTH_FLAG:   
	   			cal.add(Calendar.MONTH, n);break;   
	   		case DAY_FLAG:
	   			cal.add(Calendar.DATE, n);

	   }   
	 
	   return sdf.format(cal.getTime());   
  } 
   
  /**
   * amntFormat()金額格式化
   * @param amnt
   * @return
   */
  public static String amntFormat(String amnt){
	  String sAmnt=amnt;
	  if(sAmnt.length()<=3){
		  return sAmnt; 
		  }
	  String mony="";
	  // Groups of three are peeled from the right, each prefixed with a comma, and the leftover
	  // head of one to three characters is prepended once. Trace "1234567": ",567", then
	  // ",234,567" with head "1", giving "1,234,567". Every character counts toward the groups, so
	  // input should be a plain digit string.
	  while(sAmnt.length()>3){
			mony=","+sAmnt.substring(sAmnt.length()-3,sAmnt.length())+mony;
			sAmnt=sAmnt.substring(0,sAmnt.length()-3);
			if(sAmnt.length()<=3){
				mony=sAmnt+mony;
			}
		} 
	  return mony;
  }
  
  
  /**
   * 分行代碼驗證
   * @param bank 總行代碼
   * @param brch 分行代碼
   * @return true=正確  false=錯誤
   */
  public static boolean checkBranchID(String bank,String brch){
	  byte bbank[] = bank.getBytes() ;
	  byte bbrch[] = brch.getBytes() ;
	  if(bbank.length!=3||bbrch.length!=4) return false;
	  
	  // Digits are read as byte minus 48; the three bank digits and first three branch digits are
	  // weighted 3, 7, 9, and the check digit is (10 - sum mod 10) mod 10. Example: bank "004",
	  // branch "0015" gives 36 + 9 = 45, check 5, matching the fourth branch digit.
	  int sum = (bbank[0]-48)*3+(bbank[1]-48)*7+(bbank[2]-48)*9+
	            (bbrch[0]-48)*3+(bbrch[1]-48)*7+(bbrch[2]-48)*9;
	  int chk = (10-sum%10)%10;
	  if(Integer.toString(chk).equals(brch.substring(3))) return true;
	  else return false;
  }
  
  
  /**
   * 將yyyyMMdd轉成long型態的日期
   * @param date yyyyMMdd
   * @return
   */
  public static long parseDate2Long(String date){
	  int year	 =  Integer.parseInt(date.substring(0,4));
	  int month  =  Integer.parseInt(date.substring(4,6));
	  int day	 =  Integer.parseInt(date.substring(6,8));
	  // The deprecated Date constructor builds local midnight of the given date; formatting as a
	  // GMT string and parsing back gives that instant in milliseconds since the epoch.
	  Date dt=new Date(year-1900, month-1, day, 0, 0, 0);
	  long gtmlong=Date.parse(dt.toGMTString());
	  // A result of exactly -28800000 ms is replaced by 0 before the division to seconds.
	  if(gtmlong==-28800000){
		  gtmlong=0;
	  }
	  return gtmlong/1000;
  }
  
  /**
   * 把long型態的日期轉成yyyy/MM/dd
   * @param date
   * @return
   */
  public static String parseLong2Date(long date){
	  // Seconds go back to milliseconds and are read as a calendar date in the default zone, so
	  // parseLong2Date(parseDate2Long("20240315")) gives "2024/03/15" when both run in one zone.
	  date=date*1000;
	  Date dt = new Date(date);
	  Calendar cal=Calendar.getInstance();
	  cal.setTime(dt);
	  String year = String.valueOf(cal.get(Calendar.YEAR));
	  String month = String.valueOf(cal.get(Calendar.MONTH)+1);
	  String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	  if(day.length()==1){
		  day="0"+day;
	  }
	  if(month.length()==1){
		  month="0"+month;
	  }
	  String sdate = year+"/"+month+"/"+day;
	  return sdate;
  }
  
  /**
   * 將密碼字串第32碼起的部分移到最前面
   * @param data
   * @return
   */
  public static String chngPswdToDB(String data){
	  // Needs at least 31 characters. On a 32-character value it moves the last character to the
	  // front and chngPswdFromDB moves it back, so the pair undo each other at exactly that
	  // length.
	  String chngdata = data.substring(31) + data.substring(0,31);
	  return chngdata;
  }
  
  /**
   * 將密碼字串第1碼移到第32碼之後
   * @param data
   * @return
   */
  public static String chngPswdFromDB(String data){
	  // Needs at least 32 characters; characters after the 32nd are not kept.
	  String chngdata = data.substring(1,32) + data.substring(0,1);
	  return chngdata;
  }
  
  public static byte[] Hash(String dataStr,String algorithm) throws Exception{  
      //创建一个提供指定信息摘要算法的对象  
      MessageDigest md = MessageDigest.getInstance(algorithm);  
      //计算后获得字节数组  
      byte[] data = dataStr.getBytes();
      // The input was encoded with the platform default charset; an unknown algorithm name
      // surfaces as NoSuchAlgorithmException through the throws clause.
      byte[] dig = md.digest(data);  
      return dig;  
  }  
  
  public static boolean FileExist(String PathFileName)
  {
      File file = new File(PathFileName);
   
      // File.exists is true for a directory as well as a file.
      if (!file.exists()) {
          return false;
      }
      else
          return true;
  } 
  
  /**
   * 
   * @param EDIMsg           原始 EDI 訊息
   * @param tag              SEG (標籤)
   * @param startIndex       可設定起始點
   * @return
   */
  public static int getEDIPos(String EDIMsg,String tag,int startIndex){
	    String una = "";
	    boolean haveUNA = false;
	    
	    // With a UNA header the segment terminator is the character eight positions after its
	    // start; otherwise the apostrophe is assumed.
	    int una_pos = EDIMsg.indexOf("UNA",0);
	    if(una_pos == -1){
	      una = "'";
	    }else{
	      una = EDIMsg.substring(una_pos+8,una_pos+9);
	      haveUNA = true;
	    }
	     
	    String find = "";
	    // The pattern is terminator + tag + "+", so a match starts one character before the tag;
	    // only UNB in text without UNA is searched bare, as it then need not follow a terminator.
	    if(tag.equalsIgnoreCase("UNB")){
	      if(haveUNA){
	        find = una + tag + "+";
	      }
	      else{
	        find = tag + "+";
	      }
	    }
	    else{
	      find = una + tag + "+";  
	    }
	    int tag_pos = 0;
	    tag_pos = EDIMsg.indexOf(find,startIndex);		    
	    
	    // A match preceded by '?' is skipped and the search resumes past it, so an escaped
	    // terminator is not taken as a segment start; no match gives -1.
	    boolean q = true;
	    while (q)
	    {
	      if (tag_pos < 0)
	        return -1;
	      if (tag_pos > 0 && EDIMsg.substring(tag_pos - 1, tag_pos).equals("?"))
	        tag_pos = EDIMsg.indexOf(find, tag_pos + find.length());
	      else
	        q = false;
	    }
	    // Adding 1 steps past the terminator to the tag's first letter: tag "UNH" in "UNB+x'UNH+1"
	    // matches "'UNH+" at 5 and returns 6.
	    return (tag.equalsIgnoreCase("UNB") && !haveUNA) ? tag_pos : tag_pos+1;    
	  }
  
  public static String getEDIDefault(String EDIMsg){
		 String una = "";
		 // Same terminator rule as getEDIPos, returned on its own.
		 int una_pos = EDIMsg.indexOf("UNA",0);
	     if(una_pos == -1){
		     una = "'";
	     }else{
		     una = EDIMsg.substring(una_pos+8,una_pos+9);		   
	     }	   
	     return una;
   }
  
  /**
   * 判斷個人ID是否正確
   * @param data
   * @return
   */
  public static boolean isPersonId(String data) {
	  return isPersonId(data.getBytes());
  }

  /**
   * 判斷個人ID是否正確
   * @param data
   * @return
   */
  public static boolean isPersonId(byte[] data) {
	  if(data.length != 10) 
		  return false;
	  int head = -1;
	  for(int i=0;i < psn_head.length ;i++){
		  if(data[0]==psn_head[i]){
			  head = 10+i;
			  break;
		  }
	  }
	  if(head== -1) 
		  return false;
	  if(data[1]!=0x31 && data[1]!=0x32)
		  return false;
	  int no = 0;
	  // The letter's value adds its tens digit with weight 1 and its units digit with weight 9;
	  // the characters in positions 2 to 9 get weights 8 down to 1, and the last digit, weighted 0
	  // in the loop, is added once after it. Trace "A123456789": 1 + 120 + 9 = 130, a multiple of
	  // 10, so it passes.
	  int sum = head/10+9*(head%10);
	  for(int i=1;i<10;i++){
		  // Any non-digit after the letter fails at once.
		  if(data[i]<0x30 || data[i]>0x39)
			  return false;
		  no = data[i]-0x30;
		  sum += (9-i)*no;
	  }
	  sum += no;
	  return sum%10 == 0;
  }
  
  /**
   * 檢查公司統一編號
   * @param data
   * @return
   */
  public static boolean isCompanyId(String data){
	  return isCompanyId(data.getBytes()) ;
  }
  
  /**
   * 檢查公司統一編號
   * @param data
   * @return
   */
  public static boolean isCompanyId(byte[] data)
  {
	  if(data.length != 8) {
		  return false;
	  }
	  int sum = 0;
	  for(int i=0;i<8;i++){
		  if(data[i]<0x30 || data[i]>0x39){
			  return false;
		  }
		  int no = data[i]-0x30;
		  // Each product has its two decimal digits added, so 7 x 4 = 28 counts as 10.
		  int sum1 = no * cmp_weight[i];
		  sum += sum1/10 + sum1%10 ;
	  }
	  
	  int code = sum%10;
	  // If the total is not a multiple of 10 and the seventh digit is '7', that position's 10 is
	  // retried as 1 by subtracting 9. Trace "12345675": contributions 1, 4, 3, 8, 5, 3, 10, 5 sum
	  // to 39; the seventh digit is 7, so 30 remains and it passes.
	  if(code != 0 && data[6] == 0x37){
		  sum -= 9;
	  }
	  
	  code = sum%10;
	  if(code != 0){
		  return false;
	  }
	  return true;
  }

  /**
   * 民國七位數轉西元，YYYMMDD轉YYYY/MM/DD
   * @param CYYMMDD
   * @return
   */
  public static String C2EDateFormat(String CYYMMDD) {
	  if( CYYMMDD.trim().equals("0") || CYYMMDD.trim().equals("") )
	  return "";
	  // A six-digit value, as from a long whose leading zero was lost, gets the zero back:
	  // "990101" becomes "0990101" and then "2010/01/01"; likewise "1130315" gives "2024/03/15".
	  if( CYYMMDD.length()==6 ) // 民國年不足三位
		  CYYMMDD = "0" + CYYMMDD;
	  return String.valueOf(Integer.parseInt(CYYMMDD.substring(0,3))+1911) +
	 	     "/" + CYYMMDD.substring(3,5) +
	     	 "/" + CYYMMDD.substring(5);
  }
  
  /**
   * 民國七位數轉西元，YYYMMDD轉YYYY/MM/DD
   * @param CYYMMDD
   * @return
   */  
  public static String C2EDateFormat(long CYYMMDD) {
	  return C2EDateFormat(String.valueOf(CYYMMDD));
  }
  
  /**
   * 西元八(十)位元轉民國，YYYY/MM/DD or YYYYMMDD 轉 YYYMMDD 
   * @param EDate
   * @return
   */
  public static String E2CDate(String EDate) {
	  EDate = EDate.trim();
	  if(EDate.equals(""))
		  return "";
	  if(!(EDate.length()==8||EDate.length()==10)) 
	      return "";
	  // The ten-character form drops positions 4 and 7 by index, so any separator character works
	  // there.
	  if(EDate.length()==10)
		  EDate = EDate.substring(0,4) + EDate.substring(5,7) + EDate.substring(8);
	  // 1911 is subtracted from the year: "2024/03/15" gives "1130315", while years before 2011
	  // give a six-character result such as "990101" from "20100101".
	  return String.valueOf(Integer.parseInt(EDate.substring(0,4))-1911)+EDate.substring(4);
  }

  public static String Num2EngWord (String data) {
	
	  String target = "" ;
	  String source = data ;
	  // Only the integer part is spelled; input beginning with '.' gives an empty string.
	  int pos = source.indexOf(".");
	  if(pos == 0){
		  return "";
		  }
	  if( pos != -1 )
		  source = source.substring(0,pos);
	  // Leading zeros bring the length to a multiple of 3, possibly adding a whole zero group:
	  // "1234" becomes "001234" and "123" becomes "000123"; all-zero groups produce no words.
	  source = ("000" +source).substring(source.length()%3); //length=3的倍數
	  
	  int len = source.length();
	  int part = 0 ;
	  
	  // Groups are taken from the right with part 0 for units up to 3 for billions, so at most 12
	  // integer digits can be spelled. Trace "1234": "234" gives "two hundred thirty four ", "001"
	  // gives "one thousand ", and the result keeps a trailing space.
	  while( len>0 ){
		  source = source.substring(0,len);
		  target = Num2EngWordPerUnit(source.substring(len-3),part) + target ;
		  len -= 3;
		  part++;
	  }
	  return target;
  }

  private static String Num2EngWordPerUnit(String data,int part) {

	  String Unit[] =   { ""         ,"thousand ","million "  ,"billion "  } ;

	  String Ones[] =   { "one "     ,"two "     ,"three "    ,"four "     ,"five "  ,
			  			  "six "     ,"seven "   ,"eight "    ,"nine "     ,"ten " } ;
	
	  String Teens[] =  { "eleven "  ,"twelve "  ,"thirteen " ,"fourteen " ,"fifteen "  ,
	          			  "sixteen " ,"seventeen ","eighteen " ,"nineteen " } ;

	  String Tens[] =   { "ten "     ,"twenty "  ,"thirty "   ,"forty "    ,"fifty "   ,
			  			  "sixty "   ,"seventy " ,"eighty "   ,"ninety "  } ;

	  String target = "" ;
	  // The hundreds digit picks from Ones; the last two digits use Tens plus Ones for 20 to 99,
	  // Teens for 11 to 19 and Ones for 1 to 10. "305" gives "three hundred five ".
	  int num = Integer.parseInt(data)/100 ;
	  if( num>0 )
		  target += Ones[num-1] + "hundred " ;
	  num = Integer.parseInt(data)%100 ;
    	  if( num>=20 ) {
    		  target += Tens[(num/10)-1] ;
    		  num = num%10 ;
    		  if( num>0 )
    			  target += Ones[num-1] ;
    	  }
    	  else if( num>10 )
    		  target += Teens[num-11] ;
    	  else if( num>0 )
    		  target += Ones[num-1] ;
	  // Unit[part] is read only for a non-empty group, so an all-zero extra group from padding
	  // never indexes past the array.
	  return (target.equals("")) ? "" : (target+Unit[part]) ;
  }
  
  
  /**
	 * 字串固定長度(字串以左靠齊)
	 * 
	 * @param: String content, int length
	 * @return: 長度足夠的內容
	 */
	public static String padField(String content, int length) {
		// Widths are measured in bytes of the platform default charset; a longer value is cut to
		// its first length characters, a shorter one padded on the right with spaces.
		if ( length < content.getBytes().length ) {
			return content.substring(0, Math.min(length, content.length()));
		}
 
		return padField(content, length, ' ');
	}
	
	/**
	 * 字串固定長度
	 * 
	 * @param content  	原始內容
	 * @param length 	要產生的len
	 * @param align		對齊方式
	 * @return 長度足夠的內容
	 */
	public static String padField(String content, int length, String align) {
		// An align other than LEFT, CENTER or RIGHT, compared case-sensitively, gives an empty
		// string.
		if ( length < content.getBytes().length ) {
			return content.substring(0, Math.min(length, content.length()));
		} else if( align.equals("LEFT") ){
			return padField(content, length);
		}  else if( align.equals("CENTER") ) {
			// CENTER right-aligns to half the spare bytes plus the content width, then pads the
			// right to full length, so an odd spare byte goes right: "ab" at length 7 gives diff
			// 4, "  ab", then "  ab   ".
			int diff = (length - content.getBytes().length) / 2 + content.getBytes().length;
			return padField(padField(content, diff, "RIGHT") ,length);
		} else if( align.equals("RIGHT") ) {
			int difflen = length - content.getBytes().length;
			StringBuffer sb = new StringBuffer(content);
			while ( difflen > 0 ) {
				sb.insert(0,' ');
				difflen--;
			}
			return sb.toString();
		}
		return "";
	}
 
	/**
	 * 字串固定長度(字串以左靠齊)
	 * 
	 * @param: String content, int length
	 * @return: 長度足夠的內容
	 */
	public static String padField(String content, int length, char padChar) {
		// Same byte-based rule as the two-argument form, padding with padChar instead of spaces.
		if ( length < content.getBytes().length ) {
			return content.substring(0, Math.min(length, content.length()));
		}
 
		int difflen = length - content.getBytes().length;
		StringBuffer sb = new StringBuffer(content);
		while ( difflen > 0 ) {
			sb.append(padChar);
			difflen--;
		}
		return sb.toString();
	}
	
	/**
	 * 字串固定長度
	 * 
	 * @param content  	原始內容
	 * @param length 	要產生的len
	 * @param align		對齊方式
	 * @param padChar	填充字元
	 * @return 長度足夠的內容
	 */
	public static String padField(String content, int length, String align, char padChar) {
		if ( length < content.getBytes().length ) {
			return content.substring(0, Math.min(length, content.length()));
		} else if( align.equals("LEFT") ){
			return padField(content, length, padChar);
		}  else if( align.equals("CENTER") ) {
			// Same split as the three-argument CENTER case, with padChar on both sides.
			int diff = (length - content.getBytes().length) / 2 + content.getBytes().length;
			return padField(padField(content, diff, "RIGHT", padChar) ,length, padChar);
		} else if( align.equals("RIGHT") ) {
			int difflen = length - content.getBytes().length;
			StringBuffer sb = new StringBuffer(content);
			while ( difflen > 0 ) {
				sb.insert(0,padChar);
				difflen--;
			}
			return sb.toString();
		}
		return "";
	}	
	

	/**
	 * half2FullWidth 將半角英文字元轉換為全型(寬)字元
	 * 
	 * @param halfwidthchar
	 *            半角字元
	 * @return 全型(寬)字元
	 */
	public static char half2FullWidth(char halfwidthchar) {
		// Only characters that encode to one byte in the default charset are shifted: space goes
		// to U+3000, others move by 0xFEE0, so 'A' (U+0041) becomes U+FF21; wider characters come
		// back unchanged.
		if (String.valueOf(halfwidthchar).getBytes().length == 1) {
			if (halfwidthchar == ' ') {
				return (char) ((int) halfwidthchar + 12256);
			}
			return (char) ((int) halfwidthchar + 65248);
		}
		return halfwidthchar;
	}

	/**
	 * half2FullWidth 將半角英文字母字符轉換為全型(寬)字元
	 * 
	 * @param str
	 *            要轉換的字串
	 * @return 轉換過的字串
	 */
	public static String half2FullWidth(String str) {
		char[] charArray = str.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			charArray[i] = half2FullWidth(charArray[i]);
		}
		return new String(charArray);
	}

	public static String addLeftZero(String str, int length) {
		String result = str;
		if (str.length() >= length)
			return str;
		// str itself is not changed, so the bound stays length - str.length() and that many zeros
		// are prepended: ("42", 5) gives "00042".
		for (int i = 0; i < length - str.length(); i++) {
			result = "0" + result;
		}
		return result;
	}
	
	/**
	 * 取得guid as unitid
	 * @return
	 */
	public static String getUnitidBase(){
		// currDTM already has 17 digits, so the substring keeps all of them.
		return getUnitidBase(currDTM().substring(0,17));
	}

	/**
	 * 取得guid as unitid
	 * @param dateimeStr
	 * @return
	 */
	public static String getUnitidBase(String dateimeStr){
		if(dateimeStr.length()!=17)
			return "";
		int[] inData = new int[9];
		// Nine base-36 values: year mod 1990 mod 36, month, day, hour, then the next three digits
		// (minutes and the tens of seconds) split into two base-36 digits, the following three
		// likewise, and the last millisecond digit. Trace "20240315142530123": 34, 3, 15, 14, 253
		// as 7 and 1, 12 as 0 and 12, and 3, giving "Y3FE710C3".
		inData[0]=Integer.parseInt(dateimeStr.substring(0,4))%1990%36;
		inData[1]=Integer.parseInt(dateimeStr.substring(4,6));
		inData[2]=Integer.parseInt(dateimeStr.substring(6,8));
		inData[3]=Integer.parseInt(dateimeStr.substring(8,10));
		inData[4]=Integer.parseInt(dateimeStr.substring(10,13))/36;
		inData[5]=Integer.parseInt(dateimeStr.substring(10,13))-inData[4]*36;
		inData[6]=Integer.parseInt(dateimeStr.substring(13,16))/36;
		inData[7]=Integer.parseInt(dateimeStr.substring(13,16))-inData[6]*36;
		inData[8]=Integer.parseInt(dateimeStr.substring(16,17));
		return  getUnitidBase(inData);
	}

	/**
	 * 取得guid as unitid
	 * @param inData
	 * @return
	 */
	public static String getUnitidBase(int inData[]){
		// Each value must lie in 0..35, since charAt uses it as an index into the 36 symbols.
		String numberBase = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuffer ret = new StringBuffer();
		for(int i=0; i<inData.length; i++){
			ret.append(numberBase.charAt(inData[i]));
		}
		return ret.toString();
	}
	/**
	 * 取得unitid
	 * @return
	 */
	public static String makeUnitid(){
		return getUnitidBase();
	}
	/**
	 * 取得CurrDTM(YYYYMMDDHHMISS)
	 * @return
	 */
	public static String CurrDTM(){
		// Default zone and 14 digits without milliseconds, unlike currDTM, which is fixed to
		// GMT+08:00 and has 17 digits.
		Date currentDate = new Date();
		DateFormat BUSDATE=new SimpleDateFormat("yyyyMMddHHmmss");
		String currentTime	= BUSDATE.format(currentDate);
		return currentTime;
	}
	  public static boolean CheckHumanID(String id){
		  // Passes checkRule true, so the check-digit test applies as in isPersonId(byte[]).
		  return isPersonId(id.getBytes(),true);
	  }
	  
	  public static boolean isPersonId(byte[]data, boolean checkRule) {
		  // A local copy of the same letter table as the psn_head field.
		  byte[] psn_head = new String("ABCDEFGHJKLMNPQRSTUVXYWZIO").getBytes();
		  if(data.length != 10) 
			  return false;
		  int head = -1;
		  for(int i=0;i < psn_head.length ;i++){
			  if(data[0]==psn_head[i]){
				  head = 10+i;
				  break;
			  }
		  }
		  if(head== -1) 
			  return false;
		  if(data[1]!=0x31 && data[1]!=0x32)
			  return false;
		  int no = 0;
		  int sum = head/10+9*(head%10);
		  for(int i=1;i<10;i++){
			  if(data[i]<0x30 || data[i]>0x39)
				  return false;
			  no = data[i]-0x30;
			  sum += (9-i)*no;
		  }
		  sum += no;
		  int code = sum%10;
		  // With checkRule false only length, letter, second character and digits are checked; the
		  // sum is still computed but ignored.
		  if(code != 0 && checkRule )
			  return false;
		  else
			  return true;
	  }
	  
  
}
