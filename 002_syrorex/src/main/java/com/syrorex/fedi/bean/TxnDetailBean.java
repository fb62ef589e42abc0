/*
 * Declares the JPA entity for one row of the dbo.TXNDETAIL table, plus the code tables that the
 * rest of the program compares this row's columns against. The codes cover data kinds, function
 * types, product codes, process statuses, error codes, transfer kinds and the from-other-bank
 * flag. The mapping annotations sit on the getters, so Hibernate reads and writes the row through
 * these accessors. The key is assigned by a named generator class when the entity is saved. The
 * parent and inchg rows are linked only by plain 14-character key columns that callers fill in.
 * Child control rows are reached through a lazily loaded inverse one-to-many set.
 */
package com.syrorex.fedi.bean;

import com.syrorex.fedi.transform.BaseBeanTransformer;
import com.syrorex.stereotype.BoundaryObject;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@BoundaryObject
@Entity
@Table(name = "TXNDETAIL", schema = "dbo")
public class TxnDetailBean extends BaseBeanTransformer implements BeanInf {

    /*
     *  封包檔案代號
     */
    public static final String DATAKIND_PAYEXT_IN                                                     = "020100_I";
    /**
     * File data-kind codes have the form of six digits plus a suffix, "_I" for the incoming group
     * and "_O" for the outgoing one. For example, "020100_I" is eight characters, so it fits the
     * twelve-character DataKind column.
     */
    public static final String DATAKIND_FINPAY_INTERBANK_NOTICE_IN                                    = "000160_I";
    public static final String DATAKIND_FINPAY_INTERBANK_DEPOSIT_REFUND_IN                            = "000170_I";
    public static final String DATAKIND_BANSTA_INTERBANK_PAYEMENT_INSTRUCTION_FAIL_NOTICE            = "110171_I";

    /**
     * DATAKIND_PAYEXT_OUT reuses the digits of DATAKIND_PAYEXT_IN and differs only in the suffix.
     * A comparison against the stored DataKind must therefore use the full string to tell the two
     * directions apart.
     */
    public static final String DATAKIND_PAYEXT_OUT                                                    = "020100_O";
    public static final String DATAKIND_FINPAY_INTERBANK_WITHDRAW_DETAIL_DATA_OUT                     = "000150_O";
    public static final String DATAKIND_FINPAY_INTERBANK_DEPOSIT_REFUND_OUT                           = "000170_O";
    public static final String DATAKIND_FINPAY_INTERBANK_WITHDRAW_REFUND_IN                           = "000180_I";

    public static final String DATAKIND_DEBAD_WITHDRAW_OK_NOTICE_OUT                                  = "050100_O";
    public static final String DATAKIND_CREEXT_INTERBANK_WITHDRAW_DETAIL_OUT                          = "080100_O";

    public static final String DATAKIND_CREEXT_PAYEMENT_INSTRUCTION_REFUND_NOTICE_OUT                 = "080150_O";
    public static final String DATAKIND_BANSTA_PAYEMENT_INSTRUCTION_FAIL_NOTICE_OUT                   = "110151_O";

    /*
     *  相關主機 REQUEST 及回覆訊息
     */
    public static final String DATAKIND_HOST_REQUEST_PAYEXT_IN                                        = "1-020100";
    /**
     * The host request codes put "1-" in front of the same six digits used by the file codes. For
     * example, the file code "020100_I" pairs with the request "1-020100".
     */
    public static final String DATAKIND_HOST_REQUEST_FINPAY_INTERBANK_NOTICE                          = "1-000160";
    public static final String DATAKIND_HOST_REQUEST_FINPAY_INTERBANK_WITHDRAW_REFUND                 = "1-000180";
    public static final String DATAKIND_HOST_REQUEST_BANSTA_INTERBANK_PAYEMENT_INSTRUCTION_FAIL_NOTICE= "1-110171";

    /**
     * The host response codes use a "2-" prefix on the same digits. For example, the request
     * "1-020100" is answered under "2-020100", so a stored DataKind separates the request row from
     * the reply row.
     */
    public static final String DATAKIND_HOST_RESPONSE_PAYEXT_IN                                       = "2-020100";
    public static final String DATAKIND_HOST_RESPONSE_FINPAY_INTERBANK_NOTICE                         = "2-000160";
    public static final String DATAKIND_HOST_RESPONSE_FINPAY_INTERBANK_WITHDRAW_REFUND                = "2-000180";
    public static final String DATAKIND_HOST_RESPONSE_BANSTA_INTERBANK_PAYEMENT_INSTRUCTION_FAIL_NOTICE = "2-110171";

    /*  TXNDETAIL 檔中電文種類
     */
    public static final String FUNCTYPE_COPY                      = "7";  //副本
    /**
     * FUNCTYPE_COPY and FUNCTYPE_ORIGINAL are each one character, which matches the one-character
     * FUNCTYPE column.
     */
    public static final String FUNCTYPE_ORIGINAL                  = "9";  //原始

    /**
     * The product codes are four characters long, while the Pcode column allows seven, so either
     * value fits with room to spare.
     */
    public static final String PCODE_FEDI                     = "0001";   //FEDI(EDI)
    public static final String PCODE_FXML                     = "0002";   //FXML

