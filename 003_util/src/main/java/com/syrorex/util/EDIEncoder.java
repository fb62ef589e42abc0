package com.syrorex.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * Converts between Java strings and a byte form where the shift codes in SHIFT switch between
 * single-byte text and CNS 11643 planes 1 to 3, and splits converted text into colon-separated
 * segments.
 */
public class EDIEncoder {

	public native int transfer(String sfname, String tfname, String ufname, int mode, int offset);
	public native int convert(byte[] idata, int ndata, byte[] odata, String ufname, int mode, int offset);
	/**
	 * Output buffer shared by every native convert call on this instance, so one instance must not
	 * serve concurrent calls.
	 */
	private byte[] buf = new byte[1024];
	
	/**
	 * These state values also index SHIFT, so each constant must match the position of its shift
	 * code there.
	 */
	private static final int ANSI = 0;
	private static final int CNS11643_1 = 1;
	private static final int CNS11643_2 = 2;
	private static final int CNS11643_3 = 3;
		
	
	/**
	 * 輔助 source file 轉換成 destination file
	 * @see com.syrorex.util.EDIEncoder#transfer(String sfname, String tfname, String ufname, int mode, int offset)
	 * 
	 * @param  sfname the source filename
	 * @param  tfname the destination filename
	 * @param  ufname the synonym filename
	 * @return 0 if succeed, -1 if failed
	 */
	public int encode(String sfname, String tfname, String ufname) {
		int	mode, offset;
		mode = ANSI;
		offset = 0;
		return transfer(sfname, tfname, ufname, mode, offset);
	} // end of encode

	
	/**
	 * 輔助 source byte array 轉換成 destination byte	array
	 * @see com.syrorex.util.EDIEncoder#convert(byte[] idata, int ndata, byte[] odata, String ufname, int mode, int offset)
	 * 
	 * @param  idata 來源byte array
	 * @param  ufname the synonym filename
	 * @return byte array 當小於0時同來源byte array
	 */
	public byte[] encode(byte[] idata, String ufname) {
	    int	mode, offset;
	    mode = ANSI;
	    offset = 0;
	    // Only the first len bytes of buf are copied out, so a later call reusing buf cannot
	    // change the returned array; a negative len returns a copy of the input instead.
	    int len = convert(idata, idata.length, buf, ufname, mode, offset);
	    byte[] rdata;
	    if(len < 0) {
	      len = idata.length;
	      rdata = idata;
	    }
	    else
	    {
	      rdata = buf;
	    }
	    byte[] odata = new byte[len];
	    for(int i = 0; i < len; i++)
	    {
	      odata[i] = rdata[i];
	    }
	    return odata;
	}
	
	private static final String[] RELEASEINDICATOR = new String[]{"?", ":", "+", "'", ","};
	/**
	 * Order must follow the state constants: SHIFT[ANSI] is "0F", SHIFT[CNS11643_1] is "0E", and
	 * so on.
	 */
	private static final String[] SHIFT 			= new String[]{"0F", "0E", "1B6E", "1B6F"};
	
