-- The tests run in 002_syrorex, whose target/classes holds the mail templates (TEMPLATE/MAIL/html/). Velocity keeps the
-- folder of the first mail sent in the JVM, so SYS_DIR is right from the start.
UPDATE dbo.PARAMETER SET "VALUE" = 'target/classes' WHERE NAME = 'SYS_DIR';