    //   已設定取消
    public static final String PROCESS_STATUS_IGNORE                  = "0";
    //   待送往主機
    public static final String PROCESS_STATUS_PENDING                 = "1";
    //   已送往主機處理中
    public static final String PROCESS_STATUS_PROCESING               = "2";
    //   成功(結束)
    public static final String PROCESS_STATUS_SUCCEED                 = "3";
    //   集中器系統錯誤
    public static final String PROCESS_STATUS_SYSTEM_FAIL             = "4";
    //   需管理員審查才可執行下一步
    public static final String PROCESS_STATUS_SYSTEM_MANAPPROVAL      = "5";
    //   集中器初始命令轉換過程有誤
    public static final String PROCESS_STATUS_SYSTEM_MAN_ERR_PROCESS  = "6";
    //   等待主機回覆
    public static final String PROCESS_STATUS_HOST_RESQUEST           = "H";
    //   集中器程式系統發生不可預期的例外狀況
    public static final String PROCESS_STATUS_SYSTEM_EXCEPTION        = "E";
    //   由管理者人工重送主機
    public static final String PROCESS_STATUS_ADM_RESENDHOST          = "R";
    //   批次程式執行中
    public static final String PROCESS_STATUS_SYSTEM_BATCH_PROCESING  = "B";

    /**
     * Every MERRCODE constant in this class is exactly four characters, which matches the
     * four-character MERRCODE column. A new code longer than four characters would not fit that
     * column.
     */
    public static final String MERRCODE_DEFAULT                                      = "0000";
    public static final String MERRCODE_HOST_OTHER_ERROR                             = "A999";
    /**
     * The "P" codes mark cases that are held back rather than failed. P001 marks a transaction
     * that was already handled, so no packet is rebuilt. P002 marks a data kind 110171 record that
     * needs a person to step in.
     */
    public static final String MERRCODE_MAPPER_TRANSACTION_ALREADY_HAS_BEEN_PROCESS  = "P001"; // 相同交易已處理過 ,不重做封包
    public static final String MERRCODE_MAPPER_BANSTA110171_人工介入                   = "P002"; // BANSTA 110171 需人工介入

    //集中器錯誤代碼-資料轉換錯誤
    public static final String MERRCODE_MAPPER_CODE_ID_NOT_FOUND                     = "E001";
    /**
     * The "E0" codes cover data-conversion failures in the concentrator. E002 and E003 cover
     * failures to obtain a new unit id or a new stan number.
     */
    public static final String MERRCODE_MAPPER_UNITID取號失敗                         = "E002";
    public static final String MERRCODE_MAPPER_STAN取號失敗                           = "E003";
    //集中器錯誤代碼-檔案處理錯誤
    public static final String MERRCODE_MAPPER_FILE_OPEN_ERROR                       = "E101";
    /**
     * The "E1" codes run from E101 to E110, one per file operation: open, close, read, write,
     * rename, move, delete, not found, directory change and length.
     */
    public static final String MERRCODE_MAPPER_FILE_CLOSE_ERROR                      = "E102";
    public static final String MERRCODE_MAPPER_FILE_READ_ERROR                       = "E103";
    public static final String MERRCODE_MAPPER_FILE_WRITE_ERROR                      = "E104";
    public static final String MERRCODE_MAPPER_FILE_RENAME_ERROR                     = "E105";
    public static final String MERRCODE_MAPPER_FILE_MOVE_ERROR                       = "E106";
    public static final String MERRCODE_MAPPER_FILE_DELETE_ERROR                     = "E107";
    public static final String MERRCODE_MAPPER_FILE_NOT_FOUND                        = "E108";
    public static final String MERRCODE_MAPPER_CAN_NOT_CHANGE_DIRECTORY              = "E109";
    public static final String MERRCODE_MAPPER_FILE_LENGTH_ERROR                     = "E110";

    //集中器錯誤代碼-資料庫處理錯誤
    public static final String MERRCODE_MAPPER_DATABASE_OPEN_ERROR                   = "E201";
    /**
     * The "E2" codes cover database operations. The codes ending in "04" and "07" separate
     * "nothing found" on select and update from a general failure of the same operation.
     */
    public static final String MERRCODE_MAPPER_DATABASE_CLOSE_ERROR                  = "E202";
    public static final String MERRCODE_MAPPER_DATABASE_SELECT_ERROR                 = "E203";
    public static final String MERRCODE_MAPPER_DATABASE_SELECT_NOT_FOUND             = "E204";
    public static final String MERRCODE_MAPPER_DATABASE_INSERT_ERROR                 = "E205";
    public static final String MERRCODE_MAPPER_DATABASE_UPDATE_ERROR                 = "E206";
    public static final String MERRCODE_MAPPER_DATABASE_UPDATE_NOT_FOUND             = "E207";
    public static final String MERRCODE_MAPPER_DATABASE_DELETE_ERROR                 = "E208";
    public static final String MERRCODE_MAPPER_DATABASE_DEAD_LOCK                    = "E209";

    //集中器錯誤代碼-其他錯誤
    public static final String MERRCODE_MAPPER_MESSAGE_TYPE_OR_ASSCODE_NOT_VALID     = "F001"; //收到無法處理的訊息種類

