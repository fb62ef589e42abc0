-- FEDI seed data for this machine; run at start after fedi-schema.sql, each row inserted only when absent.
INSERT INTO dbo.PARAMETER (NAME, "VALUE") SELECT NAME, VAL FROM (VALUES
	-- EDI identities: this bank, FISC (the interbank hub) and the qualifier of the bank's customers (VAB)
	('BANK_ID', '009'),
	('MYBANK_EDI_ID', 'BANK009'),
	('MYBANK_EDI_QUAL', 'FISC'),
	('FISC_EDI_ID', 'FISC'),
	('FISC_EDI_QUAL', 'FISC'),
	('VAB_EDI_QUAL', 'VAB'),
	-- business day (yyyyMMdd), rolled by tradeDateUpdate and the host simulator
	('TRADE_DATE', FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd')),
	-- mapper checks
	('NO_VERIFY', 'OFF'),
	('SEND_ACK4CTRL', 'N'),
	('BANK_MAX_AMOUNT', '50000000'),
	('EDI_MAX_AMOUNT', '2000000'),
	('GRM_MAX_AMOUNT', '100000000'),
	('TXN_MODE', 'N'),
	('EDI_BUSINESSDATE_FIRST', '30'),
	('020100_ENABLE_MAN_APPROVAL', 'false'),
	('BANK_VAN_TIMEOUT', '15'),
	('REFUND_110171', 'ON'),
	-- signing certificates (serial numbers of the iSecurity replacement's keystore, stubs/)
	('HASH_TYPE', '48'),
	('BANK_XML_CSN', 'BANK0001'),
	('BANK_XML_CSN_2048', 'BANK2048'),
	('BANK_XML_USER_CN', 'BANK0001'),
	('BANK_XML_USER_CN_2048', 'BANK2048'),
	('BANK_XML_CA_NAME', 'FEDI test CA'),
	-- host request checks
	('EDI_Internal_Trade_24H', 'OFF'),
	('EDI_WORKTIME_START', '08:00'),
	('EDI_WORKTIME_BUF_END', '16:00'),
	('NONFEDIBANKMODE', '0'),
	('RMT_ACCOUNT_MAX_LEN', '14'),
	('RMT_DEFAULT_DERRCODE', 'RT01'),
	-- mail (F14): GreenMail's SMTP port on this machine, no login; SYS_DIR holds TEMPLATE/MAIL/html/ for a server
	-- started from the project's root; the control notices of the routes' errors go to FEDI_ERR_RECEIVERS
	('EMAIL_SERVER', '127.0.0.1'),
	('EMAIL_SERVER_PORT', '3025'),
	('EMAIL_AUTHENTIC', '0'),
	('EMAIL_SENDER', 'fedi@bank.example'),
	('EMAIL_NICKNAME', 'FEDI'),
	('SYS_DIR', '002_syrorex/target/classes'),
	('FEDI_ERR_RECEIVERS', 'fedi-ops@bank.example'),
	('FEDI_ERR_SUBJECT', 'FEDI error'),
	-- the host simulator (SimuateHost) answers the host request files in place of the core host: ON on this machine
	('HOST_SIMULATOR', 'ON'),
	-- batch job UpdTWDINTERFACEJob (001_syrorex)
	('RMT_MEMO', 'FEDI DEBIT'),
	('STOP_MMA2HOST', 'N'),
	('START_TIME_MMA2HOST', '00:00'),
	('STOP_TIME_MMA2HOST', '23:59'),
	('STOP_HOST2MMA', 'N')
) AS V(NAME, VAL) WHERE NAME NOT IN (SELECT NAME FROM dbo.PARAMETER);

-- work days (Monday to Friday) of this year and the next; each start adds the months still missing
INSERT INTO dbo.CALENDAR (CALENDAR_OID, WYEAR, WMONTH, WORKSET)
SELECT Y * 100 + M, CAST(Y AS VARCHAR), LPAD(CAST(M AS VARCHAR), 2, '0'), (SELECT LISTAGG(CASE WHEN MONTH(DATEADD(DAY, D - 1, F)) <> M
		OR EXTRACT(ISO_DAY_OF_WEEK FROM DATEADD(DAY, D - 1, F)) > 5 THEN 'N' ELSE 'Y' END, '') WITHIN GROUP (ORDER BY D)
		FROM SYSTEM_RANGE(1, 31) R(D))
FROM (SELECT Y, M, CAST(Y || '-' || M || '-01' AS DATE) F FROM (SELECT YEAR(CURRENT_DATE) + X Y FROM SYSTEM_RANGE(0, 1) A(X)), SYSTEM_RANGE(1, 12) B(M)) C
WHERE Y * 100 + M NOT IN (SELECT CALENDAR_OID FROM dbo.CALENDAR);

-- banks: BankStatus 0 = a FEDI bank
INSERT INTO dbo.TB_BANK (BankID, BankName, BankStatus) SELECT ID, NAME, STATUS FROM (VALUES
	('009', 'FEDI bank (this bank)', '0'),
	('012', 'FEDI bank', '0'),
	('004', 'bank outside FEDI', '1')
) AS V(ID, NAME, STATUS) WHERE ID NOT IN (SELECT BankID FROM dbo.TB_BANK);

-- a customer of this bank (VAB): mailbox EDICUST0001, EDI id (BGM) 226257950001, tax id 12345678, signing certificate CUST0001
INSERT INTO dbo.EDIUSR (EdiId, EdiQual, EdiType, Status, TxMode, EdiID12, EdiName, IdNumber, IdType)
SELECT 'EDICUST0001', 'VAB', 'U', '0', '1', '226257950001', 'CUST01', '12345678', '58'
WHERE NOT EXISTS (SELECT 1 FROM dbo.EDIUSR WHERE EdiId = 'EDICUST0001');

-- codes: BI business types (BUS); MAPPER the mappers' error codes with their action (C: reject the order to the customer)
-- and EDI code; UN the UN/EDIFACT syntax error code (0085) of a syntax merrcode; EDIHUB that of an interchange merrcode;
-- HOST the host's answer codes (those the host simulator gives) with their action and EDI code; RT the remittance codes
INSERT INTO dbo.TB_CODE (CodeType, CodeId, CodeName, Action, EdiCode) SELECT TYPE, ID, NAME, ACT, EDI FROM (VALUES
	('BI', 'SUP', 'supplier payment', NULL, NULL),
	('BI', 'GRM', 'government remittance', NULL, NULL),
	('MAPPER', 'F105', '序號重覆', 'C', '105'),
	('MAPPER', 'FA01', '用戶處理序號錯誤', 'C', 'A01'),
	('MAPPER', 'FA04', 'EDI用戶代碼錯誤', 'C', 'A04'),
	('MAPPER', 'FA06', '業務類別錯誤', 'C', 'A06'),
	('MAPPER', 'FA09', '訊息重覆發送', 'C', 'A09'),
	('MAPPER', 'FA10', '日期不合理', 'C', 'A10'),
	('MAPPER', 'FA11', '時間不合理', 'C', 'A11'),
	('MAPPER', 'FA19', '訊息異動別錯誤', 'C', 'A19'),
	('MAPPER', 'FA20', '識別碼錯誤', 'C', 'A20'),
	('MAPPER', 'FD01', '付款／退款日期大於交易日期', 'C', 'D01'),
	('MAPPER', 'FD02', '付款／退款日期超過指定期限', 'C', 'D02'),
	('MAPPER', 'FD03', '付款／退款日期錯誤', 'C', 'D03'),
	('MAPPER', 'FD04', '入帳日期錯誤', 'C', 'D04'),
	('MAPPER', 'FD05', '退款日期錯誤', 'C', 'D05'),
	('MAPPER', 'FD06', '清算日期錯誤', 'C', 'D06'),
	('MAPPER', 'FM01', '轉帳金額大於轉帳金額上限', 'C', 'M01'),
	('MAPPER', 'FM02', '轉帳金額不能小於0', 'C', 'M02'),
	('MAPPER', 'FM04', '手續費需由付款人或收款人負擔', 'C', 'M04'),
	('MAPPER', 'FM07', '付款總額不符', 'C', 'M07'),
	('MAPPER', 'FP01', '付款銀行暫停服務', 'C', 'P01'),
	('MAPPER', 'FP02', '付款銀行代號錯誤', 'C', 'P02'),
	('MAPPER', 'FP04', '付款企業帳號錯誤', 'C', 'P04'),
	('MAPPER', 'FP06', '付款企業帳號與戶名不符', 'C', 'P06'),
	('MAPPER', 'FP10', '無此付款原始資料', 'C', 'P10'),
	('MAPPER', 'FP11', '000180 與 000150原始資料內容不符', 'C', 'P11'),
	('MAPPER', 'FR01', '收款銀行暫停服務', 'C', 'R01'),
	('MAPPER', 'FR02', '收款銀行代號錯誤', 'C', 'R02'),
	('MAPPER', 'FR04', '收款企業帳號錯誤', 'C', 'R04'),
	('MAPPER', 'FS01', '用戶數位簽章錯誤', 'C', 'S01'),
	('MAPPER', 'FS02', '訊息押碼錯誤', 'C', 'S02'),
	('MAPPER', 'FS03', '金鑰不同步', 'C', 'S03'),
	('MAPPER', 'FS04', '憑證序號錯誤', 'C', 'S04'),
	('MAPPER', 'FS05', '憑證失效或掛失', 'C', 'S05'),
	('MAPPER', 'FS06', '憑證序號錯誤', 'C', 'S06'),
	('MAPPER', 'FS07', '發信單位代號錯誤', 'C', 'S07'),
	('MAPPER', 'FS08', '收信單位代號錯誤', 'C', 'S08'),
	('MAPPER', 'FS09', '憑證序號錯誤', 'C', 'S09'),
	('MAPPER', 'FS40', '無法連線到簽驗章安控服務', 'C', 'S40'),
	('UN', 'U101', 'syntax version or level not supported', NULL, '2'),
	('UN', 'U103', 'invalid value', NULL, '12'),
	('UN', 'U104', 'missing', NULL, '13'),
	('UN', 'U105', 'value not supported in this position', NULL, '14'),
	('UN', 'U109', 'unspecified error', NULL, '18'),
	('UN', 'U117', 'references do not match', NULL, '28'),
	('UN', 'U118', 'control count does not match number of instances received', NULL, '29'),
	('UN', 'U124', 'invalid type of characters', NULL, '37'),
	('UN', 'U125', 'data element too long', NULL, '39'),
	('UN', 'U126', 'data element too short', NULL, '40'),
	('EDIHUB', '111', 'duplicate detected', NULL, '26'),
	('EDIHUB', '138', 'unknown interchange sender', NULL, '23'),
	('EDIHUB', '139', 'interchange recipient not actual recipient', NULL, '7'),
	('HOST', 'FA04', 'EDI用戶代碼錯誤', 'C', 'A04'),
	('HOST', 'FA20', '識別碼錯誤', 'C', 'A20'),
	('HOST', 'FM03', '主機拒絕 (M03)', 'C', 'M03'),
	('HOST', 'FP01', '付款銀行暫停服務', 'C', 'P01'),
	('HOST', 'FP04', '付款企業帳號錯誤', 'C', 'P04'),
	('HOST', 'FP05', '主機拒絕 (P05)', 'C', 'P05'),
	('HOST', 'FP06', '付款企業帳號與戶名不符', 'C', 'P06'),
	('HOST', 'FP07', '主機拒絕 (P07)', 'C', 'P07'),
	('HOST', 'FP08', '主機拒絕 (P08)', 'C', 'P08'),
	('HOST', 'FP12', '主機拒絕 (P12)', 'C', 'P12'),
	('HOST', 'FR04', '收款企業帳號錯誤', 'C', 'R04'),
	('HOST', 'FR05', '主機拒絕 (R05)', 'C', 'R05'),
	('HOST', 'FR06', '收款人名稱不可為空白', 'C', 'R06'),
	('HOST', 'FR08', '主機拒絕 (R08)', 'C', 'R08'),
	('RT', 'RT01', '匯款退回', NULL, NULL)
) AS V(TYPE, ID, NAME, ACT, EDI) WHERE NOT EXISTS (SELECT 1 FROM dbo.TB_CODE T WHERE T.CodeType = V.TYPE AND T.CodeId = V.ID);
