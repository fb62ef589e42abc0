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
	-- batch job UpdTWDINTERFACEJob (001_syrorex)
	('RMT_MEMO', 'FEDI DEBIT'),
	('STOP_MMA2HOST', 'N'),
	('START_TIME_MMA2HOST', '00:00'),
	('STOP_TIME_MMA2HOST', '23:59'),
	('STOP_HOST2MMA', 'N')
) AS V(NAME, VAL) WHERE NAME NOT IN (SELECT NAME FROM dbo.PARAMETER);