    /**
     * The "F0" codes cover message-type, membership and service-interruption conditions. Two
     * constants whose names end in SERVICE1 and SERVICE2 keep separate codes, F003 and F004.
     */
    public static final String MERRCODE_MAPPER_BANK_NOT_JOIN_FEDI_SYSTEM             = "F002"; //銀行未參加FEDI系統
    public static final String MERRCODE_MAPPER_BANK_SYSTEM_INTERMIT_SERVICE1         = "F003";
    public static final String MERRCODE_MAPPER_BANK_SYSTEM_INTERMIT_SERVICE2         = "F004";
    public static final String MERRCODE_MAPPER_FISC_SYSTEM_INTERMIT_SERVICE          = "F005";

    /**
     * In the F1xx series, F101 is named as the OK result and the others are named as failures.
     * Code that checks for success must therefore compare the value exactly instead of treating
     * every F-code as an error.
     */
    public static final String MERRCODE_MAPPER_101_OK                                = "F101";
    public static final String MERRCODE_MAPPER_102_PAYMENT_CATEGORY_CODE_ERROR       = "F102";
    public static final String MERRCODE_MAPPER_103_PAYMENT_BANK_CODE_ERROR           = "F103";
    public static final String MERRCODE_MAPPER_104_BENEFICIARY_BANK_CODE_ERROR       = "F104";
    public static final String MERRCODE_MAPPER_105_SERIAL_NUMBER_IS_DUPLICATE        = "F105";
    public static final String MERRCODE_MAPPER_106_LIQUIDATION_DATE_ERROR            = "F106";
    public static final String MERRCODE_MAPPER_107_TRADING_DATE_ERROR                = "F107";
    public static final String MERRCODE_MAPPER_108_AMOUNT_EXCEEDS_LIMIT              = "F108";
    public static final String MERRCODE_MAPPER_109_AMOUNT_LESS_THAN_OR_EQUAL_TO_ZERO = "F109";
    public static final String MERRCODE_MAPPER_110_DOES_NOT_MATCH_THE_AMOUNT         = "F110";
    public static final String MERRCODE_MAPPER_111_INTERBANK_FUND_SHORTAGE           = "F111";
    public static final String MERRCODE_MAPPER_112_REPEAT_REFUND                     = "F112";
    public static final String MERRCODE_MAPPER_199_OTHER_ERROR                       = "F199";

    /**
     * In the "FA" series, FA00 is named as the OK result and FA01 to FA21 are named as errors. The
     * same success check applies as for F101.
     */
    public static final String MERRCODE_MAPPER_A00_OK                                = "FA00";
    public static final String MERRCODE_MAPPER_A01_USERS_HANDLE_NO_ERROR             = "FA01";
    public static final String MERRCODE_MAPPER_A02_TRADING_CODE_ERROR                = "FA02";
    public static final String MERRCODE_MAPPER_A03_THE_WRONG_WAY_TO_PAY              = "FA03";
    public static final String MERRCODE_MAPPER_A04_EDI_USER_CODE_ERROR               = "FA04";
    public static final String MERRCODE_MAPPER_A05_BANKS_HANDLE_NO__ERROR            = "FA05";
    public static final String MERRCODE_MAPPER_A06_BUSINESS_TYPE_CODE_ERROR          = "FA06";
    public static final String MERRCODE_MAPPER_A07_STATUS_CODE_ERROR                 = "FA07";
    public static final String MERRCODE_MAPPER_A08_NON_OPERATIONAL_SERVICE_HOURS     = "FA08";
    public static final String MERRCODE_MAPPER_A09_MESSAGE_DUPLICATE                 = "FA09";
    public static final String MERRCODE_MAPPER_A10_DATE_UNREASONABLE                 = "FA10";
    public static final String MERRCODE_MAPPER_A11_TIME_UNREASONABLE                 = "FA11";
    public static final String MERRCODE_MAPPER_A12_THIS_EDI_USER_AND_KEY_HOLDER_INCONSISTENT = "FA12";
    public static final String MERRCODE_MAPPER_A13_PAYEE_COMPANY_NOT_EDI_USER        = "FA13";
    public static final String MERRCODE_MAPPER_A14_FAX_NO__ERROR_PAYEE_COMPANY       = "FA14";
    public static final String MERRCODE_MAPPER_A15_ADDRESS_ERROR_PAYEE_COMPANY       = "FA15";
    public static final String MERRCODE_MAPPER_A16_THE_RECORDED_ERROR_NOTIFICATION_HANDLING = "FA16";
    public static final String MERRCODE_MAPPER_A17_WRONG_PAYMENT_METHOD              = "FA17";
    public static final String MERRCODE_MAPPER_A18_PAYEE_COMPANY_NAME_ERROR          = "FA18";
    public static final String MERRCODE_MAPPER_A19_MESSAGE_FUNCTION_ERROR            = "FA19";
    public static final String MERRCODE_MAPPER_A20_WRONG_IDENTIFIER_NO               = "FA20";
    public static final String MERRCODE_MAPPER_A21_CHECK_CODE_ERROR                  = "FA21";

