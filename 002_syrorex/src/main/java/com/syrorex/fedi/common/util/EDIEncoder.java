package com.syrorex.fedi.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class EDIEncoder {
	private byte buf[] = new byte[1024];
	
	private static final int ANSI = 0;
	private static final int CNS11643_1 = 1;
	private static final int CNS11643_2 = 2;
	private static final int CNS11643_3 = 3;
		
	public native int transfer(String sfname, String tfname, String ufname, int type, int cut);
	public native int convert(byte idata[], int ilen, byte odata[], String ufname, int type, int cut);
	
	public int encode(String infile, String outfile, String ufname) {
		return transfer(infile, outfile, ufname, ANSI, 0);
	}
	
	public byte[] encode(byte[] idata, String ufname) {
		byte rdata[]; 
		byte odata[];
		int len = convert(idata, idata.length, buf, ufname, ANSI, 0);
		if (len<0) {
			len = idata.length;
			rdata = idata;
		} else {
			rdata = buf;
		}
		odata = new byte[len];
		for (int i=0; i<len; i++) {
			odata[i] = rdata[i];
		}
		return odata;
	}
	
	private static final String RELEASEINDICATOR[] = {"?", ":", "+", "'", ","}; 
	private static final String SHIFT[] = {"0F", "0E", "1B6E", "1B6F"};
	
	public byte[] encode(String data) {		
		int state = 0;
		int nextState = 0;
		boolean isBIG5E = true;
		boolean isBIG5E_done = false;
		String tmp = null;		
		byte[] javaCNS = null;
		String hexCNS =  null;
		String odata_tmp = null;
		StringBuffer odata = new StringBuffer();
		
		try{
			for (int i = 0; i <data.length(); i++) {	
				
				tmp = data.substring(i, i+1);
				
				javaCNS = tmp.getBytes("CNS11643");
				
				if(javaCNS.length>1){
					hexCNS = Bytes2HexStringForCNS(javaCNS);					
					
					if(hexCNS.length()>4){
						switch (Integer.parseInt(hexCNS.substring(2, 4))){
							case 0x16:
								nextState = CNS11643_2 ;
								break;
							case 0x17:
								nextState = CNS11643_3 ;
								if(isBIG5E){
									isBIG5E_done=true;
								}
								break;
							default:
								System.out.println("非CNS11643-1~3面字集:" + hexCNS);
								break;							
						}
						hexCNS = hexCNS.substring(4,8);
					}else{
						nextState = CNS11643_1;
					}
					
					if(state != nextState)	hexCNS = SHIFT[nextState] + hexCNS;
										
					if (isBIG5E_done){		
						hexCNS = "1B242B32" + hexCNS;
						isBIG5E = false;
						isBIG5E_done = false;
					}
					
					if(i==data.length()-1){
						hexCNS +="0F";						
					}
					
				}else{
					nextState = ANSI ;
					if(state != nextState) {
						hexCNS = SHIFT[nextState] + Integer.toHexString(javaCNS[0]);
					}else{
						hexCNS = Integer.toHexString(javaCNS[0]);
					}
				}
				
				odata_tmp=new String(ByteFromHexString(hexCNS));
				
				odata.append(odata_tmp);
				
				state = nextState ;
			}
		} catch (UnsupportedEncodingException err)	{
			System.err.println(err.getMessage());
			err.printStackTrace();
			
		} catch (ArrayIndexOutOfBoundsException err)	{
			System.err.println(err.getMessage());
			err.printStackTrace();
		}
		
		return odata.toString().getBytes();
	}
	
	public byte[] CNS2FEDI(byte[] data) {		
		int colon = 0;
		int state = 0;
		String currentSHIFT = "0F" ;
		boolean isNewSHIFT = false;
		boolean isDivide  = true;
		String tmp = null;		
		StringBuffer odata_tmp = new StringBuffer();
		StringBuffer odata = new StringBuffer();
		try{
			for (int i = 0; i < data.length; i++) {
				tmp = Integer.toHexString(data[i]).toUpperCase();
				if(tmp.length()==1){
					tmp = '0' + tmp;
				}
				
				if(tmp.equals("1B")){
						if(Integer.toHexString(data[i+1]).toUpperCase().equals("24")){
							tmp = tmp + Integer.toHexString(data[++i]).toUpperCase() + Integer.toHexString(data[++i]).toUpperCase() + Integer.toHexString(data[++i]).toUpperCase();
							odata_tmp.append(tmp);	
							isNewSHIFT = true;
						}else{
							tmp = tmp + Integer.toHexString(data[++i]).toUpperCase();
						}
				}
				
				for (int n = 0; n < SHIFT.length ; n++) {
					if (tmp.equals(SHIFT[n])) {
						currentSHIFT = SHIFT[n] ;
						state = n ;
						
						if(i==data.length-1){
							isNewSHIFT = false ;
						}else{
							odata_tmp.append(SHIFT[state]);
							isNewSHIFT = true;
						}								
						break;						
					} 					
				}			
				
				if(isNewSHIFT){
					isNewSHIFT = false;
				}else{
					switch (state) {
					case ANSI:
						odata_tmp.append(tmp);
						break; 
					case CNS11643_1:
						 odata_tmp.append(tmp + Integer.toHexString(data[++i]).toUpperCase());
						break;
					case CNS11643_2:
						 odata_tmp.append(tmp + Integer.toHexString(data[++i]).toUpperCase());
						break;									
					case CNS11643_3:
						odata_tmp.append(tmp + Integer.toHexString(data[++i]).toUpperCase());
						break;																
					default :
						break;
					}
					
					odata_tmp = new StringBuffer().append(new String(ByteFromHexString(odata_tmp.toString())));
					
					for (int n = 0; n < RELEASEINDICATOR.length ; n++) {
						odata_tmp = replace(odata_tmp.toString(), RELEASEINDICATOR[n], "?" + RELEASEINDICATOR[n]);						
					}
					
					if(isDivide && odata.length() + odata_tmp.length()> 35){
						odata.append(":");
						colon = odata.length();
						
						if (!(odata_tmp.substring(0,1).equals(new String(ByteFromHexString("0E")))
								|| odata_tmp.substring(0,1).equals(new String(ByteFromHexString("0F")))
								|| odata_tmp.substring(0,1).equals(new String(ByteFromHexString("1B"))))){
							odata.append(new String(ByteFromHexString(currentSHIFT)));		
						}
						isDivide = false;						
					}
					
					if(colon>0 && odata.length() + odata_tmp.length() - colon > 35){
						break;
					}else{
						odata.append(odata_tmp.toString());
					}
					odata_tmp.delete(0, odata_tmp.length());
				}
				
			}
		}catch (ArrayIndexOutOfBoundsException err)	{
			System.err.println(err.getMessage());
			err.printStackTrace();
		}
		
		return odata.toString().getBytes();
	}
	
	public String FEDI2CNS(String data) {		
		StringBuffer odata = new StringBuffer();
		odata.append(data);
		
		int i = 0;
		while((i = data.indexOf(":",i + 0x1)) > 0){
			if(!(data.substring(i - 0x1, i).equals("?"))){
				odata.delete(0, odata.length());
				odata.append(data.substring(0x0, i )).
					  append(data.substring(i + 0x1));
			}
		}
		
		for (int n = 0; n < RELEASEINDICATOR.length ; n++) {
			odata = replace(odata.toString(), "?"+RELEASEINDICATOR[n], RELEASEINDICATOR[n]);
		}
		
		return odata.toString();
			
	}
	
	public int decode(String infile, String outfile, String ufname) {
		return transfer(infile, outfile, ufname, CNS11643_1, 0);
	}

	public byte[] decode(byte[] idata, String ufname) {
		byte rdata[]; 
		byte odata[];
		int len = convert(idata, idata.length, buf, ufname, CNS11643_1, 0);
		if (len<0) {
			len = idata.length;
			rdata = idata;
		} else {
			rdata = buf;
		}
		odata = new byte[len];
		for (int i=0; i<len; i++) {
			odata[i] = rdata[i];
		}
		return odata;
	}
	
	public String decode(byte[] data){
		int length = data.length;
		boolean isNewSHIFT = false;
		String tmp = null;		
		StringBuffer odata = new StringBuffer();
		int state=0, pre_state=-1;
		
		for(int i= length-1; i>=0; i--){
			if (Integer.toHexString(data[i] & 0xff).toUpperCase().equals("20")){
				length --;
			}else{
				break;
			}
		}
		
		for (int i = 0; i < length; i++) {
			tmp = Integer.toHexString(data[i] & 0xff).toUpperCase();
			if(tmp.length()==1){
				tmp = '0' + tmp;
			}
			if(tmp.equals("1B")){
				
					if(Integer.toHexString(data[i+1]).toUpperCase().equals("24")){								
						tmp = tmp + Integer.toHexString(data[++i]).toUpperCase() + Integer.toHexString(data[++i]).toUpperCase() + Integer.toHexString(data[++i]).toUpperCase();													
						isNewSHIFT = true;							
					}else{
						tmp = tmp + Integer.toHexString(data[++i]).toUpperCase();
					}
			}
			
			if(tmp.equals("0F")){
				state =0;
				isNewSHIFT = true;
			}else if(tmp.equals("0E")){				
				state = 1;
				isNewSHIFT = true;
			}else if(tmp.equals("1B6E")){
				state = 2;
				isNewSHIFT = true;
			}else if(tmp.equals("1B4E")){
				pre_state = state;
				state = 2;
				isNewSHIFT = true;				
			}else if(tmp.equals("1B6F")){
				state = 3;
				isNewSHIFT = true;	
			}else if(tmp.equals("1B4F")){
				pre_state = state;
				state = 3;
				isNewSHIFT = true;
			}
			
			if(isNewSHIFT){
				isNewSHIFT = false;
			}else{
				try {
					switch(state){
					case ANSI:						
						odata.append(new String(ByteFromHexString(tmp), "CNS11643"));
						break;
					case CNS11643_1:
						tmp += Integer.toHexString(data[++i]).toUpperCase();
						odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
						break;
					case CNS11643_2:
						tmp = "0E22" + tmp + Integer.toHexString(data[++i]).toUpperCase();
						odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
						break;
					case CNS11643_3:
						tmp = "0E23" + tmp + Integer.toHexString(data[++i]).toUpperCase();
						odata.append(new String(ByteFromHexStringForCNS(tmp), "CNS11643"));
						break;
					default:
						break;
					}
				
				} catch (UnsupportedEncodingException e) {
					System.err.println(" EDIEncoder Cause UnsupportedEncodingException: " + tmp + ", i=" + i);
					e.printStackTrace();	
					
				} catch (IndexOutOfBoundsException e) {
					System.err.println(" EDIEncoder Cause IndexOutOfBoundsException: " + tmp + ", i=" + i);
					System.err.println(" src data = [" + new String(data) + "]");
					e.printStackTrace();	
				}								
				
				if(pre_state!=-1){
					state = pre_state;
					pre_state=-1;
				}
			}
		}
		return odata.toString();
	}
    		
	public static byte[] ByteFromHexString(String in) {
		BigInteger temp = new BigInteger(in, 16);
		return temp.toByteArray();		
	}
	
	public static byte[] ByteFromHexStringForCNS(String in) {
		BigInteger temp = new BigInteger(in, 16);
		byte[] b = temp.toByteArray(); 
		
		for (int i=0; i<b.length; i++){
			b[i]-=0x80;
		}
		
		return b;		
	}	
	
	
	public static String Bytes2HexStringForCNS(byte[] b) {
		StringBuffer ret = new StringBuffer();
		String hex=null;
		for (int i = 0; i < b.length; i++) {
			hex = Integer.toHexString(b[i]-0x80 & 0x000000ff);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret.append(hex.toUpperCase());
		}
		
		return ret.toString();
	}
		
	
	public static StringBuffer replace(String src, String find, String replace) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();
		while((e=src.indexOf(find, s)) >= 0){
			result.append(src.substring(s, e));
			result.append(replace);
			s = e+find.length();
		}
		
		result.append(src.substring(s));
		return result;
	}
    
	public static void main(String args[]) {
		EDIEncoder encoder = new EDIEncoder();
		String rssult;
		String unEncode = "２０１４－０７－２２　青山五金商行有"
			+"２０１４－０７－２２　青山五金商行";
		rssult = new String(encoder.CNS2FEDI(encoder.encode(unEncode)));
 		System.out.println("result1=[" + rssult + "]");
 		String rssult2 = new String(encoder.encode(unEncode));
 		System.out.println("result2=[" + rssult2 + "]");
 		System.out.println("input =[" + unEncode + "]");
 		String postdata = "\u000e^nKZfq\\(j'\\!O4G9H4SnD|F3F:}$qgdFO4G9H4SnD|F3bX]IKgdF]eHiE:E!D|F3\u000f";
 		String result2 = encoder.decode(postdata.getBytes());
 		System.out.println("output2=[" + result2 + "]");
	}

}
