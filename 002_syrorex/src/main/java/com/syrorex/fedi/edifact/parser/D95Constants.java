package com.syrorex.fedi.edifact.parser;

/**
 * Token literal values and constants.
 */
public interface D95Constants {

    /**
     * End of File.
     */
    int EOF = 0;
    /**
     * RegularExpression Id.
     */
    int ADR = 6;
    /**
     * RegularExpression Id.
     */
    int AGR = 7;
    /**
     * RegularExpression Id.
     */
    int AJT = 8;
    /**
     * RegularExpression Id.
     */
    int ALC = 9;
    /**
     * RegularExpression Id.
     */
    int ALI = 10;
    /**
     * RegularExpression Id.
     */
    int APR = 11;
    /**
     * RegularExpression Id.
     */
    int ARD = 12;
    /**
     * RegularExpression Id.
     */
    int ARR = 13;
    /**
     * RegularExpression Id.
     */
    int ASI = 14;
    /**
     * RegularExpression Id.
     */
    int ATT = 15;
    /**
     * RegularExpression Id.
     */
    int AUT = 16;
    /**
     * RegularExpression Id.
     */
    int BGM = 17;
    /**
     * RegularExpression Id.
     */
    int BII = 18;
    /**
     * RegularExpression Id.
     */
    int BUS = 19;
    /**
     * RegularExpression Id.
     */
    int CAV = 20;
    /**
     * RegularExpression Id.
     */
    int CCD = 21;
    /**
     * RegularExpression Id.
     */
    int CCI = 22;
    /**
     * RegularExpression Id.
     */
    int CDI = 23;
    /**
     * RegularExpression Id.
     */
    int CDS = 24;
    /**
     * RegularExpression Id.
     */
    int CDV = 25;
    /**
     * RegularExpression Id.
     */
    int CED = 26;
    /**
     * RegularExpression Id.
     */
    int CIN = 27;
    /**
     * RegularExpression Id.
     */
    int CLI = 28;
    /**
     * RegularExpression Id.
     */
    int CMP = 29;
    /**
     * RegularExpression Id.
     */
    int CNI = 30;
    /**
     * RegularExpression Id.
     */
    int CNT = 31;
    /**
     * RegularExpression Id.
     */
    int COD = 32;
    /**
     * RegularExpression Id.
     */
    int COM = 33;
    /**
     * RegularExpression Id.
     */
    int COT = 34;
    /**
     * RegularExpression Id.
     */
    int CPI = 35;
    /**
     * RegularExpression Id.
     */
    int CPS = 36;
    /**
     * RegularExpression Id.
     */
    int CPT = 37;
    /**
     * RegularExpression Id.
     */
    int CST = 38;
    /**
     * RegularExpression Id.
     */
    int CTA = 39;
    /**
     * RegularExpression Id.
     */
    int CUX = 40;
    /**
     * RegularExpression Id.
     */
    int DAM = 41;
    /**
     * RegularExpression Id.
     */
    int DGS = 42;
    /**
     * RegularExpression Id.
     */
    int DII = 43;
    /**
     * RegularExpression Id.
     */
    int DIM = 44;
    /**
     * RegularExpression Id.
     */
    int DLI = 45;
    /**
     * RegularExpression Id.
     */
    int DLM = 46;
    /**
     * RegularExpression Id.
     */
    int DMS = 47;
    /**
     * RegularExpression Id.
     */
    int DOC = 48;
    /**
     * RegularExpression Id.
     */
    int DSG = 49;
    /**
     * RegularExpression Id.
     */
    int DSI = 50;
    /**
     * RegularExpression Id.
     */
    int DTM = 51;
    /**
     * RegularExpression Id.
     */
    int EFI = 52;
    /**
     * RegularExpression Id.
     */
    int ELM = 53;
    /**
     * RegularExpression Id.
     */
    int ELU = 54;
    /**
     * RegularExpression Id.
     */
    int EMP = 55;
    /**
     * RegularExpression Id.
     */
    int EQA = 56;
    /**
     * RegularExpression Id.
     */
    int EQD = 57;
    /**
     * RegularExpression Id.
     */
    int EQN = 58;
    /**
     * RegularExpression Id.
     */
    int ERC = 59;
    /**
     * RegularExpression Id.
     */
    int ERP = 60;
    /**
     * RegularExpression Id.
     */
    int FCA = 61;
    /**
     * RegularExpression Id.
     */
    int FII = 62;
    /**
     * RegularExpression Id.
     */
    int FNS = 63;
    /**
     * RegularExpression Id.
     */
    int FNT = 64;
    /**
     * RegularExpression Id.
     */
    int FTX = 65;
    /**
     * RegularExpression Id.
     */
    int GDS = 66;
    /**
     * RegularExpression Id.
     */
    int GID = 67;
    /**
     * RegularExpression Id.
     */
    int GIN = 68;
    /**
     * RegularExpression Id.
     */
    int GIR = 69;
    /**
     * RegularExpression Id.
     */
    int GIS = 70;
    /**
     * RegularExpression Id.
     */
    int GOR = 71;
    /**
     * RegularExpression Id.
     */
    int GRU = 72;
    /**
     * RegularExpression Id.
     */
    int HAN = 73;
    /**
     * RegularExpression Id.
     */
    int HYN = 74;
    /**
     * RegularExpression Id.
     */
    int ICD = 75;
    /**
     * RegularExpression Id.
     */
    int IDE = 76;
    /**
     * RegularExpression Id.
     */
    int IHC = 77;
    /**
     * RegularExpression Id.
     */
    int IMD = 78;
    /**
     * RegularExpression Id.
     */
    int IND = 79;
    /**
     * RegularExpression Id.
     */
    int INP = 80;
    /**
     * RegularExpression Id.
     */
    int INV = 81;
    /**
     * RegularExpression Id.
     */
    int IRQ = 82;
    /**
     * RegularExpression Id.
     */
    int LAN = 83;
    /**
     * RegularExpression Id.
     */
    int LIN = 84;
    /**
     * RegularExpression Id.
     */
    int LOC = 85;
    /**
     * RegularExpression Id.
     */
    int MEA = 86;
    /**
     * RegularExpression Id.
     */
    int MEM = 87;
    /**
     * RegularExpression Id.
     */
    int MKS = 88;
    /**
     * RegularExpression Id.
     */
    int MOA = 89;
    /**
     * RegularExpression Id.
     */
    int MSG = 90;
    /**
     * RegularExpression Id.
     */
    int NAD = 91;
    /**
     * RegularExpression Id.
     */
    int NAT = 92;
    /**
     * RegularExpression Id.
     */
    int PAC = 93;
    /**
     * RegularExpression Id.
     */
    int PAI = 94;
    /**
     * RegularExpression Id.
     */
    int PAS = 95;
    /**
     * RegularExpression Id.
     */
    int PAT = 96;
    /**
     * RegularExpression Id.
     */
    int PCD = 97;
    /**
     * RegularExpression Id.
     */
    int PCI = 98;
    /**
     * RegularExpression Id.
     */
    int PDI = 99;
    /**
     * RegularExpression Id.
     */
    int PGI = 100;
    /**
     * RegularExpression Id.
     */
    int PIA = 101;
    /**
     * RegularExpression Id.
     */
    int PNA = 102;
    /**
     * RegularExpression Id.
     */
    int POC = 103;
    /**
     * RegularExpression Id.
     */
    int PRC = 104;
    /**
     * RegularExpression Id.
     */
    int PRI = 105;
    /**
     * RegularExpression Id.
     */
    int PSD = 106;
    /**
     * RegularExpression Id.
     */
    int PTY = 107;
    /**
     * RegularExpression Id.
     */
    int QTY = 108;
    /**
     * RegularExpression Id.
     */
    int QUA = 109;
    /**
     * RegularExpression Id.
     */
    int QVR = 110;
    /**
     * RegularExpression Id.
     */
    int RCS = 111;
    /**
     * RegularExpression Id.
     */
    int REL = 112;
    /**
     * RegularExpression Id.
     */
    int RFF = 113;
    /**
     * RegularExpression Id.
     */
    int RJL = 114;
    /**
     * RegularExpression Id.
     */
    int RNG = 115;
    /**
     * RegularExpression Id.
     */
    int RSL = 116;
    /**
     * RegularExpression Id.
     */
    int RTE = 117;