    /**
     * The "FD" codes cover date checks. They run FD01 to FD07 and then jump to FD98 and FD99, so
     * code that matches a numeric range of these values must allow for the gap.
     */
    public static final String MERRCODE_MAPPER_D01_PAYMENT_REFUND_DATE_IS_GREATER_THAN_THE_TRADING_DATE = "FD01";
    public static final String MERRCODE_MAPPER_D02_PAYMENT_REFUND_DATE_OVER_SPECIFIED_PERIOD_DATE       = "FD02";
    public static final String MERRCODE_MAPPER_D03_PAYMENT_REFUND_DATE_ERROR         = "FD03";
    public static final String MERRCODE_MAPPER_D04_RECEIPT_DATE_ERROR                = "FD04";
    public static final String MERRCODE_MAPPER_D05_REFUND_DATE_ERROR                 = "FD05";
    public static final String MERRCODE_MAPPER_D06_LIQUIDATION_DATE_ERROR            = "FD06";
    public static final String MERRCODE_MAPPER_D07_DATE_OVER_T_V_SPECIFIED_PERIOD_DATE = "FD07";
    public static final String MERRCODE_MAPPER_D98_TRADING_DATE_ERROR                = "FD98";
    public static final String MERRCODE_MAPPER_D99_TRADING_DATE_IS_GREATER_THAN_THE_SYSTEM_DATE = "FD99";

    /**
     * The "FM" codes cover amount and fee checks, numbered FM01 to FM08.
     */
    public static final String MERRCODE_MAPPER_M01_PAYMENT_AMOUNT_EXCEEDS_THE_LIMIT  = "FM01";
    public static final String MERRCODE_MAPPER_M02_AMOUNT_SHALL_NOT_BE_LESS_THAN_ZERO = "FM02";
    public static final String MERRCODE_MAPPER_M03_INSUFFICIENT_PAYMENT_BUSINESS_ACCOUNT_BALANCE = "FM03";
    public static final String MERRCODE_MAPPER_M04_WRONG_OF_FEE_TYPE                 = "FM04";
    public static final String MERRCODE_MAPPER_M05_REFUND_AMOUNT_ERROR               = "FM05";
    public static final String MERRCODE_MAPPER_M06_AMOUNT_PAYABLE_ERROR              = "FM06";
    public static final String MERRCODE_MAPPER_M07_THE_TOTAL_AMOUNT_DOES_NOT_MATCH   = "FM07";
    public static final String MERRCODE_MAPPER_M08_FEE_LESS_THAN_PAYMENT_AMOUNT_OR_ZERO = "FM08";

    /**
     * The "FP" codes concern the payment side and run FP01 to FP12.
     */
    public static final String MERRCODE_MAPPER_P01_PAYMENT_BANK_SYSTEM_OUT_OF_SERVICE = "FP01";
    public static final String MERRCODE_MAPPER_P02_PAYMENT_BANK_CODE_ERROR           = "FP02";
    public static final String MERRCODE_MAPPER_P03_GENERAL_CHECK_ERROR_PAYMENT_BANK  = "FP03";
    public static final String MERRCODE_MAPPER_P04_ACCOUNT_NO_ERROR_PAYER_COMPANY    = "FP04";
    public static final String MERRCODE_MAPPER_P05_ISSUE_ACCOUNT_PAYER_COMPANY       = "FP05";
    public static final String MERRCODE_MAPPER_P06_ACCOUNT_NO_NOT_MATCH_WITH_PAYER_COMPANY_NAME = "FP06";
    public static final String MERRCODE_MAPPER_P07_ACCOUNT_NO_NOT_MATCH_WITH_PAYER_COMPANY_ID   = "FP07";
    public static final String MERRCODE_MAPPER_P08_CANNOT_USE_THIS_ACCOUNT_BY_THIS_EDI_USER     = "FP08";
    public static final String MERRCODE_MAPPER_P09_PASSWORD_ERROR_PAYER_COMPANY      = "FP09";
    public static final String MERRCODE_MAPPER_P10_CAN_NOT_FOUND_ORIGINAL_DATA       = "FP10";
    public static final String MERRCODE_MAPPER_P11_NOT_MATCH_WITH_ORIGINAL_DATA      = "FP11";
    public static final String MERRCODE_MAPPER_P12_PAYEE_ACCOUNT_IS_NOT_AGREEMENT_ACCOUNT = "FP12";

    /**
     * The "FR" codes concern the beneficiary side. They run FR01 to FR08 and then jump to FR51.
     */
    public static final String MERRCODE_MAPPER_R01_BENEFICIARY_BANK_SYSTEM_OUT_OF_SERVICE = "FR01";
    public static final String MERRCODE_MAPPER_R02_BENEFICIARY_BANK_CODE_ERROR       = "FR02";
    public static final String MERRCODE_MAPPER_R03_GENERAL_CHECK_ERROR_BENEFICIARY_BANK = "FR03";
    public static final String MERRCODE_MAPPER_R04_ACCOUNT_NO_ERROR_PAYEE_COMPANY    = "FR04";
    public static final String MERRCODE_MAPPER_R05_ISSUE_ACCOUNT_PAYEE_COMPANY       = "FR05";
    public static final String MERRCODE_MAPPER_R06_ACCOUNT_NO_NOT_MATCH_WITH_PAYEE_COMPANY_NAME = "FR06";
    public static final String MERRCODE_MAPPER_R07_BENEFICIARY_BANK_NOT_JOIN_FEDI_SYSTEM = "FR07";
    public static final String MERRCODE_MAPPER_R08_ACCOUNT_NO_NOT_MATCH_WITH_PAYEE_COMPANY_ID   = "FR08";
    public static final String MERRCODE_MAPPER_R51_CAN_NOT_FOUND_RECEIVE_ADDRESS     = "FR51";