	/**
	 *	字串轉換成 CNS byte array
	 * 
	 * @param  data 來源字串
	 * @return byte array
	 */
	public byte[] encode(String data) {
		String tmp = null;
		byte[] javaCNS = null;
		String hexCNS  = null;
		String odata_tmp = null;
		int		 state = 0;
		int		 nextState = 0;
		StringBuffer odata = new StringBuffer();
		boolean isBIG5E = true;
		boolean isBIG5E_done = false;
		try
		{
			for(int i = 0; i < data.length(); i++)
			{
				tmp = data.substring(i,i+1);
				javaCNS = tmp.getBytes("CNS11643");
				
				if (javaCNS.length > 1)
				{
					// Subtracting 128 flips the top bit of each byte, e.g. 0xA1 becomes "21", so a
					// four-byte plane-2 code starts with "0E22".
					hexCNS = Bytes2HexStringForCNS(javaCNS);
					if(hexCNS.length() > 4)
					{
						// Bytes 2 and 3 of the hex give the plane; parsing them as decimal still
						// matches hex "22" and "23".
						switch(Integer.parseInt(hexCNS.substring(2,4)))
						{
							case 22:
								nextState = CNS11643_2;
								break;
							
							case 23:
				        		nextState = CNS11643_3;

				        		if(isBIG5E) {
				        			isBIG5E_done = true;
				        		}
								break;
								
							default:
								System.out.println(new StringBuffer("非CNS11643-1~3面字集:").append(hexCNS).toString());
						}	// of switch
						// Keeps only the last two bytes, the character code itself, dropping the
						// plane prefix.
						hexCNS = hexCNS.substring(4,8);
					}
					else
					{
						nextState = CNS11643_1;
					}	// of if
					// A shift code is written only when the plane changes, so runs of one plane
					// share one shift.
					if (state != nextState)
						hexCNS = new StringBuffer(SHIFT[nextState]).append(hexCNS).toString();
					// This prefix is added only once per call, before the first plane-3 character.
					if(isBIG5E_done) {
						// Modify BIG5E status
						hexCNS = new StringBuffer("1B242B32").append(hexCNS).toString();
						isBIG5E = false;
						isBIG5E_done = false;
					}
					// A multibyte last character is followed by "0F", so the output always ends in
					// single-byte state.
					if(i == data.length() - 1)
						hexCNS = new StringBuffer(hexCNS).append("0F").toString();
				}
				else
				{
					nextState = ANSI;
					if (state != nextState)
						hexCNS = new StringBuffer(SHIFT[nextState]).append(Integer.toHexString(javaCNS[0])).toString();					
					else
						hexCNS = Integer.toHexString(javaCNS[0]);
				}
				// Bytes pass through a String in the platform default charset and back at the
				// return; the result matches only where that charset maps each byte value to
				// itself.
				odata_tmp = new String(ByteFromHexString(hexCNS));
				odata.append(odata_tmp);
				state = nextState;
			}	// of for

		} catch (UnsupportedEncodingException e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace();			
		} catch (ArrayIndexOutOfBoundsException e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace();			
		}
		
		return odata.toString().getBytes();
	}
	
