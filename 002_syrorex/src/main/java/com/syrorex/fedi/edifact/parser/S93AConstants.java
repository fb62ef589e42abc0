/*
 * Gives each token kind that the EDIFACT lexer and parser can return a number, and maps each
 * number back to printable text through tokenImage. A token kind is also an array index:
 * tokenImage[k] holds the quoted literal, or the angle-bracketed name, for kind k, so a constant
 * and its array slot must stay in step. The three-letter segment tags take kinds 6 to 128. The
 * free-text kinds DATA and NUMBER follow, and the four delimiter characters take kinds 131 to 134.
 */
package com.syrorex.fedi.edifact.parser;

/**
 * Token literal values.
 */
public interface S93AConstants {

  /**
   * EOF is kind 0. Kinds 1 to 5 have no constant here, but tokenImage shows them as space, tab,
   * newline, carriage return and form feed, which is why AGR starts at 6.
   */
  int EOF = 0;
  /**
   * Each tag constant equals its slot in tokenImage. For example, AGR is 6 and tokenImage[6] is
   * AGR in quotes. Adding a tag in the middle means renumbering every later constant and shifting
   * the array to match.
   */
  int AGR = 6;
  int AJT = 7;
  int ALC = 8;
  int ALI = 9;
  int API = 10;
  int APR = 11;
  int ARD = 12;
  int ATT = 13;
  int AUT = 14;
  int BGM = 15;
  int BII = 16;
  int BUS = 17;
  int CCI = 18;
  int CNI = 19;
  int CNT = 20;
  int COM = 21;
  int COT = 22;
  int CPI = 23;
  int CPS = 24;
  int CST = 25;
  int CTA = 26;
  int CUX = 27;
  int DGS = 28;
  int DIM = 29;
  int DLI = 30;
  int DLM = 31;
  int DMS = 32;
  int DOC = 33;
  int DTM = 34;
  int EMP = 35;
  int EQA = 36;
  int EQD = 37;
  int EQN = 38;
  int ERC = 39;
  int ERP = 40;
  int FCA = 41;
  int FII = 42;
  int FTX = 43;
  int GDS = 44;
  int GID = 45;
  int GIN = 46;
  int GIR = 47;
  int GIS = 48;
  int GOR = 49;
  int HAN = 50;
  int IMD = 51;
  int IND = 52;
  int INP = 53;
  int LIN = 54;
  int LOC = 55;
  int MEA = 56;
  int MEM = 57;
  int MOA = 58;
  int NAD = 59;
  int PAC = 60;
  int PAI = 61;
  int PAT = 62;
  int PCD = 63;
  int PCI = 64;
  int PGI = 65;
  int PIA = 66;
  int PIT = 67;
  int PRC = 68;
  int PRI = 69;
  int PSD = 70;
  int QTY = 71;
  int QVA = 72;
  int QVR = 73;
  int RCS = 74;
  int REL = 75;
  int RFF = 76;
  int RNG = 77;
  int RTE = 78;
  int SCC = 79;
  int SEL = 80;
  int SEQ = 81;
  int SGP = 82;
  int SPS = 83;
  int STA = 84;
  int STS = 85;
  int TAX = 86;
  int TCC = 87;
  int TDT = 88;
  int TEM = 89;
  int TMD = 90;
  int TMP = 91;
  int TOD = 92;
  int TPL = 93;
  int TSR = 94;
  int UCD = 95;
  int UCF = 96;
  int UCI = 97;
  int UCM = 98;
  int UCS = 99;
  int UGH = 100;
  int UGT = 101;
  int UIB = 102;
  int UIH = 103;
  int UIR = 104;
  int UIT = 105;
  int UIZ = 106;
  int UNB = 107;
  int UNE = 108;
  int UNG = 109;
  int UNH = 110;
  int UNO = 111;
  int UNP = 112;
  int UNS = 113;
  int UNT = 114;
  int UNZ = 115;
  int USA = 116;
  int USB = 117;
  int USC = 118;
  int USD = 119;
  int USE = 120;
  int USF = 121;
  int USH = 122;
  int USL = 123;
  int USR = 124;
  int UST = 125;
  int USU = 126;
  int USX = 127;
  int USY = 128;
  /**
   * DATA and NUMBER stand for variable text rather than one fixed literal, so their tokenImage
   * entries are written in angle brackets instead of quotes.
   */
  int DATA = 129;
  int NUMBER = 130;
  /**
   * The delimiter kinds map to the apostrophe (131), plus (132), colon (133) and asterisk (134),
   * in that order at the end of tokenImage.
   */
  int SEGTERM = 131;
  int DATASEP = 132;
  int COMPDATASEP = 133;
  int REPEATSEP = 134;