    /**
     * The "FS" codes cover signing, MAC and certificate checks. The numbering has gaps, running
     * 01–09, then 11–22, then 31–34, then 40–41.
     */
    public static final String MERRCODE_MAPPER_FS01_SINGING_ERROR                    = "FS01";
    public static final String MERRCODE_MAPPER_FS02_MAC_CODE_ERROR                   = "FS02";
    public static final String MERRCODE_MAPPER_FS03_RSA_KEY_ASYNCHRONOUS             = "FS03";
    public static final String MERRCODE_MAPPER_FS04_IC_CARD_NO__ERROR                = "FS04";
    public static final String MERRCODE_MAPPER_FS05_IC_CARD_BREAK_DOWN_OR_REGISTER_LOSS = "FS05";
    public static final String MERRCODE_MAPPER_FS06_CHANGE_KEY_NO__ERROR             = "FS06";
    public static final String MERRCODE_MAPPER_FS07_SEND_UNIT_CODE_ERROR             = "FS07";
    public static final String MERRCODE_MAPPER_FS08_RECEIVE_UNIT_CODE_ERROR          = "FS08";
    public static final String MERRCODE_MAPPER_FS09_KEY_CODE_ERROR                   = "FS09";
    public static final String MERRCODE_MAPPER_FS11_VERIFY_ISECURITY_EXCEPTION       = "FS11";
    public static final String MERRCODE_MAPPER_FS12_VERIFY_ISECURITY_CRYPTO_EXCEPTION = "FS12";
    public static final String MERRCODE_MAPPER_FS13_VERIFY_ISECURITY_DATA_NOT_FOUND  = "FS13";
    public static final String MERRCODE_MAPPER_FS14_VERIFY_ISECURITY_EXPIRED         = "FS14";
    public static final String MERRCODE_MAPPER_FS15_VERIFY_ISECURITY_ISSUER_NOT_FOUND = "FS15";
    public static final String MERRCODE_MAPPER_FS16_VERIFY_ISECURITY_ISSUER_VERIFY_EXCEPTION = "FS16";
    public static final String MERRCODE_MAPPER_FS17_VERIFY_ISECURITY_NOT_REGISTER    = "FS17";
    public static final String MERRCODE_MAPPER_FS18_VERIFY_ISECURITY_OPERATION_EXCEPTION = "FS18";
    public static final String MERRCODE_MAPPER_FS19_VERIFY__ISECURITY_PARAMETER_EXCEPTION = "FS19";
    public static final String MERRCODE_MAPPER_FS20_VERIFY_ISECURITY_REVOKED_EXCEPTION = "FS20";
    public static final String MERRCODE_MAPPER_FS21_VERIFY_ISECURITY_SUSPEND_XCEPTION = "FS21";
    public static final String MERRCODE_MAPPER_FS22_VERIFY_ISECURITY_VERIFY_EXCEPTION = "FS22";
    public static final String MERRCODE_MAPPER_FS31_SIGN_ISECURITYEXCEPTION          = "FS31";
    public static final String MERRCODE_MAPPER_FS32_SIGN_ISECURITY_CRYPTO_EXCEPTION  = "FS32";
    public static final String MERRCODE_MAPPER_FS33_SIGN_ISECURITY_OPERATION_EXCEPTION = "FS33";
    public static final String MERRCODE_MAPPER_FS34_SIGN_ISECURITY_PARAMETER_EXCEPTION = "FS34";
    public static final String MERRCODE_MAPPER_FS40_CAN_NOT_CONNECT_TO_ISECURITY     = "FS40";
    public static final String MERRCODE_MAPPER_FS41_IT_IS_NOT_SETUP_BANK_CERT        = "FS41";

    /**
     * The "FX" codes run FX01 to FX11. F005 and FX01 carry similar names but different values, so
     * a check for that condition needs to name the specific code it means.
     */
    public static final String MERRCODE_MAPPER_X01_FISC_SYSTEM_INTERMIT_SERVICE      = "FX01";
    public static final String MERRCODE_MAPPER_X02_FISC_CHECK_DATA_ERROR             = "FX02";
    public static final String MERRCODE_MAPPER_X03_A_SUM_OF_MONEY_SEND_TO_FISC       = "FX03";
    public static final String MERRCODE_MAPPER_X04_SERIAL_NUMBER_OF_CUSTOMS_PROCESS_IS_ERROR = "FX04";
    public static final String MERRCODE_MAPPER_X05_SERIAL_NUMBER_OF_VAN_PROCESS_IS_ERROR     = "FX05";
    public static final String MERRCODE_MAPPER_X06_VAN_SYSTEM_INTERMIT               = "FX06";
    public static final String MERRCODE_MAPPER_X07_A_SUM_OF_MONEY_DUPLICATE          = "FX07";
    public static final String MERRCODE_MAPPER_X08_MESSAGE_CHANGE_ERROR              = "FX08";
    public static final String MERRCODE_MAPPER_X09_SUM_OF_MESSAGE_ERROR              = "FX09";
    public static final String MERRCODE_MAPPER_X10_A_PAYMENT_VOUCHER_ERROR           = "FX10";
    public static final String MERRCODE_MAPPER_X11_CUSTOMS_NOT_ON_LINE               = "FX11";

