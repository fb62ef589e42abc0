-- The tests run in 002_syrorex, whose target/classes holds the mail templates (TEMPLATE/MAIL/html/). Velocity keeps the
-- folder of the first mail sent in the JVM, so SYS_DIR is right from the start.
UPDATE dbo.PARAMETER SET "VALUE" = 'target/classes' WHERE NAME = 'SYS_DIR';
-- host requests go out at any hour of the tests (outside 08:00-16:00 the non-24-hour rules delay them)
UPDATE dbo.PARAMETER SET "VALUE" = 'ON' WHERE NAME = 'EDI_Internal_Trade_24H';