    /**
     * RegularExpression Id.
     */
    int SAL = 118;
    /**
     * RegularExpression Id.
     */
    int SCC = 119;
    /**
     * RegularExpression Id.
     */
    int SCD = 120;
    /**
     * RegularExpression Id.
     */
    int SEG = 121;
    /**
     * RegularExpression Id.
     */
    int SEL = 122;
    /**
     * RegularExpression Id.
     */
    int SEQ = 123;
    /**
     * RegularExpression Id.
     */
    int SFI = 124;
    /**
     * RegularExpression Id.
     */
    int SGP = 125;
    /**
     * RegularExpression Id.
     */
    int SGU = 126;
    /**
     * RegularExpression Id.
     */
    int SPR = 127;
    /**
     * RegularExpression Id.
     */
    int SPS = 128;
    /**
     * RegularExpression Id.
     */
    int STA = 129;
    /**
     * RegularExpression Id.
     */
    int STC = 130;
    /**
     * RegularExpression Id.
     */
    int STG = 131;
    /**
     * RegularExpression Id.
     */
    int STS = 132;
    /**
     * RegularExpression Id.
     */
    int TAX = 133;
    /**
     * RegularExpression Id.
     */
    int TCC = 134;
    /**
     * RegularExpression Id.
     */
    int TDT = 135;
    /**
     * RegularExpression Id.
     */
    int TEM = 136;
    /**
     * RegularExpression Id.
     */
    int TMD = 137;
    /**
     * RegularExpression Id.
     */
    int TMP = 138;
    /**
     * RegularExpression Id.
     */
    int TOD = 139;
    /**
     * RegularExpression Id.
     */
    int TPL = 140;
    /**
     * RegularExpression Id.
     */
    int TRU = 141;
    /**
     * RegularExpression Id.
     */
    int TSR = 142;
    /**
     * RegularExpression Id.
     */
    int VLI = 143;
    /**
     * RegularExpression Id.
     */
    int UCD = 144;
    /**
     * RegularExpression Id.
     */
    int UCF = 145;
    /**
     * RegularExpression Id.
     */
    int UCI = 146;
    /**
     * RegularExpression Id.
     */
    int UCM = 147;
    /**
     * RegularExpression Id.
     */
    int UCS = 148;
    /**
     * RegularExpression Id.
     */
    int UGH = 149;
    /**
     * RegularExpression Id.
     */
    int UGT = 150;
    /**
     * RegularExpression Id.
     */
    int UIB = 151;
    /**
     * RegularExpression Id.
     */
    int UIH = 152;
    /**
     * RegularExpression Id.
     */
    int UIR = 153;
    /**
     * RegularExpression Id.
     */
    int UIT = 154;
    /**
     * RegularExpression Id.
     */
    int UIZ = 155;
    /**
     * RegularExpression Id.
     */
    int UNB = 156;
    /**
     * RegularExpression Id.
     */
    int UNE = 157;
    /**
     * RegularExpression Id.
     */
    int UNG = 158;
    /**
     * RegularExpression Id.
     */
    int UNH = 159;
    /**
     * RegularExpression Id.
     */
    int UNO = 160;
    /**
     * RegularExpression Id.
     */
    int UNP = 161;
    /**
     * RegularExpression Id.
     */
    int UNS = 162;
    /**
     * RegularExpression Id.
     */
    int UNT = 163;
    /**
     * RegularExpression Id.
     */
    int UNZ = 164;
    /**
     * RegularExpression Id.
     */
    int USA = 165;
    /**
     * RegularExpression Id.
     */
    int USB = 166;
    /**
     * RegularExpression Id.
     */
    int USC = 167;
    /**
     * RegularExpression Id.
     */
    int USD = 168;
    /**
     * RegularExpression Id.
     */
    int USE = 169;
    /**
     * RegularExpression Id.
     */
    int USF = 170;
    /**
     * RegularExpression Id.
     */
    int USH = 171;
    /**
     * RegularExpression Id.
     */
    int USL = 172;
    /**
     * RegularExpression Id.
     */
    int USR = 173;
    /**
     * RegularExpression Id.
     */
    int UST = 174;
    /**
     * RegularExpression Id.
     */
    int USU = 175;
    /**
     * RegularExpression Id.
     */
    int USX = 176;
    /**
     * RegularExpression Id.
     */
    int USY = 177;

