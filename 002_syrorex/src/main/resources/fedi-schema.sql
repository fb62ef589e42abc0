-- FEDI schema for H2 in MODE=MSSQLServer (the stand-in for SQL Server); run at start, each object created only when absent.
CREATE SCHEMA IF NOT EXISTS DBO;
create table if not exists dbo.APPROVAL (UnitId varchar(14) not null, Amount numeric(13,0), AppvTime varchar(14), AppvUser varchar(35), BenefBank varchar(3), CAName varchar(70), CSN varchar(8), EdiId varchar(35), EdiQual varchar(4), FCAamount numeric(5,0), FCAtype varchar(3), MEMO varchar(70), OptTime varchar(14), OrderBank varchar(3), PayDate varchar(8), Raccount varchar(17), RBranchBank varchar(4), Reserved varchar(256), Rname varchar(17), RnameType varchar(3), RpartyName varchar(70), Saccount varchar(17), SBranchBank varchar(4), Sname varchar(17), SnameType varchar(3), SpartyName varchar(70), Stan varchar(7), Status varchar(1), UserCN varchar(35), primary key (UnitId));
create table if not exists dbo.APPV_REL (APPV_REL_OID bigint not null, EdiId varchar(35), EdiQual varchar(4), OptId varchar(16), OptTime varchar(14), Reserved varchar(256), Sname varchar(17), SnameType varchar(3), primary key (APPV_REL_OID));
create table if not exists dbo.CALENDAR (CALENDAR_OID bigint not null, WMONTH varchar(2), WORKSET varchar(31), WYEAR varchar(4), primary key (CALENDAR_OID));
create table if not exists dbo.CODE (CODE_OID bigint not null, Code varchar(32) not null, CodeDesc varchar(254) not null, CodeType varchar(5) not null, primary key (CODE_OID));
create table if not exists dbo.CODEMAP (CODEMAP_OID bigint not null, CODE varchar(32), NUM int, primary key (CODEMAP_OID));
create table if not exists dbo.EDIUSR (EDIUSR_OID bigint identity not null, ApplyDate varchar(8), BilAdr varchar(60), CreateDate varchar(8), Dis int, EdiId varchar(35), EdiID12 varchar(12), EdiName varchar(6), EdiPwd varchar(32), EdiQual varchar(4), EdiType varchar(1), Email varchar(40), FeeDate varchar(8), FeeDay int, IdNumber varchar(17), IdType varchar(3), Modem varchar(20), OptId varchar(16), OptTime varchar(14), OverDay int, Protocol varchar(1), Rate int, RevDay int, Router varchar(14), StartDate varchar(8), Status varchar(1), StopDate varchar(8), TxMode varchar(1), VanUsrId varchar(16), primary key (EDIUSR_OID));
create table if not exists dbo.ENTERACCT_SC (ENTERACCT_SC_OID bigint not null, AEKDATE varchar(14), AEKNO varchar(35), AIKNO varchar(35), AMOUNT int, BENEFBANK varchar(3), BGMDATE varchar(14), BGMNO varchar(35), CLEANDATE varchar(8), FEDIDATA varchar(1000), FILENAME varchar(64), ICTLNO varchar(14), MSGTYPE varchar(6), OPERATOR varchar(20), ORDERBANK varchar(3), PAYDATE int, ProcStatus varchar(1), PROCESSDATE varchar(14), RACCOUNT varchar(17), RBRANCHBANK varchar(4), RCODE varchar(4), REDATE varchar(8), RNAME varchar(17), RPARTYNAME varchar(80), SACCOUNT varchar(17), SBRANCHBANK varchar(4), SNAME varchar(17), SPARTYNAME varchar(80), primary key (ENTERACCT_SC_OID));
create table if not exists dbo.FUNCTIONPRIVILEGE (FUNCTIONPRIVILEGE_OID bigint not null, ACP_CODE varchar(2) not null, FCP_CODE varchar(3) not null, FCP_LEVLE varchar(2) not null, FCP_NUM varchar(2) not null, MANAGERID varchar(12) not null, PRIVILEGE varchar(1), primary key (FUNCTIONPRIVILEGE_OID));
create table if not exists dbo.FUNCTIONTITLE (FUNCTIONTITLE_OID bigint not null, FC_CODE varchar(3) not null, FC_LEVEL varchar(2) not null, FC_LINK varchar(40), FC_NAME varchar(40) not null, FC_NOTE varchar(40), FC_NUM varchar(2) not null, FC_ORDER int, FC_RANK varchar(1) not null, FC_SEQ varchar(3) not null, primary key (FUNCTIONTITLE_OID));
create table if not exists dbo.INCHG (InchgUnitId varchar(14) not null, ApNo varchar(14), ArriDate varchar(14), Control varchar(1), Direction varchar(1), DoControl varchar(1), EdiName varchar(60), EdiSize int, ErrorMessage varchar(512), Filler varchar(1), FirstTakeDate varchar(14), ForwardCount int, ForwardDate varchar(14), ForwardStatus varchar(1), GenDate varchar(6), GenTime varchar(4), IctlNo varchar(14), MERRCODE varchar(4), PutDate varchar(14), RcseType varchar(10), RdStatus varchar(1), RecvId varchar(35), RecvQual varchar(4), RlogId varchar(14), SendId varchar(35), SendQual varchar(4), SlogId varchar(14), TakeCnt int, TakeDate varchar(14), Type varchar(1), UNBdata varchar(512), UNZdata varchar(128), primary key (InchgUnitId));
create table if not exists dbo.MANAGELOG (MANAGELOG_OID bigint not null, MANAGERID varchar(12), OPDATETIME varchar(14), OPNAME varchar(20), OPPARAM varchar(128), RESULTCODE varchar(4), primary key (MANAGELOG_OID));
create table if not exists dbo.MANAGER (MANAGERID varchar(12) not null, ISNEW varchar(1), MANAGERACTIVE varchar(1), MANAGERNAME varchar(30), MANAGERPRIVILEGE varchar(64), MANAGERPWD varchar(32), ONLINEDATE varchar(8), primary key (MANAGERID));
create table if not exists dbo.MSGDATA (MSGDATA_OID bigint identity not null, ArriDate varchar(14), AssCode varchar(6), Ctlagency varchar(2), EdiData varchar(max), EDI_FII varchar(max), EDI_INP varchar(max), EDI_NAD varchar(max), EDI_PRC varchar(max), EDI_RFF varchar(max), GrpPos varchar(4), InchgUnitId varchar(14), MERRCODE varchar(4), MERRmsg varchar(80), MsgPos varchar(4), MsgRefNo varchar(14), MsgRel varchar(3), MsgSize int, MsgType varchar(6), MsgVer varchar(3), ProcStatus varchar(1), ProcessDateTime varchar(14), primary key (MSGDATA_OID));
create table if not exists dbo.PARAMETER (NAME varchar(64) not null, "VALUE" varchar(256), primary key (NAME));
create table if not exists dbo.SECUSERKEY (SECUSERKEY_OID bigint identity not null, AP_ID varchar(35), AskStatus varchar(1), BEG_VAILDATE bigint default 0 not null, CSN varchar(35), DER_FILENAME varchar(64), EDIQUAL varchar(4), END_VAILDATE bigint default 0 not null, ORG_NAME varchar(70), REVOKE_DATE bigint default 0 not null, USER_ID varchar(70), primary key (SECUSERKEY_OID));
create table if not exists dbo.SEQNOSTORE (SEQNOSTORE_OID bigint identity not null, AppName varchar(50), AppType varchar(10), LastDateTime datetime, LastUse bigint default 0 not null, SeqDate varchar(10), primary key (SEQNOSTORE_OID));
create table if not exists dbo.TB_BANK (BankID varchar(3) not null, BankName varchar(40), BankStatus varchar(1), EDI_STTE varchar(1), EDIID varchar(35), EDIQUAL varchar(4), primary key (BankID));
create table if not exists dbo.TB_CODE (TB_CODE_OID bigint identity not null, Action varchar(1), CodeId varchar(12), CodeName varchar(1024), CodeType varchar(10), EdiCode varchar(3), primary key (TB_CODE_OID));
create table if not exists dbo.TMPAdvEDIDATA (UNITID varchar(10) not null, EDIDATA varchar(max) not null, NETTYPE varchar(4) not null, ProcStatus varchar(1) not null, SENDID varchar(35), SENDQUAL varchar(4), STAN varchar(12), VABID varchar(12), primary key (UNITID));
create table if not exists dbo.TXNAUTACK (AutackUnitId varchar(14) not null, ArriDate varchar(14), AssCode varchar(6), DetailUnitId varchar(14), GrpPos varchar(4), HashType varchar(3), IctlNo varchar(14), InchgUnitId varchar(14), MsgPos varchar(4), MsgRefNo varchar(14), MsgType varchar(6), PreSec1 varchar(256), PreSec2 varchar(256), ProcDate varchar(14), ProcStatus varchar(1), secStatus varchar(4), SendId varchar(35), SendQual varchar(4), primary key (AutackUnitId));
create table if not exists dbo.TXNCONTRL (ContrlUnitId varchar(14) not null, ArriDate varchar(14), CompDataPos varchar(4), DetailUnitId varchar(14), ElemDataPos varchar(4), ErrCode varchar(4), ErrorLevel varchar(3), GrpPos varchar(4), InchgUnitId varchar(14), MsgPos varchar(4), ProcDate varchar(14), ProcStatus varchar(1), SegName varchar(4), SegPos varchar(4), primary key (ContrlUnitId));
create table if not exists dbo.TXNDETAIL (DetailUnitId varchar(14) not null, AGODATE varchar(14), AGONO varchar(35), ArriDate varchar(14), BGMDATE varchar(14), BGMNO varchar(35), CA_NAME varchar(70), CLEARDATE varchar(8), CSN varchar(8), DataKind varchar(12), FileContent varchar(max), FileName varchar(64), FromOtherBank varchar(255), FUNCTYPE varchar(1), GrpPos varchar(4), ICTLNO varchar(14), InchgUnitId varchar(14), MasterUnitId varchar(14), MERRCODE varchar(4), MERRMSG varchar(80), MsgPos varchar(4), MsgRefNo varchar(14), ORDERBANK varchar(3), OriDetailUnitId varchar(14), PAYDATE varchar(8), Pcode varchar(7), ProcStatus varchar(1), ProcessDateTime varchar(14), ResultCode varchar(4), RNAME_FLAG varchar(1), SendId varchar(35), SendQual varchar(4), Stan varchar(7), TranDate varchar(14), TransferKind varchar(3), USER_CN varchar(35), VabId varchar(12), primary key (DetailUnitId));
create table if not exists dbo.TXNMASTER (MasterUnitId varchar(14) not null, ADVANCEFLAG varchar(1), AEKNO varchar(35), AMOUNT bigint default 0 not null, BENEFBANK varchar(3), BUS varchar(3), CANCELFLAG varchar(1), CANCELRCODE varchar(4), CLEARAMOUNT bigint default 0 not null, CLEARDATE varchar(8), CntFailure int, CntSuccess int, CntTotal int, DERRCODE varchar(4), DERRMSG varchar(70), DOWNLOADTIMEOUT varchar(1), FCAAMOUNT bigint default 0 not null, FCABANK int, FCAFISC int, FCATYPE varchar(3), MAILADDRESS varchar(64), MEMO varchar(105), MEMO_CNS varchar(105), MERRCODE varchar(4), MSGDATA_OID bigint, NETTYPE varchar(3), NODE varchar(4), NOTETYPE varchar(3), OFCAAMOUNT bigint default 0 not null, ORDERBANK varchar(3), PAYDATE varchar(8), PAYMODE varchar(3), PCODE varchar(4), PENDING varchar(1), RACCOUNT varchar(17), RBRANCHBANK varchar(4), RID varchar(17), RIDTYPE varchar(3), RMTFLAG varchar(1), RNAME varchar(256), RNAME_CNS varchar(105), SACCOUNT varchar(17), SBRANCHBANK varchar(4), SID varchar(17), SIDTYPE varchar(3), SNAME varchar(256), SNAME_CNS varchar(105), Stan varchar(7), STANSTATE int, STARTDATETIME varchar(14), STATEDATETIME varchar(14), TRANDATE varchar(14), vabId varchar(12), VANFEE int, primary key (MasterUnitId));
alter table dbo.CALENDAR add constraint if not exists CALENDAR_UK unique (WYEAR, WMONTH);
alter table dbo.EDIUSR add constraint if not exists EDIUSR_UK unique (EdiId, EdiQual, EdiID12);
alter table dbo.ENTERACCT_SC add constraint if not exists ENTERACCT_SC_UK unique (AEKDATE, AEKNO, ORDERBANK);
alter table dbo.FUNCTIONTITLE add constraint if not exists FUNCTIONTITLE_UK unique (FC_CODE, FC_LEVEL, FC_NUM);
alter table dbo.MSGDATA add constraint if not exists MSGDATA_UK unique (InchgUnitId, GrpPos, MsgPos);
alter table dbo.SECUSERKEY add constraint if not exists SECUSERKEY_UK unique (CSN, AP_ID, EDIQUAL);
alter table dbo.TB_CODE add constraint if not exists TB_CODE_UK unique (CodeType, CodeId);
alter table dbo.TXNMASTER add constraint if not exists TXNMASTER_UK unique (vabId, Stan, TRANDATE, ORDERBANK, PCODE);
alter table dbo.TXNCONTRL add constraint if not exists TXNCONTRL_FK foreign key (DetailUnitId) references dbo.TXNDETAIL;
-- ErrlogBean is not an @Entity; its @Column names give this table
create table if not exists dbo.ERRLOG (ERRLOG_OID bigint identity not null, LOGDATETIME varchar(14), PROCESSNAME varchar(20), THREADID varchar(5), FUNCNAME varchar(20), AEKNO varchar(35), AEKDATE varchar(14), MasterUnitId varchar(14), DetailUnitId varchar(14), DESCRIBE varchar(4096), primary key (ERRLOG_OID));
-- ids: yyMMdd + an unpadded sequence value (SeqNoStoreService), so the sequences give 8 (ids) or 7 (RIDs, STAN) digits
create sequence if not exists dbo.FEDI_Inchg_SEQ start with 10000000 minvalue 10000000 maxvalue 99999999 cycle;
create sequence if not exists dbo.FEDI_TxnMaster_SEQ start with 10000000 minvalue 10000000 maxvalue 99999999 cycle;
create sequence if not exists dbo.FEDI_TxnDetail_SEQ start with 10000000 minvalue 10000000 maxvalue 99999999 cycle;
create sequence if not exists dbo.FEDI_TxnAutack_SEQ start with 10000000 minvalue 10000000 maxvalue 99999999 cycle;
create sequence if not exists dbo.FEDI_Txncontrl_SEQ start with 10000000 minvalue 10000000 maxvalue 99999999 cycle;
create sequence if not exists dbo.FEDI_XRID_SEQ start with 1000000 minvalue 1000000 maxvalue 9999999 cycle;
create sequence if not exists dbo.FEDI_YRID_SEQ start with 1000000 minvalue 1000000 maxvalue 9999999 cycle;
create sequence if not exists dbo.FEDI_ZRID_SEQ start with 1000000 minvalue 1000000 maxvalue 9999999 cycle;
-- RLOGID_appType of the routes: RRID names a received file, SRID a file packed for FISC or forwarded to customers
create sequence if not exists dbo.FEDI_RRID_SEQ start with 1000000 minvalue 1000000 maxvalue 9999999 cycle;
create sequence if not exists dbo.FEDI_SRID_SEQ start with 1000000 minvalue 1000000 maxvalue 9999999 cycle;
create sequence if not exists dbo.FEDI_STAN_SEQ start with 1 minvalue 1 maxvalue 9999999 cycle;
-- Part 001 (UpdTWDINTERFACEJob): internet-banking debits (B2B.TWDINTERFACE), host transactions, branches
CREATE SCHEMA IF NOT EXISTS B2B;
CREATE SEQUENCE IF NOT EXISTS dbo.FEDI_HOSTTX_SEQ    START WITH 1;
CREATE TABLE IF NOT EXISTS dbo.COMPANY   (RECID VARCHAR(20) PRIMARY KEY, T_AC_BRNO VARCHAR(10));
CREATE TABLE IF NOT EXISTS B2B.TWDINTERFACE (
  TWDKEY BIGINT PRIMARY KEY, TWDETAILKEY BIGINT, RETRYNO SMALLINT, SYSSTATUS SMALLINT,
  ERRORCODE VARCHAR(10), DERR_CODE VARCHAR(10), CIBUPDATETIME DATETIME, HOSTUPDATETIME DATETIME,
  TRANDATE VARCHAR(14), TXDATE DATE, CLEARDATE DATE, TRANTYPE VARCHAR(3), CHANNEL VARCHAR(1),
  TXNRETRYFLAG SMALLINT, TXAMT BIGINT, TXAMT_FEE BIGINT, FEEPAYER VARCHAR(1), RFEEAMT INT, FEEAMT1 INT,
  TXAMT_BANK BIGINT, PAYERUID VARCHAR(12), PAYERACCOUNTNO VARCHAR(17), PAYERNAME NVARCHAR(140),
  PAYERBRANCHID VARCHAR(7), PAYERREMARKTYPE VARCHAR(2), PAYEEMEMO NVARCHAR(140), CHARGEAMTTYPE SMALLINT,
  PAYEEUID VARCHAR(17), PAYEEACCOUNTNO VARCHAR(17), PAYEENAME NVARCHAR(140), PAYEEBANKID VARCHAR(3),
  PAYEEBRANCHID VARCHAR(7), T24TRANNO VARCHAR(20), KPIBRNO VARCHAR(10), FEPNO VARCHAR(20), LASTPMTID VARCHAR(20),
  DISCHARGEAMT BIGINT, ERRORSYSTEMID VARCHAR(10), ERRORSYSTEMID2 VARCHAR(10), ERRORCODE2 VARCHAR(10),
  ERRORDESC2 NVARCHAR(100), RETRIEDFLAG SMALLINT, TWDTXCMZFLAG SMALLINT, PASSUSERIP VARCHAR(45));