	/**
	 *	CNS file 轉換成 FEDI file
	 * 
	 * @param  data 來源byte array
	 * @return byte array
	 */
	public byte[] CNS2FEDI(byte[] data) {
		String tmp = null;
		int		 state = 0;
		String	 currentSHIFT = "0F";
		boolean	 isNewSHIFT = false;
		StringBuffer odata_tmp = new StringBuffer();
		StringBuffer odata = new StringBuffer();
		int		 colon = 0;
		boolean	 isDivide = true;
		
		try
		{
			convert: for(int i = 0; i < data.length; i++)
			{
				tmp = (Integer.toHexString(data[i])).toUpperCase();
				if (tmp.length() == 1)
				{
					tmp = new StringBuffer().append('0').append(tmp).toString();
				}
				if (tmp.equals("1B"))
				{
					if (( Integer.toHexString(data[i+1]) ).toUpperCase().equals("24"))
					{
						// An escape starting 1B24 takes four bytes in all and is kept in front of
						// the next character.
						tmp = new StringBuffer(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).append((Integer.toHexString(data[++i])).toUpperCase()).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
						odata_tmp.append(tmp);
						isNewSHIFT = true;
					}
					else
					{
						tmp = new StringBuffer(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).toString();						
					}	// of if
				}	// of if
				
				
				for(int ix = 0; ix < SHIFT.length; ix++)
				{
					if (tmp.equals(SHIFT[ix]))
					{
						currentSHIFT = SHIFT[ix];
						state = ix;
						
						if(i == data.length - 1)
						{
							// last 0F
							isNewSHIFT = false;
						}
						else
						{
							// A shift code is held in odata_tmp and written together with the next
							// character, so a segment split never separates them; a shift as the
							// very last byte is dropped.
							odata_tmp.append(SHIFT[ix]);
							isNewSHIFT = true;
						}	// of if
						break;
					}	// of if
				}	// of for
				
				if (!isNewSHIFT)
				{
					switch (state)
					{
						case ANSI:
							odata_tmp.append(tmp);
							break;
				
						case CNS11643_1:
							// Planes 1 to 3 take two bytes per character.
							odata_tmp.append(tmp).append( (Integer.toHexString(data[++i])).toUpperCase() );
							break;
							
						case CNS11643_2:
							odata_tmp.append(tmp).append( (Integer.toHexString(data[++i])).toUpperCase() );
							break;
							
						case CNS11643_3:
							odata_tmp.append(tmp).append( (Integer.toHexString(data[++i])).toUpperCase() );
							break;
							
					}	// of switch
				
					odata_tmp = new StringBuffer().append(new String(ByteFromHexString(odata_tmp.toString())));
					
					// 跳脫號文字處理(?, :, +, ', ,)
					for(int ry = 0; ry < RELEASEINDICATOR.length; ry++)
					{
						// "?" comes first in RELEASEINDICATOR, so release marks added for the
						// other characters are not escaped again.
						odata_tmp = replace(odata_tmp.toString(), RELEASEINDICATOR[ry], new StringBuffer().append('?').append(RELEASEINDICATOR[ry]).toString());
					}	// of for
					
					// 統一在此作換行處理
					if (isDivide && ((odata.length() + odata_tmp.length()) > 35))
					{
						odata.append(":");
						colon = odata.length();
						// If the piece after the colon does not begin with its own shift, the
						// current shift is repeated so the second segment starts in the right
						// plane.
						if (!(new String(ByteFromHexString("0E")).equals(odata_tmp.substring(0, 1))) &&
							!(new String(ByteFromHexString("0F")).equals(odata_tmp.substring(0, 1))) &&
							!(new String(ByteFromHexString("1B")).equals(odata_tmp.substring(0, 1))) )
							odata.append(new String(ByteFromHexString(currentSHIFT)));
						isDivide = false;
					}	// of if

					// second segment is full: stop converting
					if (colon > 0 && (odata.length() + odata_tmp.length() - colon) > 35)
					{
						break convert;
					}	// of if
					odata.append(odata_tmp.toString());
					odata_tmp.delete(0, odata_tmp.length());
				}
				else
				{
					isNewSHIFT = false;
				}	// of if
			}		// of for
		} catch (ArrayIndexOutOfBoundsException e)
		{
			System.err.println(e.getMessage());
			e.printStackTrace();			
		}
		
		return odata.toString().getBytes();
	}
	
	/**
	 *	FEDI file 轉換成 CNS file
	 * 
	 * @param  data 來源字串
	 * @return 字串
	 */
	public String FEDI2CNS(String data) {
		StringBuffer odata = new StringBuffer();
		int i = 0;
		
		odata.append(data);
		// Every pass rebuilds from the original data, so only the last unescaped colon is removed;
		// CNS2FEDI writes at most one.
		while ((i = data.indexOf(":", i+1)) > 0)
		{
			if (data.substring(i-1, i).equals("?"))
			{
				continue;
			}
			odata.delete(0, odata.length());
			odata.append(data.substring(0, i)).append(data.substring(i+1));
		}
		
		for(int ry = 0; ry < RELEASEINDICATOR.length; ry++)
		{
			odata = replace(odata.toString(), new StringBuffer().append('?').append(RELEASEINDICATOR[ry]).toString(), RELEASEINDICATOR[ry]);
		}	// of for
		
		return odata.toString();
	}
	