    /**
     * RegularExpression Id.
     */
    int AAI = 178;
    /**
     * RegularExpression Id.
     */
    int ADS = 179;
    /**
     * RegularExpression Id.
     */
    int APD = 180;
    /**
     * RegularExpression Id.
     */
    int ASD = 181;
    /**
     * RegularExpression Id.
     */
    int ATI = 182;
    /**
     * RegularExpression Id.
     */
    int CLT = 183;
    /**
     * RegularExpression Id.
     */
    int CMN = 184;
    /**
     * RegularExpression Id.
     */
    int CNX = 185;
    /**
     * RegularExpression Id.
     */
    int CON = 186;
    /**
     * RegularExpression Id.
     */
    int CRI = 187;
    /**
     * RegularExpression Id.
     */
    int CUR = 188;
    /**
     * RegularExpression Id.
     */
    int DAV = 189;
    /**
     * RegularExpression Id.
     */
    int DIS = 190;
    /**
     * RegularExpression Id.
     */
    int ERI = 191;
    /**
     * RegularExpression Id.
     */
    int FTI = 192;
    /**
     * RegularExpression Id.
     */
    int HDI = 193;
    /**
     * RegularExpression Id.
     */
    int IFT = 194;
    /**
     * RegularExpression Id.
     */
    int ITM = 195;
    /**
     * RegularExpression Id.
     */
    int LKP = 196;
    /**
     * RegularExpression Id.
     */
    int MOV = 197;
    /**
     * RegularExpression Id.
     */
    int MSD = 198;
    /**
     * RegularExpression Id.
     */
    int NAM = 199;
    /**
     * RegularExpression Id.
     */
    int NME = 200;
    /**
     * RegularExpression Id.
     */
    int NUN = 201;
    /**
     * RegularExpression Id.
     */
    int ODI = 202;
    /**
     * RegularExpression Id.
     */
    int ORG = 203;
    /**
     * RegularExpression Id.
     */
    int PDT = 204;
    /**
     * RegularExpression Id.
     */
    int PLI = 205;
    /**
     * RegularExpression Id.
     */
    int PMT = 206;
    /**
     * RegularExpression Id.
     */
    int PRD = 207;
    /**
     * RegularExpression Id.
     */
    int RCI = 208;
    /**
     * RegularExpression Id.
     */
    int RPI = 209;
    /**
     * RegularExpression Id.
     */
    int RTC = 210;
    /**
     * RegularExpression Id.
     */
    int RTI = 211;
    /**
     * RegularExpression Id.
     */
    int RUL = 212;
    /**
     * RegularExpression Id.
     */
    int SDT = 213;
    /**
     * RegularExpression Id.
     */
    int SSR = 214;
    /**
     * RegularExpression Id.
     */
    int TDI = 215;
    /**
     * RegularExpression Id.
     */
    int TFF = 216;
    /**
     * RegularExpression Id.
     */
    int TIF = 217;
    /**
     * RegularExpression Id.
     */
    int TRF = 218;
    /**
     * RegularExpression Id.
     */
    int TVL = 219;
    /**
     * RegularExpression Id.
     */
    int VEH = 220;
    /**
     * RegularExpression Id.
     */
    int DATA = 221;
    /**
     * RegularExpression Id.
     */
    int NUMBER = 222;
    /**
     * RegularExpression Id.
     */
    int SEGTERM = 223;
    /**
     * RegularExpression Id.
     */
    int DATASEP = 224;
    /**
     * RegularExpression Id.
     */
    int COMPDATASEP = 225;
    /**
     * RegularExpression Id.
     */
    int REPEATSEP = 226;