CREATE TABLE IF NOT EXISTS dbo.HOSTTX (
  UNITID VARCHAR(14) PRIMARY KEY, MSGTYPE VARCHAR(4), SEQ_NO VARCHAR(10), EDIID_PAY VARCHAR(20), PAY_DATE VARCHAR(14),
  FLAG VARCHAR(1), TITA VARCHAR(1024), TOTA VARCHAR(1024), OTXTNO VARCHAR(20), REVACCT VARCHAR(17), NODE VARCHAR(4),
  OUNITID VARCHAR(14), TABLE_NAME VARCHAR(30), TXAMT_NOFEE BIGINT, TXAMT_FEE BIGINT, FeePayer VARCHAR(1),
  RFEEAMT INT, FEEAMT1 INT, FEEAMT2 INT, SBank VARCHAR(3), SBranch VARCHAR(7), SAccount VARCHAR(17),
  SPartyName NVARCHAR(70), RBank VARCHAR(3), RBranch VARCHAR(7), RAccount VARCHAR(17), RPartyName NVARCHAR(70),
  REMMark NVARCHAR(140), ACBRNO VARCHAR(3), DEBR VARCHAR(3), CRBR VARCHAR(3), DnldFlag VARCHAR(1), RTFLAG VARCHAR(1),
  RMTCode VARCHAR(4), PayDate VARCHAR(8), ClearDate VARCHAR(8), EdiID VARCHAR(12), Stan VARCHAR(7), TranDate VARCHAR(14),
  ORIGINAL VARCHAR(1), TranType VARCHAR(3), PIdNo VARCHAR(17), RIdNo VARCHAR(17), FeeType VARCHAR(3),
  ENTERACCOUNT VARCHAR(17), CSN VARCHAR(8), CaName VARCHAR(70), UserCN VARCHAR(35), HostCode VARCHAR(4),
  ArriDate VARCHAR(14), StatusTime VARCHAR(14), RespDate VARCHAR(14), TableName VARCHAR(30),
  TXAMT_BANK BIGINT, TXAMT_CLEAN BIGINT, PAYERREMARKTYPE VARCHAR(2), TWDKEY BIGINT, PASSUSERIP VARCHAR(45),
  MASTERUNITID VARCHAR(14), DETAILUNITID VARCHAR(14), DERR_CODE VARCHAR(10));