	/**
	 *	CNS byte array 轉換成字串
	 * 
	 * @param  data 來源byte array
	 * @return 字串
	 */
	public String decode(byte[] data) {
		String tmp = null;
		int pre_state = -1;
		int		 state = 0;
		boolean isNewSHIFT = false;

		int length = data.length;
		// Trailing 0x20 bytes are padding and are not decoded.
		for(int j = length - 1; j >= 0; j--)
		{
			if ((Integer.toHexString(data[j] & 0xff)).toUpperCase().equals("20"))
				length--;
			else
				break;
		}	// of for
		StringBuffer odata = new StringBuffer();
		for(int i = 0; i < length; i++)
		{
			tmp = (Integer.toHexString(data[i] & 0xff)).toUpperCase();
			if (tmp.length() == 1)
			{
				tmp = new StringBuffer().append('0').append(tmp).toString();
			}	// of if
			if (tmp.equals("1B"))
			{
				if (( Integer.toHexString(data[i+1]) ).toUpperCase().equals("24"))
				{
					tmp = new StringBuffer(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).append((Integer.toHexString(data[++i])).toUpperCase()).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
					isNewSHIFT = true;
				}
				else
				{
					tmp = new StringBuffer(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
				}	// of if
			}	// of if
			
			if (tmp.equals("0F"))
			{
				state = ANSI;
				isNewSHIFT = true;
			}
			else if (tmp.equals("0E"))
			{
				state = CNS11643_1;
				isNewSHIFT = true;
			}
			else if (tmp.equals("1B6E"))
			{
				state = CNS11643_2;
				isNewSHIFT = true;
			}
			else if (tmp.equals("1B4E"))
			{
				// 1B4E and 1B4F save the current state so it is restored after one character,
				// unlike 1B6E and 1B6F, which stay in effect.
				pre_state = state;
				state = CNS11643_2;
				isNewSHIFT = true;
			}
			else if (tmp.equals("1B6F"))
			{
				state = CNS11643_3;
				isNewSHIFT = true;
			}
			else if (tmp.equals("1B4F"))
			{
				pre_state = state;
				state = CNS11643_3;
				isNewSHIFT = true;
			}

			if (isNewSHIFT)
			{
				isNewSHIFT = false;
			}
			else
			{
				try
				{
					switch (state) 
					{
						case ANSI:
							odata.append(new String(ByteFromHexString(tmp), "CNS11643"));
							break;
				
						case CNS11643_1:
							tmp = new StringBuffer(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
							odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
							break;
				
						case CNS11643_2:
							// Rebuilds the four-byte form that encode produces, e.g. "0E224421"
							// becomes 8E A2 C4 A1 once each byte has 128 taken off.
							tmp = new StringBuffer("0E22").append(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
							odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
							break;
								
						case CNS11643_3:
							tmp = new StringBuffer("0E23").append(tmp).append((Integer.toHexString(data[++i])).toUpperCase()).toString();
							odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
							break;
								
					}	// of switch
				} catch (UnsupportedEncodingException e1) 
				{
					// A failed character is logged and skipped; decoding goes on with the next
					// byte.
					System.err.println(new StringBuffer(" EDIEncoder Cause UnsupportedEncodingException: ").append(tmp).append(", i=").append(i).toString());
					e1.printStackTrace();
				}
				catch (IndexOutOfBoundsException e2)
				{
					System.err.println(new StringBuffer(" EDIEncoder Cause IndexOutOfBoundsException: ").append(tmp).append(", i=").append(i).toString());
					System.err.println(new StringBuffer(" src data = [").append(new String(data)).append("]").toString());
					e2.printStackTrace();
				}
				
				if (pre_state != -1)
				{
					state = pre_state;
					pre_state = -1;
				}
			}
		}	// of for
		
		return odata.toString();
	}	// of decode
	
	/**
	 * 輔助 source file 轉換成 destination file
	 * @see com.syrorex.util.EDIEncoder#transfer(String sfname, String tfname, String ufname, int mode, int offset)
	 * 
	 * @param  sfname the source filename
	 * @param  tfname the destination filename
	 * @param  ufname the synonym filename
	 * @return 0 if succeed, -1 if failed
	 */
	public int decode(String sfname, String tfname, String ufname) {
		int	mode, offset;
		mode = CNS11643_1;
		offset = 0;
		return transfer(sfname, tfname, ufname, mode, offset);
	} // end of decode
	
	/**
	 * 輔助 source byte array 轉換成 destination byte	array
	 * @see com.syrorex.util.EDIEncoder#convert(byte[] idata, int ndata, byte[] odata, String ufname, int mode, int offset)
	 * 
	 * @param  idata 來源byte array
	 * @param  ufname the synonym filename
	 * @return byte array 當小於0時同來源byte array
	 */
	public byte[] decode(byte[] idata, String ufname) {
		int	mode, offset;
		mode = CNS11643_1;
		offset = 0;
	    int len = convert(idata, idata.length, buf, ufname, mode, offset);
	    byte[] rdata;
	    if(len < 0) {
	      len = idata.length;
	      rdata = idata;
	    }
	    else
	    {
	      rdata = buf;
	    }
	    byte[] odata = new byte[len];
	    for(int i = 0; i < len; i++)
	    {
	      odata[i] = rdata[i];
	    }
	    return odata;
	}
	
	
	/**
	 * 16進位 String 轉換成 byte array
	 * 
	 * @param  in 來源16進位 String
	 * @return byte array
	 */
	public static byte[] ByteFromHexString(String in) {
		// BigInteger drops leading zero bytes and adds a 0x00 sign byte when the top bit is set:
		// "0E4421" gives 0E 44 21, "A1" gives 00 A1.
		BigInteger temp = new BigInteger(in, 16);
		return temp.toByteArray(); 
	}
	
	/**
	 * 16進位 String 轉換成 byte array 再每個 byte 減128
	 * 
	 * @param  in 來源16進位 String
	 * @return byte array 減128
	 */
	public static byte[] ByteFromHexStringForCNS(String in) {
		BigInteger temp = new BigInteger(in, 16);
		byte[] b = temp.toByteArray();
		for(int i = 0; i < b.length; i++)
		{
			// Taking 128 off a byte flips its top bit: 0x21 becomes 0xA1 and 0xA1 becomes 0x21.
			b[i] = (byte)(b[i] - 128);
		}	// of for
		
		return b; 
	}
	
	/**
	 * byte array 每個 byte 先減128 再轉換成16進位 String
	 * 
	 * @param  b 來源 byte array 
	 * @return 16進位 String
	 */
	public static String Bytes2HexStringForCNS(byte[] b){
		StringBuffer ret = new StringBuffer();
		String hex = null;
		for (int i = 0; i < b.length; i++) {
			hex = Integer.toHexString((b[i]-128) & 0xFF);
			if (hex.length() == 1) {
				hex = new StringBuffer().append('0').append(hex).toString();
			}
			ret.append(hex.toUpperCase());
		}
		return ret.toString();		
	}
	
	/**
	 * 字串置換
	 * 
	 * @param  src 來源字串 
	 * @param  find 欲置換字串 
	 * @param  replace 置換字串 
	 * @return StringBuffer
	 */
	public static StringBuffer replace(String src, String find, String replace)
	{
		int s = 0, e = 0;
		StringBuffer result = new StringBuffer();

		// Replaces non-overlapping matches from left to right; replaced text is not searched
		// again.
		while ((e = src.indexOf(find, s)) >= 0)
		{
			result.append(src.substring(s, e));
			result.append(replace);
			s = e + find.length();
		}
		result.append(src.substring(s));

		return result;
	}

	public static void main(String[]args)
	{
		EDIEncoder encoder = new EDIEncoder();
		String rssult;
		
		String unEncode = "王小明";
		rssult = new String(encoder.encode(unEncode.getBytes(), ""));		
		System.out.println(new StringBuffer("result1=[").append(rssult).append("]").toString());
		System.out.println(new StringBuffer("input =[").append(unEncode).append("]").toString());
		String result2 = encoder.decode(encoder.FEDI2CNS(rssult).getBytes());
		System.out.println(new StringBuffer("output=[").append(result2).append("]").toString());
		
		byte[] b = encoder.encode("宜蘭".getBytes(), "");
		System.out.println(new String(encoder.decode(b, "")));
	}	// of main
}	// end of EDIEncoder