    /**
     * Lexical state.
     */
    int DEFAULT = 0;

    /**
     * Literal token values.
     */
    String[] tokenImage = {
            "<EOF>",
            "\" \"",
            "\"\\t\"",
            "\"\\n\"",
            "\"\\r\"",
            "\"\\f\"",
            "\"ADR\"",
            "\"AGR\"",
            "\"AJT\"",
            "\"ALC\"",
            "\"ALI\"",
            "\"APR\"",
            "\"ARD\"",
            "\"ARR\"",
            "\"ASI\"",
            "\"ATT\"",
            "\"AUT\"",
            "\"BGM\"",
            "\"BII\"",
            "\"BUS\"",
            "\"CAV\"",
            "\"CCD\"",
            "\"CCI\"",
            "\"CDI\"",
            "\"CDS\"",
            "\"CDV\"",
            "\"CED\"",
            "\"CIN\"",
            "\"CLI\"",
            "\"CMP\"",
            "\"CNI\"",
            "\"CNT\"",
            "\"COD\"",
            "\"COM\"",
            "\"COT\"",
            "\"CPI\"",
            "\"CPS\"",
            "\"CPT\"",
            "\"CST\"",
            "\"CTA\"",
            "\"CUX\"",
            "\"DAM\"",
            "\"DGS\"",
            "\"DII\"",
            "\"DIM\"",
            "\"DLI\"",
            "\"DLM\"",
            "\"DMS\"",
            "\"DOC\"",
            "\"DSG\"",
            "\"DSI\"",
            "\"DTM\"",
            "\"EFI\"",
            "\"ELM\"",
            "\"ELU\"",
            "\"EMP\"",
            "\"EQA\"",
            "\"EQD\"",
            "\"EQN\"",
            "\"ERC\"",
            "\"ERP\"",
            "\"FCA\"",
            "\"FII\"",
            "\"FNS\"",
            "\"FNT\"",
            "\"FTX\"",
            "\"GDS\"",
            "\"GID\"",
            "\"GIN\"",
            "\"GIR\"",
            "\"GIS\"",
            "\"GOR\"",
            "\"GRU\"",
            "\"HAN\"",
            "\"HYN\"",
            "\"ICD\"",
            "\"IDE\"",
            "\"IHC\"",
            "\"IMD\"",
            "\"IND\"",
            "\"INP\"",
            "\"INV\"",
            "\"IRQ\"",
            "\"LAN\"",
            "\"LIN\"",
            "\"LOC\"",
            "\"MEA\"",
            "\"MEM\"",
            "\"MKS\"",
            "\"MOA\"",
            "\"MSG\"",
            "\"NAD\"",
            "\"NAT\"",
            "\"PAC\"",
            "\"PAI\"",
            "\"PAS\"",
            "\"PAT\"",
            "\"PCD\"",
            "\"PCI\"",
            "\"PDI\"",
            "\"PGI\"",
            "\"PIA\"",
            "\"PNA\"",
            "\"POC\"",
            "\"PRC\"",
            "\"PRI\"",
            "\"PSD\"",
            "\"PTY\"",
            "\"QTY\"",
            "\"QUA\"",
            "\"QVR\"",
            "\"RCS\"",
            "\"REL\"",
            "\"RFF\"",
            "\"RJL\"",
            "\"RNG\"",
            "\"RSL\"",
            "\"RTE\"",
            "\"SAL\"",
            "\"SCC\"",
            "\"SCD\"",
            "\"SEG\"",
            "\"SEL\"",
            "\"SEQ\"",
            "\"SFI\"",
            "\"SGP\"",
            "\"SGU\"",
            "\"SPR\"",
            "\"SPS\"",
            "\"STA\"",
            "\"STC\"",
            "\"STG\"",
            "\"STS\"",
            "\"TAX\"",
            "\"TCC\"",
            "\"TDT\"",
            "\"TEM\"",
            "\"TMD\"",
            "\"TMP\"",
            "\"TOD\"",
            "\"TPL\"",
            "\"TRU\"",
            "\"TSR\"",
            "\"VLI\"",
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
            "\"AAI\"",
            "\"ADS\"",
            "\"APD\"",
            "\"ASD\"",
            "\"ATI\"",
            "\"CLT\"",
            "\"CMN\"",
            "\"CNX\"",
            "\"CON\"",
            "\"CRI\"",
            "\"CUR\"",
            "\"DAV\"",
            "\"DIS\"",
            "\"ERI\"",
            "\"FTI\"",
            "\"HDI\"",
            "\"IFT\"",
            "\"ITM\"",
            "\"LKP\"",
            "\"MOV\"",
            "\"MSD\"",
            "\"NAM\"",
            "\"NME\"",
            "\"NUN\"",
            "\"ODI\"",
            "\"ORG\"",
            "\"PDT\"",
            "\"PLI\"",
            "\"PMT\"",
            "\"PRD\"",
            "\"RCI\"",
            "\"RPI\"",
            "\"RTC\"",
            "\"RTI\"",
            "\"RUL\"",
            "\"SDT\"",
            "\"SSR\"",
            "\"TDI\"",
            "\"TFF\"",
            "\"TIF\"",
            "\"TRF\"",
            "\"TVL\"",
            "\"VEH\"",
            "<DATA>",
            "<NUMBER>",
            "\"\\'\"",
            "\"+\"",
            "\":\"",
            "\"*\""
    };

}