    /**
     * Transfer-kind codes are three characters, which matches the three-character TransferKind
     * column.
     */
    public static final String TRANSFER_KIND_WITHDRAW_SELF_DEPOSIT_SELF              = "001";
    /**
     * This constant and the one above it hold the same value, "001", so a test against either name
     * matches the same rows. The same holds for the pairs with "002" and "004".
     */
    public static final String TRANSFER_KIND_WITHDRAW_SELF_DEPOIST_SELF              = "001";
    public static final String TRANSFER_KIND_WITHDRAW_SELF_DEPOSIT_OTHER             = "002";
    public static final String TRANSFER_KIND_WITHDRAW_SELF_DEPOIST_OTHER             = "002";
    public static final String TRANSFER_KIND_INTERBANK_DEPOSIT                       = "003";
    public static final String TRANSFER_KIND_WITHDRAW_OTHER_DEPOSIT_OTHER            = "004";
    public static final String TRANSFER_KIND_WITHDRAW_OTHER_DEPOIST_OTHER            = "004";
    /**
     * TRANSFER_KIND_REFUND is "012", which stays inside the three-character column.
     */
    public static final String TRANSFER_KIND_REFUND                                  = "012";

    /**
     * These two values are the flags that the EDI_FROM_ names give for the FromOtherBank column,
     * "Y" and "N".
     */
    public static final String EDI_FROM_OTHER_BANK                                   = "Y";
    public static final String EDI_FROM_MY_BANK                                      = "N";

    /**
     * This fixed value keeps the serialized form of the class stable across recompiles whenever
     * the entity is serialized.
     */
    private static final long serialVersionUID                = 5641504336735570284L;
    /**
     * Primary key. It is null on a new instance until it is set by hand or filled in by the
     * generator on save.
     */
    private String detailUnitId;
    /**
     * The full constructor fills inchg and txnmaster, but no accessors exist for them. Under
     * property access they live only in memory, and the stored link is carried by inchgUnitId and
     * masterUnitId.
     */
    private InchgBean                    inchg;
    private TxnMasterBean                txnmaster;
    private String vabId;
    private String stan;
    private String pcode;
    private String dataKind;
    private String fileName;
    private String fileContent;
    private String resultCode;
    private String transferKind;
    private String tranDate;
    private String procStatus;
    private String arriDate;
    private String processDateTime;
    private String rnameFlag;
    private String functype;
    private String bgmno;
    private String bgmdate;
    private String agono;
    private String agodate;
    private String paydate;
    private String cleardate;
    private String orderbank;
    private String merrcode;
    private String merrmsg;
    private String caName;
    private String userCn;
    private String csn;
    private String grpPos;
    private String msgPos;
    private String ictlno;
    private String msgRefNo;
    private String oriDetailUnitId;
    private String fromOtherBank;
    private String sendId;
    private String sendQual;
    /**
     * Starts as an empty set. There is no accessor for it, so under property access it is not
     * loaded from or written to the database.
     */
    private Set<TxnAutackBean> txnautacks = new HashSet<TxnAutackBean>(0);
    /**
     * Starts as a non-null empty set, so a new entity can be iterated without a null check. When
     * the row is loaded, Hibernate swaps in its own lazy collection through setTxncontrls.
     */
    private Set<TxncontrlBean> txncontrls = new HashSet<TxncontrlBean>(0);

    //foreign key columns mapped by hand instead of many-to-one relations
    private String masterUnitId;
    /**
     * Callers must copy the matching key strings in themselves. This entity does not load the
     * referenced master or inchg rows through these columns.
     */
    private String inchgUnitId;

    /**
     * Hibernate needs this no-argument constructor to create the instance before it fills it from
     * a result row.
     */
    public TxnDetailBean() {
    }

    /**
     * Presets the key. For example, this is useful when building a reference to an existing row by
     * its id.
     */
    public TxnDetailBean(String detailUnitId) {
        this.detailUnitId = detailUnitId;
    }

    /**
     * Assigns every argument as given, including null, and stores the two sets by reference. A
     * null set argument replaces the empty default. It does not set fileContent, masterUnitId or
     * inchgUnitId, so a caller that needs those columns must call their setters afterwards.
     */
    public TxnDetailBean(String detailUnitId, InchgBean inchg, TxnMasterBean txnmaster, String vabId, String stan, String pcode, String dataKind, String fileName, String resultCode, String transferKind, String tranDate, String procStatus, String arriDate, String processDateTime, String rnameFlag, String functype, String bgmno, String bgmdate, String agono, String agodate, String paydate, String cleardate, String orderbank, String merrcode, String merrmsg, String caName, String userCn, String csn, String grpPos, String msgPos, String ictlno, String msgRefNo, String oriDetailUnitId, String fromOtherBank, String sendId, String sendQual, Set<TxnAutackBean> txnautacks, Set<TxncontrlBean> txncontrls) {
        this.detailUnitId = detailUnitId;
        this.inchg = inchg;
        this.txnmaster = txnmaster;
        this.vabId = vabId;
        this.stan = stan;
        this.pcode = pcode;
        this.dataKind = dataKind;
        this.fileName = fileName;
        this.resultCode = resultCode;
        this.transferKind = transferKind;
        this.tranDate = tranDate;
        this.procStatus = procStatus;
        this.arriDate = arriDate;
        this.processDateTime = processDateTime;
        this.rnameFlag = rnameFlag;
        this.functype = functype;
        this.bgmno = bgmno;
        this.bgmdate = bgmdate;
        this.agono = agono;
        this.agodate = agodate;
        this.paydate = paydate;
        this.cleardate = cleardate;
        this.orderbank = orderbank;
        this.merrcode = merrcode;
        this.merrmsg = merrmsg;
        this.caName = caName;
        this.userCn = userCn;
        this.csn = csn;
        this.grpPos = grpPos;
        this.msgPos = msgPos;
        this.ictlno = ictlno;
        this.msgRefNo = msgRefNo;
        this.oriDetailUnitId = oriDetailUnitId;
        this.fromOtherBank = fromOtherBank;
        this.sendId = sendId;
        this.sendQual = sendQual;
        this.txnautacks = txnautacks;
        this.txncontrls = txncontrls;
    }