  /**
   * DEFAULT has the same value as EOF, so a switch on the raw number cannot tell the two constants
   * apart.
   */
  int DEFAULT = 0;

  /**
   * Holds 135 entries, indices 0 to 134, so tokenImage[REPEATSEP] is the last element. Literal
   * entries keep their surrounding double quotes and escapes, so printing one shows the token in
   * quotes.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"AGR\"",
    "\"AJT\"",
    "\"ALC\"",
    "\"ALI\"",
    "\"API\"",
    "\"APR\"",
    "\"ARD\"",
    "\"ATT\"",
    "\"AUT\"",
    "\"BGM\"",
    "\"BII\"",
    "\"BUS\"",
    "\"CCI\"",
    "\"CNI\"",
    "\"CNT\"",
    "\"COM\"",
    "\"COT\"",
    "\"CPI\"",
    "\"CPS\"",
    "\"CST\"",
    "\"CTA\"",
    "\"CUX\"",
    "\"DGS\"",
    "\"DIM\"",
    "\"DLI\"",
    "\"DLM\"",
    "\"DMS\"",
    "\"DOC\"",
    "\"DTM\"",
    "\"EMP\"",
    "\"EQA\"",
    "\"EQD\"",
    "\"EQN\"",
    "\"ERC\"",
    "\"ERP\"",
    "\"FCA\"",
    "\"FII\"",
    "\"FTX\"",
    "\"GDS\"",
    "\"GID\"",
    "\"GIN\"",
    "\"GIR\"",
    "\"GIS\"",
    "\"GOR\"",
    "\"HAN\"",
    "\"IMD\"",
    "\"IND\"",
    "\"INP\"",
    "\"LIN\"",
    "\"LOC\"",
    "\"MEA\"",
    "\"MEM\"",
    "\"MOA\"",
    "\"NAD\"",
    "\"PAC\"",
    "\"PAI\"",
    "\"PAT\"",
    "\"PCD\"",
    "\"PCI\"",
    "\"PGI\"",
    "\"PIA\"",
    "\"PIT\"",
    "\"PRC\"",
    "\"PRI\"",
    "\"PSD\"",
    "\"QTY\"",
    "\"QVA\"",
    "\"QVR\"",
    "\"RCS\"",
    "\"REL\"",
    "\"RFF\"",
    "\"RNG\"",
    "\"RTE\"",
    "\"SCC\"",
    "\"SEL\"",
    "\"SEQ\"",
    "\"SGP\"",
    "\"SPS\"",
    "\"STA\"",
    "\"STS\"",
    "\"TAX\"",
    "\"TCC\"",
    "\"TDT\"",
    "\"TEM\"",
    "\"TMD\"",
    "\"TMP\"",
    "\"TOD\"",
    "\"TPL\"",
    "\"TSR\"",
    "\"UCD\"",
    "\"UCF\"",
    "\"UCI\"",
    "\"UCM\"",
    "\"UCS\"",
    "\"UGH\"",
    "\"UGT\"",
    "\"UIB\"",
    "\"UIH\"",
    "\"UIR\"",
    "\"UIT\"",
    "\"UIZ\"",
    "\"UNB\"",
    "\"UNE\"",
    "\"UNG\"",
    "\"UNH\"",
    "\"UNO\"",
    "\"UNP\"",
    "\"UNS\"",
    "\"UNT\"",
    "\"UNZ\"",
    "\"USA\"",
    "\"USB\"",
    "\"USC\"",
    "\"USD\"",
    "\"USE\"",
    "\"USF\"",
    "\"USH\"",
    "\"USL\"",
    "\"USR\"",
    "\"UST\"",
    "\"USU\"",
    "\"USX\"",
    "\"USY\"",
    "<DATA>",
    "<NUMBER>",
    "\"\\'\"",
    "\"+\"",
    "\":\"",
    "\"*\"",
  };

}