    /**
     * SendId is explicitly nullable and limited to 35 characters in the generated schema. The
     * setter does no length check.
     */
    @Column(name = "SendId", length = 35, nullable = true)
    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    /**
     * SendQual allows four characters and may be null.
     */
    @Column(name = "SendQual", length = 4, nullable = true)
    public String getSendQual() {
        return sendQual;
    }

    public void setSendQual(String sendQual) {
        this.sendQual = sendQual;
    }

    @Id
    @GenericGenerator(name = "txnDetailIdentifierGenerator", strategy = "com.syrorex.fedi.dao.hibernate.TxnDetailIdentifierGenerator")
    @GeneratedValue(generator = "txnDetailIdentifierGenerator")
    @Column(name = "DetailUnitId", unique = true, nullable = false, length = 14)
    public String getDetailUnitId() {
        return this.detailUnitId;
    }

    public void setDetailUnitId(String detailUnitId) {
        this.detailUnitId = detailUnitId;
    }

    /**
     * MasterUnitId has the same 14-character width as the detail key and is written exactly as
     * set. Leaving it null stores a row with no master link.
     */
    @Column(name = "MasterUnitId", length = 14)
    public String getMasterUnitId() {
        return masterUnitId;
    }

    public void setMasterUnitId(String masterUnitId) {
        this.masterUnitId = masterUnitId;
    }

    /**
     * InchgUnitId is a hand-mapped key of 14 characters, handled like MasterUnitId.
     */
    @Column(name = "InchgUnitId", length = 14)
    public String getInchgUnitId() {
        return inchgUnitId;
    }

    public void setInchgUnitId(String inchgUnitId) {
        this.inchgUnitId = inchgUnitId;
    }



    @Column(name = "VabId", length = 12)
    public String getVabId() {
        return this.vabId;
    }

    public void setVabId(String vabId) {
        this.vabId = vabId;
    }

    /**
     * Stan allows seven characters. The error code E003 is named for a failure to obtain this
     * number.
     */
    @Column(name = "Stan", length = 7)
    public String getStan() {
        return this.stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    /**
     * Pcode expects PCODE_FEDI or PCODE_FXML. Each is four characters, inside the seven-character
     * column.
     */
    @Column(name = "Pcode", length = 7)
    public String getPcode() {
        return this.pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    /**
     * DataKind is twelve characters wide, which holds both the eight-character file codes such as
     * "020100_I" and the host codes such as "1-020100".
     */
    @Column(name = "DataKind", length = 12)
    public String getDataKind() {
        return this.dataKind;
    }

    public void setDataKind(String dataKind) {
        this.dataKind = dataKind;
    }

    /**
     * FileName is limited to 64 characters in the schema. The setter does not trim or check the
     * value.
     */
    @Column(name = "FileName", length = 64)
    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * ResultCode is four characters wide, the same width as the MERRCODE values.
     */
    @Column(name = "ResultCode", length = 4)
    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * TransferKind holds one of the three-character TRANSFER_KIND codes.
     */
    @Column(name = "TransferKind", length = 3)
    public String getTransferKind() {
        return this.transferKind;
    }

    public void setTransferKind(String transferKind) {
        this.transferKind = transferKind;
    }

    /**
     * TranDate is a string column of 14 characters. No date parsing or validation happens in this
     * class.
     */
    @Column(name = "TranDate", length = 14)
    public String getTranDate() {
        return this.tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    /**
     * ProcStatus holds one of the PROCESS_STATUS codes. These mix digits "0" to "6" with the
     * letters H, E, R and B, and every one is a single character, which matches the length-1
     * column.
     */
    @Column(name = "ProcStatus", length = 1)
    public String getProcStatus() {
        return this.procStatus;
    }

    public void setProcStatus(String procStatus) {
        this.procStatus = procStatus;
    }

    /**
     * ArriDate shares the 14-character width used by TranDate and ProcessDateTime.
     */
    @Column(name = "ArriDate", length = 14)
    public String getArriDate() {
        return this.arriDate;
    }

    public void setArriDate(String arriDate) {
        this.arriDate = arriDate;
    }

    @Column(name = "ProcessDateTime", length = 14)
    public String getProcessDateTime() {
        return this.processDateTime;
    }

    public void setProcessDateTime(String processDateTime) {
        this.processDateTime = processDateTime;
    }

    /**
     * RNAME_FLAG holds a single character.
     */
    @Column(name = "RNAME_FLAG", length = 1)
    public String getRnameFlag() {
        return this.rnameFlag;
    }

    public void setRnameFlag(String rnameFlag) {
        this.rnameFlag = rnameFlag;
    }

    /**
     * FUNCTYPE is expected to hold FUNCTYPE_COPY or FUNCTYPE_ORIGINAL.
     */
    @Column(name = "FUNCTYPE", length = 1)
    public String getFunctype() {
        return this.functype;
    }

    public void setFunctype(String functype) {
        this.functype = functype;
    }

    /**
     * BGMNO and AGONO both allow 35 characters.
     */
    @Column(name = "BGMNO", length = 35)
    public String getBgmno() {
        return this.bgmno;
    }

    public void setBgmno(String bgmno) {
        this.bgmno = bgmno;
    }

    @Column(name = "BGMDATE", length = 14)
    public String getBgmdate() {
        return this.bgmdate;
    }

    public void setBgmdate(String bgmdate) {
        this.bgmdate = bgmdate;
    }

    @Column(name = "AGONO", length = 35)
    public String getAgono() {
        return this.agono;
    }

    public void setAgono(String agono) {
        this.agono = agono;
    }

    @Column(name = "AGODATE", length = 14)
    public String getAgodate() {
        return this.agodate;
    }

    public void setAgodate(String agodate) {
        this.agodate = agodate;
    }

    /**
     * PAYDATE and CLEARDATE allow 8 characters, against 14 for the other date columns, so they
     * hold a shorter string form.
     */
    @Column(name = "PAYDATE", length = 8)
    public String getPaydate() {
        return this.paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    @Column(name = "CLEARDATE", length = 8)
    public String getCleardate() {
        return this.cleardate;
    }

    public void setCleardate(String cleardate) {
        this.cleardate = cleardate;
    }

    /**
     * ORDERBANK is limited to three characters.
     */
    @Column(name = "ORDERBANK", length = 3)
    public String getOrderbank() {
        return this.orderbank;
    }

    public void setOrderbank(String orderbank) {
        this.orderbank = orderbank;
    }

    /**
     * MERRCODE stores one of the four-character MERRCODE constants. MERRCODE_DEFAULT "0000" is the
     * value named as the default.
     */
    @Column(name = "MERRCODE", length = 4)
    public String getMerrcode() {
        return this.merrcode;
    }

    public void setMerrcode(String merrcode) {
        this.merrcode = merrcode;
    }

    /**
     * MERRMSG allows up to 80 characters of message text that goes with MERRCODE. The setter
     * stores longer text unchanged.
     */
    @Column(name = "MERRMSG", length = 80)
    public String getMerrmsg() {
        return this.merrmsg;
    }

    public void setMerrmsg(String merrmsg) {
        this.merrmsg = merrmsg;
    }

    @Column(name = "CA_NAME", length = 70)
    public String getCaName() {
        return this.caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    @Column(name = "USER_CN", length = 35)
    public String getUserCn() {
        return this.userCn;
    }

    public void setUserCn(String userCn) {
        this.userCn = userCn;
    }

    @Column(name = "CSN", length = 8)
    public String getCsn() {
        return this.csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    /**
     * GrpPos and MsgPos are each four characters wide.
     */
    @Column(name = "GrpPos", length = 4)
    public String getGrpPos() {
        return this.grpPos;
    }

    public void setGrpPos(String grpPos) {
        this.grpPos = grpPos;
    }

    @Column(name = "MsgPos", length = 4)
    public String getMsgPos() {
        return this.msgPos;
    }

    public void setMsgPos(String msgPos) {
        this.msgPos = msgPos;
    }

    @Column(name = "ICTLNO", length = 14)
    public String getIctlno() {
        return this.ictlno;
    }

    public void setIctlno(String ictlno) {
        this.ictlno = ictlno;
    }

    @Column(name = "MsgRefNo", length = 14)
    public String getMsgRefNo() {
        return this.msgRefNo;
    }

    public void setMsgRefNo(String msgRefNo) {
        this.msgRefNo = msgRefNo;
    }

    /**
     * OriDetailUnitId has the same 14-character width as DetailUnitId. The mapping treats it as a
     * plain string and does not resolve it to another row.
     */
    @Column(name = "OriDetailUnitId", length = 14)
    public String getOriDetailUnitId() {
        return this.oriDetailUnitId;
    }

    public void setOriDetailUnitId(String oriDetailUnitId) {
        this.oriDetailUnitId = oriDetailUnitId;
    }


    // Hibernate one-to-many relation
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "txndetail")
    public Set<TxncontrlBean> getTxncontrls() {
        return txncontrls;
    }

    /**
     * Replacing the set changes only this object's view of the children. The TxncontrlBean rows
     * keep whatever txndetail they already point at.
     */
    public void setTxncontrls(Set<TxncontrlBean> txncontrls) {
        this.txncontrls = txncontrls;
    }

    /**
     * No length is given for FileContent, so schema generation uses the JPA default of 255
     * characters. The database column itself decides how much content is kept.
     */
    @Column(name = "FileContent")
    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    /**
     * FromOtherBank is meant for the EDI_FROM_OTHER_BANK or EDI_FROM_MY_BANK flag. No length is
     * declared, so schema generation falls back to the default width.
     */
    @Column(name = "FromOtherBank")
    public String getFromOtherBank() {
        return fromOtherBank;
    }

    public void setFromOtherBank(String fromOtherBank) {
        this.fromOtherBank = fromOtherBank;
    }

}
