/*
 * Builds the JSON request bodies the auth SDK sends, with a nested request class for each kind of
 * operation. Every request class extends AuthBaseReq, which owns a root JSONObject. A subclass's
 * marshall() fills a child object, attaches it to the root under its own key, and then calls
 * super.marshall(). The base call adds op_cmd and json_ver to the root, keeps the text in the json
 * field and returns it as bytes. The OpCmd codes tie each class to its operation, the static put
 * helpers at the end do every insertion, and several login-style requests also write a request-log
 * entry through UdbLogManager before serializing.
 */
package com.yy.udbauth;

import com.yy.udbauth.log.UdbLogManager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only as a namespace for the request types, the command codes and the shared JSON insertion
 * helpers; it has no fields or instances of its own.
 */
public class AuthRequest {
    
    /**
     * Operation codes. marshall() sends the selected code as a decimal string under op_cmd, so
     * LOGIN goes out as "1" and MULTI_LOGIN_LIST as "25". Codes 23 and 24 have no name here.
     */
    public interface OpCmd {
        /**
         * AuthBaseReq.opCmd() returns this, so a bare base instance that is marshalled carries
         * op_cmd "-1".
         */
        int UNKNOWN = -1;
        int LOGIN = 1;
        int CREDIT_LOGIN = 2;
        int TICKET_LOGIN = 3;
        int SEND_SMS = 4;
        int REGLOGIN = 5;
        int SMS_MODPWD = 6;
        int REFRESH_PIC = 7;
        int QUERY = 8;
        int QUICK_MODPWD = 9;
        int CLIENT_LOG = 10;
        int CHECK_SMSUP = 11;
        int VERIFY_SMSCODE = 12;
        int THIRD_PARTY_LOGIN = 13;
        int QRCODE_LOGIN = 14;
        int CANCEL = 15;
        int CHECK_MODPWD = 16;
        int CHECK_REGISTER = 17;
        int UNUSED_18 = 18;
        int ANONYMOUS = 19;
        int QRCODE_CHECK = 20;
        int QRCODE_CONFIRM = 21;
        int QRCODE_CANCEL = 22;
        int MULTI_LOGIN_LIST = 25;

        /**
         * Codes from 100 upward are used by OpenCheckAppReq, OpenPwdLoginReq and
         * OpenCreditLoginReq.
         */
        int OPEN_CHECK_APP = 100;
        int OPEN_PWD_LOGIN = 101;
        int OPEN_CREDIT_LOGIN = 102;
    }

    /**
     * 请求标志，按bit位定义。
     */
    public interface AuthFlags {
        /**
         * Each nonzero flag is a distinct single bit, so flags combine with bitwise OR and are
         * tested with AND. For example, FLAG_2 | FLAG_8 is 10, and 10 & FLAG_8 is nonzero. FLAG_0
         * sets no bit and stands for no flags.
         */
        int FLAG_0 = 0;
        int FLAG_1 = 1;
        int FLAG_2 = 2;
        int FLAG_4 = 4;
        int FLAG_8 = 8;
        int FLAG_16 = 16;
        int FLAG_32 = 32;
    }

    /**
     * Base of every request. Subclasses override opCmd() and getContext() and extend marshall():
     * they fill their child object into the root returned by getParentJsonObject(), then delegate
     * here. The class is Serializable, but the JSON tree itself is excluded from Java
     * serialization.
     */
    public static class AuthBaseReq implements Serializable {
        private static final long serialVersionUID = -2155227490328940982L;
        /**
         * Root of the outgoing message, shared between this class and the subclass marshall(). It
         * is transient, so Java serialization skips it. Repeated marshall() calls reuse it, and
         * JSONObject.put replaces an existing key, so the same keys are overwritten rather than
         * duplicated.
         */
        private transient JSONObject mRootJsonObject = new JSONObject();

        /**
         * Subclasses return their OP_CMD constant here; this default yields UNKNOWN (-1).
         */
        protected int opCmd() {
            return OpCmd.UNKNOWN;
        }

        /**
         * Sent as json_ver. The 0 here becomes "json_ver":"0", and no subclass in this document
         * overrides it.
         */
        protected int getJsonVer() {
            return 0;
        }

        /**
         * Gives subclasses access to the private root, so they can attach their child under their
         * own key before calling super.marshall().
         */
        protected JSONObject getParentJsonObject() {
            return mRootJsonObject;
        }

        /**
         * The base request carries no operation context; each subclass returns the context string
         * it was built with.
         */
        public String getContext() {
            return null;
        }

        /**
         * Holds the text produced by the latest marshall() call, and "{}" before the first call.
         * As a plain String field it is kept by Java serialization, even though the root object is
         * not.
         */
        protected String json = "{}"; // bak json string, sending time need.
        /**
         * Adds op_cmd and json_ver last, after the subclass child is already in place, and then
         * turns the whole root into text. For LoginReq the result looks like
         * {"pwd_login":{...},"op_cmd":"1","json_ver":"0"}, with keys in no fixed order. Both
         * numbers go out as JSON strings, not JSON numbers. getBytes() uses the platform default
         * charset, so any non-ASCII field values are encoded with that charset.
         */
        public byte[] marshall() {
            putString(mRootJsonObject, "op_cmd", Integer.toString(opCmd()));
            putString(mRootJsonObject, "json_ver", Integer.toString(getJsonVer()));
            json = mRootJsonObject.toString();
            return json.getBytes();
        }
    }

    /**
     * Password login. It sends the user name and the password value under pwd_login with op_cmd 1.
     */
    public static class LoginReq extends AuthBaseReq {
        private static final long serialVersionUID = -4229409087135379087L;
        public static final int OP_CMD = OpCmd.LOGIN;
        public String user; // 用户名
        public String passwordSha1; // 密码 SHA1
        /**
         * Sent as a decimal string, so the default 0 goes out as "0" rather than being left out.
         */
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String context; // 一次操作的唯一标识

        /**
         * Any null string argument is kept as null, and marshall() then omits that key, because
         * putString hands null to JSONObject.put.
         */
        public LoginReq(String user, String passwordSha1, int strategy, String strategyToken, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        /**
         * Widens the protected base method to public and returns LOGIN, which the base marshall()
         * writes as op_cmd.
         */
        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }
        /**
         * Builds the pwd_login child, attaches it to the root, and records a request-log entry
         * with the user and strategy. It then lets the base add op_cmd and json_ver and serialize.
         * The log call runs on every marshall(), so marshalling the same object twice logs twice.
         */
        @Override
        public byte[] marshall() {
            JSONObject pwdJsonObject = new JSONObject();
            putString(pwdJsonObject, "user", user);
            putString(pwdJsonObject, "password", passwordSha1);
            putString(pwdJsonObject, "strategy", Integer.toString(strategy));
            putString(pwdJsonObject, "stra_token", strategyToken);
            putString(pwdJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "pwd_login", pwdJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", OP_CMD, SdkGlobals.getAppId(), user, "0", Integer.toString(OP_CMD), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    /**
     * 免密登录接口
     */
    public static class CreditLoginReq extends AuthBaseReq {
        /**
         * Login by uid and a stored credit instead of a password. The child goes under
         * credit_login with op_cmd 2.
         */
        private static final long serialVersionUID = 7733784382956730164L;
        public static final int OP_CMD = OpCmd.CREDIT_LOGIN;
        public String uid; // 用户uid
        public String credit; // 免密凭证的值
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String context; // 一次操作的唯一标识

        /**
         * Use this form when the caller already holds the credit value.
         */
        public CreditLoginReq(String uid, String credit, int strategy, String strategyToken, String context) {
            this.uid = uid;
            this.credit = credit;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        /**
         * Looks up the credit for uid through AuthSDK at construction time. The value is therefore
         * fixed when the object is built, not when marshall() runs. If the lookup yields null, the
         * credit key is left out.
         */
        public CreditLoginReq(String uid, int strategy, String strategyToken, String context) {
            this.uid = uid;
            this.credit = AuthSDK.getCredit(uid);
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * Follows the same sequence as LoginReq: fill the credit_login child, attach it, write a
         * request-log entry identified by uid, then let the base add op_cmd and serialize.
         */
        @Override
        public byte[] marshall() {
            JSONObject creditLoginJsonObject = new JSONObject();
            putString(creditLoginJsonObject, "uid", uid);
            putString(creditLoginJsonObject, "credit", credit);
            putString(creditLoginJsonObject, "strategy", Integer.toString(strategy));
            putString(creditLoginJsonObject, "stra_token", strategyToken);
            putString(creditLoginJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "credit_login", creditLoginJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), "", uid, Integer.toString(OP_CMD), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    public static class TicketLoginReq extends AuthBaseReq {
        /**
         * Login with a ticket plus the app id the ticket belongs to, under ticket_login with
         * op_cmd 3.
         */
        private static final long serialVersionUID = -523781001157606608L;
        public static final int OP_CMD = OpCmd.TICKET_LOGIN;
        public String uid; // 用户uid
        public String ticket; // 票据
        public String ticketAppId; // 票据APPID
        public String context; // 一次操作的唯一标识

        /**
         * Mind the argument order: ticket comes before ticketAppId. The app id is sent under the
         * plain key appid.
         */
        public TicketLoginReq(String uid, String ticket, String ticketAppId, String context) {
            this.uid = uid;
            this.ticket = ticket;
            this.context = context;
            this.ticketAppId = ticketAppId;
        }
        @Override
        public int opCmd() {
            return OP_CMD;
        }
        public String getContext() {
            return context;
        }
        /**
         * No strategy is sent for this login, and the log entry passes null in the strategy
         * position. Otherwise it follows the same fill, attach, log and delegate order as the
         * other logins.
         */
        @Override
        public byte[] marshall() {
            JSONObject ticketLoginJsonObject = new JSONObject();
            putString(ticketLoginJsonObject, "uid", uid);
            putString(ticketLoginJsonObject, "ticket", ticket);
            putString(ticketLoginJsonObject, "appid", ticketAppId);
            putString(ticketLoginJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "ticket_login", ticketLoginJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), "", uid, Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static class ThirdPartyLoginReq extends AuthBaseReq {
        /**
         * Login with a token from an outside account source. Only five fields are covered by a
         * constructor; the rest are public and must be assigned directly before marshall(). Every
         * field is a String, including strategy, so an unset strategy is omitted rather than sent
         * as "0".
         */
        private static final long serialVersionUID = -8544219987024705511L;

        public static final int OP_CMD = OpCmd.THIRD_PARTY_LOGIN;
        public String source; // 第三方类型
        public String thirdSubSystem; // 第三方子系统
        public String requestType;
        public String tokenId; // 第三方还回的token
        public String thirdAppkey;
        public String partnerUid; // 第三方还回的uid
        public String tokenSecret;
        public String oauthUrl;
        public String channel;
        public String oauthType;
        
        public String flowId;
        public String reserve1;
        public String reserve2;
        public String reserve3;
        public String loginType;
        public String strategy;
        public String stra_token; 
        public String context;

        /**
         * Leaves every field null. Any field still null when marshall() runs is simply absent from
         * the 3rdtoken_login object.
         */
        public ThirdPartyLoginReq() {
        }

        /**
         * Sets the minimum set of fields. thirdAppkey, partnerUid, tokenSecret, oauthUrl, flowId,
         * the reserve fields and the rest stay null unless assigned afterwards.
         */
        public ThirdPartyLoginReq(String source, String thirdSubSystem, String requestType, String tokenId, String context) {
            this.source = source;
            this.thirdSubSystem = thirdSubSystem;
            this.requestType = requestType;
            this.tokenId = tokenId;
            this.context = context;

        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }
        public String getContext() {
            return context;
        }
        /**
         * Copies all eighteen fields into the 3rdtoken_login child, mapping field names to wire
         * keys: thirdSubSystem to third_sub_sys, loginType to third_login_type, flowId to flowid,
         * and so on.
         */
        @Override
        public byte[] marshall() {
            JSONObject thirdPartyLoginJsonObject = new JSONObject();
            putString(thirdPartyLoginJsonObject, "source", source);
            putString(thirdPartyLoginJsonObject, "third_sub_sys", thirdSubSystem);
            putString(thirdPartyLoginJsonObject, "request_type", requestType);
            putString(thirdPartyLoginJsonObject, "tokenid", tokenId);
            putString(thirdPartyLoginJsonObject, "third_appkey", thirdAppkey);
            putString(thirdPartyLoginJsonObject, "partner_uid", partnerUid);
            putString(thirdPartyLoginJsonObject, "token_secret", tokenSecret);
            putString(thirdPartyLoginJsonObject, "oauth_url", oauthUrl);
            putString(thirdPartyLoginJsonObject, "channel", channel);
            putString(thirdPartyLoginJsonObject, "oauth_type", oauthType);
            putString(thirdPartyLoginJsonObject, "flowid", flowId);
            putString(thirdPartyLoginJsonObject, "reserve1", reserve1);
            putString(thirdPartyLoginJsonObject, "reserve2", reserve2);
            putString(thirdPartyLoginJsonObject, "reserve3", reserve3);
            putString(thirdPartyLoginJsonObject, "context", context);
            putString(thirdPartyLoginJsonObject, "third_login_type", loginType);
            putString(thirdPartyLoginJsonObject, "stra_token", stra_token);
            putString(thirdPartyLoginJsonObject, "strategy", strategy);
            putJsonObject(getParentJsonObject(), "3rdtoken_login", thirdPartyLoginJsonObject);
            // Logs through saveRequestLog, identifying the account as source, an underscore, then
            // partnerUid. Java string concatenation turns a null part into "null": with source
            // "src1" and partnerUid unset, the entry reads "src1_null".
            UdbLogManager.getInstance().saveRequestLog("req_log", 1, SdkGlobals.getAppId(), source + "_" + partnerUid, 10, "", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static class SmsRegloginReq extends AuthBaseReq {
        /**
         * Registers with an SMS code and then logs in. It shares op_cmd 5 and the sms_reglogin key
         * with RegisterReq, and differs only in sending type 0.
         */
        private static final long serialVersionUID = -5185074958697095217L;
        public static final int OP_CMD = OpCmd.REGLOGIN;
        /**
         * Values written into sms_reglogin.type. This class always writes TYPE_REGISTER_AND_LOGIN,
         * as a string.
         */
        protected static final int TYPE_REGISTER_AND_LOGIN = 0; // 注册后登录
        protected static final int TYPE_REGISTER_ONLY = 1; // 注册
        public String mobile; // 手机号
        public String smsCode; // 短信验证码
        public String passwordSha1 = null; // 密码
        public String context;

        /**
         * 无密码注册
         */
        public SmsRegloginReq(String mobile, String smsCode, String context) {
            // With no password given, the password key is omitted from sms_reglogin.
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.passwordSha1 = null;
            this.context = context;
        }
        public SmsRegloginReq(String mobile, String smsCode, String passwordSha1, String context) {
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * Tells apart the two requests that share op_cmd 5, by parsing marshalled text such as the
         * json field and reading sms_reglogin.type. The type was written as the string "0", which
         * JSONObject.getInt converts to 0. So text from this class returns true, and text from
         * RegisterReq returns false. Malformed text, a missing sms_reglogin object or a
         * non-numeric type all raise JSONException and give false.
         */
        public static boolean isSmsRegloginReq(String json) {
            try {
                JSONObject root = new JSONObject(json);
                if (TYPE_REGISTER_AND_LOGIN == root.getJSONObject("sms_reglogin").getInt("type")) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        public byte[] marshall() {
            JSONObject regloginObject = new JSONObject();
            putString(regloginObject, "mobile", mobile);
            putString(regloginObject, "sms_code", smsCode);
            putString(regloginObject, "password", passwordSha1);
            putString(regloginObject, "type", Integer.toString(TYPE_REGISTER_AND_LOGIN));
            putString(regloginObject, "context", context);
            putJsonObject(getParentJsonObject(), "sms_reglogin", regloginObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), mobile, "0", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static class RegisterReq extends AuthBaseReq {
        /**
         * Register-only counterpart of SmsRegloginReq. It uses the same child key and op_cmd, but
         * type 1 instead of 0.
         */
        private static final long serialVersionUID = -1754640489764223067L;

        public static final int OP_CMD = OpCmd.REGLOGIN;
        protected static final int TYPE_REGISTER_AND_LOGIN = 0; // 注册后登录
        protected static final int TYPE_REGISTER_ONLY = 1; // 注册
        public String mobile; // 手机号
        public String smsCode; // 短信验证码
        public String passwordSha1 = null; // 密码
        public String context;

        public RegisterReq(String mobile, String smsCode, String passwordSha1, String context) {
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * Mirror of isSmsRegloginReq: true only when sms_reglogin.type reads as 1. It returns
         * false for 0, any other number, or any JSON error.
         */
        public static boolean isRegisterReq(String json) {
            try {
                JSONObject root = new JSONObject(json);
                if (TYPE_REGISTER_ONLY == root.getJSONObject("sms_reglogin").getInt("type")) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        public byte[] marshall() {
            JSONObject regloginObject = new JSONObject();
            putString(regloginObject, "mobile", mobile);
            putString(regloginObject, "sms_code", smsCode);
            putString(regloginObject, "password", passwordSha1);
            // This class always writes TYPE_REGISTER_ONLY, the value isRegisterReq looks for.
            putString(regloginObject, "type", Integer.toString(TYPE_REGISTER_ONLY));
            putString(regloginObject, "context", context);
            putJsonObject(getParentJsonObject(), "sms_reglogin", regloginObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), mobile, "0", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static class SmsModPwdReq extends AuthBaseReq {
        /**
         * Sets a new password after SMS verification. It has two modes, and marshall() tells them
         * apart only by whether user is null.
         */
        private static final long serialVersionUID = 5177176641334949964L;
        public static final int OP_CMD = OpCmd.SMS_MODPWD;
        public String user; // 安全手机号对应的用户名
        public String loginMobile; // 登录手机号
        public String secMobile; // 安全手机号
        public String smsCode; // 短信验证码
        public String passwordSha1; // 新密码
        public String context;

        /**
         * 短信找回密码接口
         */
        public SmsModPwdReq(String mobile, String passwordSha1, String smsCode, String context) {
            // Recovery mode. user is forced to null and secMobile stays unset, so marshall() sends
            // loginMobile as mobile and leaves out user. In both constructors the password
            // argument comes before the SMS code.
            this.loginMobile = mobile;
            this.user = null;
            this.passwordSha1 = passwordSha1;
            this.smsCode = smsCode;
            this.context = context;
        }
        /**
         * 修改密码接口
         */
        public SmsModPwdReq(String user, String secMobile, String passwordSha1, String smsCode, String context) {
            // Change mode for a named user: marshall() sends secMobile as mobile. If user is
            // passed as null here, marshall() reads loginMobile instead, which this constructor
            // does not set, so no mobile key appears.
            this.user = user;
            this.secMobile = secMobile;
            this.passwordSha1 = passwordSha1;
            this.smsCode = smsCode;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * The mobile key carries loginMobile or secMobile depending on user. The new password goes
         * under pwd rather than password, and the child is keyed sms_modpawd. The log entry names
         * loginMobile in recovery mode and the user otherwise.
         */
        @Override
        public byte[] marshall() {
            JSONObject smsModPwdJsonObject = new JSONObject();
            putString(smsModPwdJsonObject, "mobile", user == null ? loginMobile : secMobile);
            putString(smsModPwdJsonObject, "user", user);
            putString(smsModPwdJsonObject, "sms_code", smsCode);
            putString(smsModPwdJsonObject, "pwd", passwordSha1);
            putString(smsModPwdJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "sms_modpawd", smsModPwdJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), user == null ? loginMobile : user, "0", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static  class QuickModPwdReq extends AuthBaseReq {
        /**
         * Sets a new password for a user name with no SMS code. It sends user and pwd under
         * quick_modpwd with op_cmd 9.
         */
        private static final long serialVersionUID = 4136757518833473988L;
        public static final int OP_CMD = OpCmd.QUICK_MODPWD;
        public String user; // 用户名
        public String passwordSha1; // 密码
        public String context;

        public QuickModPwdReq(String user, String passwordSha1, String context) {
            super();
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }
        public String getContext() {
            return context;
        }
        /**
         * Fills the child, attaches it, logs the user, then delegates to the base for op_cmd and
         * serialization.
         */
        @Override
        public byte[] marshall() {
            JSONObject quickModPwdJsonObject = new JSONObject();
            putString(quickModPwdJsonObject, "user", user);
            putString(quickModPwdJsonObject, "pwd", passwordSha1);
            putString(quickModPwdJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "quick_modpwd", quickModPwdJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), user, "0", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }

    }

    public static class SendSmsReq extends AuthBaseReq {
        /**
         * Asks for an SMS code to be sent. The constructors differ in which of user, secMobile and
         * isUid they fill and which SMS type they pick; all of them funnel into the protected
         * seven-argument form.
         */
        private static final long serialVersionUID = 2263399049883589649L;
        public static final int OP_CMD = OpCmd.SEND_SMS;
        public static final int SMS_TYPE_REGISTER_OR_LOGIN = 1; // 自动区分登录或注册象
        public static final int SMS_TYPE_LOGIN_OR_MODPWD = 2; // 短信登录或短信找回密码
        /**
         * user_type values, chosen from isUid: "0" when user is a user name, "1" when it is a uid.
         */
        private final String USER_TYPE_USERNAME = "0";
        private final String USER_TYPE_UID = "1";
        public String user; // 用户名 或者 Uid
        public String secMobile; // 要发送到的安全手机号
        public boolean isUid;
        public int smsType = SMS_TYPE_REGISTER_OR_LOGIN; // 短信校验类型
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String context;

        /**
         * 按uid发送短信登录或短信找回密码的短信
         */
        public SendSmsReq(String uid, int strategy, String strategyToken, String context) {
            // uid form: isUid is true, so user_type is "1" and type is SMS_TYPE_LOGIN_OR_MODPWD
            // (sent as "2"). secMobile is null, so no sec_mobile key is sent.
            this(uid, null, true, SMS_TYPE_LOGIN_OR_MODPWD, strategy, strategyToken, context);
        }

        /**
         * <p>按短信校验类型发送短信
         *
         * @param account
         * @param smsType 短信校验类型
         */
        public SendSmsReq(String account, int smsType, int strategy, String strategyToken, String context) {
            // The caller picks the SMS type: SMS_TYPE_REGISTER_OR_LOGIN sends "type":"1". The
            // account goes out with user_type "0".
            this(account, null, false, smsType, strategy, strategyToken, context);
        }

        /**
         * <p>短信找回密码; 同时传用户名和安全手机号
         *
         * @param user        已登录的uid、也可以是用户名
         * @param secMobile   安全手机
         */
        public SendSmsReq(String user, String secMobile, int strategy, String strategyToken, String context) {
            // Sends both user and sec_mobile with type "2". user_type is "0" here whatever user
            // holds.
            this(user, secMobile, false, SMS_TYPE_LOGIN_OR_MODPWD, strategy, strategyToken, context);
        }

        /**
         * @param user          已登录的uid、也可以是用户名
         * @param secMobile     安全手机
         * @param smsType       短信校验类型
         */
        protected SendSmsReq(String user, String secMobile, boolean isUid, int smsType, int strategy, String strategyToken, String context) {
            // Shared by all the public forms. Being protected, it lets a subclass pick any
            // combination of uid flag and SMS type.
            this.user = user;
            this.secMobile = secMobile;
            this.isUid = isUid;
            this.smsType = smsType;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * strategy and type are ints, so they always appear as strings. sec_mobile, stra_token and
         * context appear only when non-null.
         */
        @Override
        public byte[] marshall() {
            JSONObject sendSmsJsonObject = new JSONObject();
            putString(sendSmsJsonObject, "user", user);
            putString(sendSmsJsonObject, "sec_mobile", secMobile);
            putString(sendSmsJsonObject, "user_type", isUid ? USER_TYPE_UID : USER_TYPE_USERNAME);
            putString(sendSmsJsonObject, "type", Integer.toString(smsType));
            putString(sendSmsJsonObject, "strategy", Integer.toString(strategy));
            putString(sendSmsJsonObject, "stra_token", strategyToken);
            putString(sendSmsJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "send_sms", sendSmsJsonObject);
            return super.marshall();
        }
    }

    public static class CheckSmsUpReq extends AuthBaseReq {
        /**
         * Request for CHECK_SMSUP, carrying user, password and an optional retry time under
         * check_smsup with op_cmd 11.
         */
        private static final long serialVersionUID = 5900893581401115351L;
        public static final int OP_CMD = OpCmd.CHECK_SMSUP;
        public String user;//注册手机对应的用户名(username、uid、mid、手机号)
        /**
         * Defaults to the empty string, but both constructors overwrite it. A null argument
         * therefore replaces the default, and the password key is then omitted.
         */
        public String passwordSha1 = "";//密码
        public long timeout; // 超时时间设定
        public String context;

        /**
         * Without a timeout argument the field stays 0, so retry_time is not sent.
         */
        public CheckSmsUpReq(String user, String passwordSha1, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.context = context;
        }

        /**
         * The int timeout widens into the long field.
         */
        public CheckSmsUpReq(String user, String passwordSha1, int timeout, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.timeout = timeout;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject checkSmsUpJsonObject = new JSONObject();
            putString(checkSmsUpJsonObject, "user", user);
            putString(checkSmsUpJsonObject, "password", passwordSha1);
            // Only a positive timeout is sent, as a decimal string: 30 becomes "30". A value of 0
            // or less passes null, which drops retry_time from the object.
            putString(checkSmsUpJsonObject, "retry_time", timeout > 0 ? "" + timeout : null);
            putString(checkSmsUpJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "check_smsup", checkSmsUpJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), user, "0", Integer.toString(OP_CMD), null, context, "0", null);
            return super.marshall();
        }
    }

    public static class CheckRegisterReq extends AuthBaseReq {
        /**
         * Sends a single user value under check_reg with op_cmd 17. No request-log entry is
         * written for it.
         */
        private static final long serialVersionUID = -1732455313478789789L;
        public static final int OP_CMD = OpCmd.CHECK_REGISTER;
        public String user;//注册mobile 或者 用户名
        public String context;

        @SuppressWarnings("unused")
        public CheckRegisterReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject checkRegJsonObject = new JSONObject();
            putString(checkRegJsonObject, "user", user);
            putString(checkRegJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "check_reg", checkRegJsonObject);
            return super.marshall();
        }
    }

    public static class CheckModPwdReq extends AuthBaseReq {
        /**
         * Same shape as CheckRegisterReq, but under check_modpwd with op_cmd 16.
         */
        private static final long serialVersionUID = -1732455313478844972L;
        public static final int OP_CMD = OpCmd.CHECK_MODPWD;
        public String user;//注册mobile 或者 用户名
        public String context;

        @SuppressWarnings("unused")
        public CheckModPwdReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject checkModPwdJsonObject = new JSONObject();
            putString(checkModPwdJsonObject, "user", user);
            putString(checkModPwdJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "check_modpwd", checkModPwdJsonObject);
            return super.marshall();
        }
    }

    public static class VerifySmsCodeReq extends AuthBaseReq {
        /**
         * Sends a user and an SMS code for checking. The key here is smscode, without the
         * underscore that sms_code has in the registration and password requests.
         */
        private static final long serialVersionUID = -5620158068709905833L;
        public static final int OP_CMD = OpCmd.VERIFY_SMSCODE;
        public String user;//注册手机对应的用户名(username、uid、mid、手机号)
        /**
         * The empty-string default is always replaced by the constructor argument; a null argument
         * drops the smscode key.
         */
        public String smsCode = "";//smscode的值
        public String context;

        public VerifySmsCodeReq(String user, String smsCode, String context) {
            this.user = user;
            this.smsCode = smsCode;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject verifySmsCodeJsonObject = new JSONObject();
            putString(verifySmsCodeJsonObject, "user", user);
            putString(verifySmsCodeJsonObject, "smscode", smsCode);
            putString(verifySmsCodeJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "verify_smscode", verifySmsCodeJsonObject);
            return super.marshall();
        }
    }

    public static class RefreshPicReq extends AuthBaseReq {
        /**
         * Carries just the user and context under refresh_pic with op_cmd 7.
         */
        private static final long serialVersionUID = 6946020940099296736L;
        public static final int OP_CMD = OpCmd.REFRESH_PIC;
        public String user;//注册手机对应的用户名(username、uid、mid、手机号)
        public String context;

        @SuppressWarnings("unused")
        public RefreshPicReq(String user, String context) {
            this.user = user;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject refreshPicJsonObject = new JSONObject();
            putString(refreshPicJsonObject, "user", user);
            putString(refreshPicJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "refresh_pic", refreshPicJsonObject);
            return super.marshall();
        }
    }

    public static class QRCodeCheckReq extends AuthBaseReq {
        /**
         * First of three requests with the same qrid, mob_context and context shape. They differ
         * only in op_cmd and child key: qrcode_check (20), qrcode_confirm (21) and qrcode_cancel
         * (22).
         */
        private static final long serialVersionUID = 694602094009928456L;
        public static final int OP_CMD = OpCmd.QRCODE_CHECK;
        public String qrId;//扫码二维码对应特征数据
        public String mobContext;//移动端context，
        public String context;

        @SuppressWarnings("unused")
        public QRCodeCheckReq(String qrId, String mobContext, String context) {
            this.qrId = qrId;
            this.mobContext = mobContext;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject qrCodeCheckJsonObject = new JSONObject();
            putString(qrCodeCheckJsonObject, "qrid", qrId);
            putString(qrCodeCheckJsonObject, "mob_context", mobContext);
            putString(qrCodeCheckJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "qrcode_check", qrCodeCheckJsonObject);
            return super.marshall();
        }
    }


    public static class QRCodeConfirmReq extends AuthBaseReq {
        /**
         * Shares the qrid, mob_context and context layout with QRCodeCheckReq, but adds a shorter
         * constructor.
         */
        private static final long serialVersionUID = 69345120099296736L;
        public static final int OP_CMD = OpCmd.QRCODE_CONFIRM;
        public String qrId;//扫码二维码对应特征数据
        public String mobContext;//移动端context，
        public String context;

        @SuppressWarnings("unused")
        public QRCodeConfirmReq(String qrId, String context) {
            // Leaves mobContext null, so mob_context is left out of qrcode_confirm.
            this(qrId, null, context);
        }

        public QRCodeConfirmReq(String qrId, String mobContext, String context) {
            this.qrId = qrId;
            this.mobContext = mobContext;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject qrCodeConfirmJsonObject = new JSONObject();
            putString(qrCodeConfirmJsonObject, "qrid", qrId);
            putString(qrCodeConfirmJsonObject, "mob_context", mobContext);
            putString(qrCodeConfirmJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "qrcode_confirm", qrCodeConfirmJsonObject);
            return super.marshall();
        }
    }

    public static class QRCodeCancelReq extends AuthBaseReq {
        private static final long serialVersionUID = 69345154326532964L;
        public static final int OP_CMD = OpCmd.QRCODE_CANCEL;
        public String qrId;//扫码二维码对应特征数据
        public String mobContext;//移动端context，
        public String context;

        @SuppressWarnings("unused")
        public QRCodeCancelReq(String qrId, String context) {
            // Leaves mobContext null, so mob_context is left out of qrcode_cancel.
            this(qrId, null, context);
        }

        public QRCodeCancelReq(String qrId, String mobContext, String context) {
            this.qrId = qrId;
            this.mobContext = mobContext;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject qrCodeCancelJsonObject = new JSONObject();
            putString(qrCodeCancelJsonObject, "qrid", qrId);
            putString(qrCodeCancelJsonObject, "mob_context", mobContext);
            putString(qrCodeCancelJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "qrcode_cancel", qrCodeCancelJsonObject);
            return super.marshall();
        }
    }

    public static class QRCodeLoginReq extends AuthBaseReq {
        /**
         * Login with loginData under qrcode_login with op_cmd 14. Unlike the three QR requests
         * above, it also carries a strategy and a strategy token.
         */
        private static final long serialVersionUID = 693451564546136L;
        public static final int OP_CMD = OpCmd.QRCODE_LOGIN;
        public String loginData;//登录数据
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String context;

        public QRCodeLoginReq(String loginData, int strategy, String strategyToken, String context) {
            this.loginData = loginData;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject qrCodeLoginJsonObject = new JSONObject();
            putString(qrCodeLoginJsonObject, "login_data", loginData);
            // strategy is an int, so it is always present, as "0" when left at the default.
            putString(qrCodeLoginJsonObject, "strategy", Integer.toString(strategy));
            putString(qrCodeLoginJsonObject, "stra_token", strategyToken);
            putString(qrCodeLoginJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "qrcode_login", qrCodeLoginJsonObject);
            return super.marshall();
        }
    }

    public static class CancelReq extends AuthBaseReq {
        /**
         * Carries nothing but a context, under cancel_req with op_cmd 15.
         */
        private static final long serialVersionUID = -7809869704419138693L;
        public static final int OP_CMD = OpCmd.CANCEL;
        public String context;

        @SuppressWarnings("unused")
        public CancelReq(String context) {
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject cancelJsonObject = new JSONObject();
            putString(cancelJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "cancel_req", cancelJsonObject);
            return super.marshall();
        }
    }

    public static class AnonymousReq extends AuthBaseReq {
        /**
         * Sends picCode and context under anonymous_login with op_cmd 19; a null picCode omits the
         * piccode key.
         */
        private static final long serialVersionUID = -780986970448978975L;
        public static final int OP_CMD = OpCmd.ANONYMOUS;
        public String picCode;
        public String context;

        /**
         * Note the argument order: context comes first here, while most other constructors take it
         * last.
         */
        public AnonymousReq(String context, String picCode) {
            super();
            this.context = context;
            this.picCode = picCode;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }
        public String getContext() {
            return context;
        }
        @Override
        public byte[] marshall() {
            JSONObject anonymousLoginJsonObject = new JSONObject();
            putString(anonymousLoginJsonObject, "piccode", picCode);
            putString(anonymousLoginJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "anonymous_login", anonymousLoginJsonObject);
            return super.marshall();
        }

    }

    protected static class ClientLogReq extends AuthBaseReq {
        /**
         * Sends a client log line under client_log with op_cmd 10. The class is protected, so only
         * this package and subclasses of AuthRequest can build it.
         */
        private static final long serialVersionUID = -2565519774640032425L;
        public static final int OP_CMD = OpCmd.CLIENT_LOG;
        public String user;
        public int level;
        public String localtime;
        public String context;
        public String detail;

        /**
         * @param user        用户名字 或者uid
         * @param level       日志级别
         * @param detail      日志内容
         */
        public ClientLogReq(String user, int level, String detail) {
            // localtime and context are taken at construction time, not at marshall(). The context
            // is the creation time as a decimal millisecond count, so two logs created in the same
            // millisecond share a context.
            this.user = user;
            this.level = level;
            this.localtime = DeviceInfoUtils.currentTimestamp();
            this.context = Long.toString(System.currentTimeMillis());
            this.detail = detail;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject logJsonObject = new JSONObject();
            putString(logJsonObject, "user", user);
            // The level int is sent as its decimal string, like the other numeric fields.
            putString(logJsonObject, "level", Integer.toString(level));
            putString(logJsonObject, "local_time", localtime);
            putString(logJsonObject, "detail", detail);
            putString(logJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "client_log", logJsonObject);
            return super.marshall();
        }
    }

    public static class QueryReq extends AuthBaseReq {
        /**
         * Query request under query with op_cmd 8. queryType should be one of the TYPE_QUERY
         * constants and is sent as its number: TYPE_QUERY_OTP gives "type":"3".
         */
        private static final long serialVersionUID = -1688327466240443212L;
        public static final int OP_CMD = OpCmd.QUERY;
        public static final int TYPE_QUERY_TICKET = 1;
        public static final int TYPE_QUERY_WEBCOOKIE = 2;
        public static final int TYPE_QUERY_OTP = 3;
        public int queryType; // 查询类型
        public String uid;
        public String appid;
        public String productId; // 票据产品ID
        public String context;

        /**
         * 按查询类型查询
         */
        public QueryReq(String uid, String appid, int queryType, String context) {
            // productId has no constructor argument and stays null unless assigned afterwards.
            this.queryType = queryType;
            this.uid = uid;
            this.appid = appid;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject queryJsonObject = new JSONObject();
            putString(queryJsonObject, "type", Integer.toString(queryType));
            putString(queryJsonObject, "uid", uid);
            putString(queryJsonObject, "appid", appid);
            // Sent only if productId was assigned before marshall(); otherwise the key is absent.
            putString(queryJsonObject, "product_id", productId);
            putString(queryJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "query", queryJsonObject);
            return super.marshall();
        }
    }

    /**
     * open api， 验证app合法性
     */
    public static class OpenCheckAppReq extends AuthBaseReq {
        /**
         * Carries appid, appSign, deviceId and uid under app_check_req with op_cmd 100.
         */
        private static final long serialVersionUID = 5494653124928456L;
        public static final int OP_CMD = OpCmd.OPEN_CHECK_APP;
        public String appid;
        public String appSign;
        public String deviceId;
        public String uid;
        public String context;

        public OpenCheckAppReq(String appid, String appSign, String deviceId, String uid, String context) {
            this.appid = appid;
            this.appSign = appSign;
            this.deviceId = deviceId;
            this.uid = uid;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject checkAppJsonObject = new JSONObject();
            putString(checkAppJsonObject, "appid", appid);
            putString(checkAppJsonObject, "appsign", appSign);
            putString(checkAppJsonObject, "device_id", deviceId);
            putString(checkAppJsonObject, "uid", uid);
            putString(checkAppJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "app_check_req", checkAppJsonObject);
            return super.marshall();
        }
    }

    /**
     * open api，对应于LoginReq
     */
    public static class OpenPwdLoginReq extends AuthBaseReq {
        /**
         * Same fields as LoginReq plus appid, appsign and device_id, under pwd_login_auth with
         * op_cmd 101.
         */
        private static final long serialVersionUID = -345124578579279087L;
        public static final int OP_CMD = OpCmd.OPEN_PWD_LOGIN;
        public String user; // 用户名
        public String passwordSha1; // 密码 SHA1
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String appid;
        public String appSign;
        public String deviceId;
        public String context;

        /**
         * Argument order: user, password, strategy and token first, then app id, app signature and
         * device id, with context last.
         */
        public OpenPwdLoginReq(String user, String passwordSha1, int strategy, String strategyToken, String appid, String appSign, String deviceId, String context) {
            this.user = user;
            this.passwordSha1 = passwordSha1;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.appid = appid;
            this.appSign = appSign;
            this.deviceId = deviceId;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        /**
         * Fills the pwd_login_auth child, attaches it, writes a request-log entry with the user
         * and strategy, then delegates to the base.
         */
        @Override
        public byte[] marshall() {
            JSONObject pwdJsonObject = new JSONObject();
            putString(pwdJsonObject, "user", user);
            putString(pwdJsonObject, "password", passwordSha1);
            putString(pwdJsonObject, "strategy", Integer.toString(strategy));
            putString(pwdJsonObject, "stra_token", strategyToken);
            putString(pwdJsonObject, "appid", appid);
            putString(pwdJsonObject, "appsign", appSign);
            putString(pwdJsonObject, "device_id", deviceId);
            putString(pwdJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "pwd_login_auth", pwdJsonObject);
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), user, "0", Integer.toString(OP_CMD), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    /**
     * open api，对应于CreditLoginReq
     */
    public static class OpenCreditLoginReq extends AuthBaseReq {
        /**
         * Same fields as CreditLoginReq plus the app identity, under credit_login_auth with op_cmd
         * 102. The credit must be supplied by the caller; no constructor here looks it up.
         */
        private static final long serialVersionUID = -3798767449279087L;
        public static final int OP_CMD = OpCmd.OPEN_CREDIT_LOGIN;
        public String uid; // 用户uid
        public String credit; // 免密凭证的值
        public int strategy = 0; // 传递策略值
        public String strategyToken;
        public String appid;
        public String appSign;
        public String deviceId;
        public String context;

        public OpenCreditLoginReq(String uid, String credit, int strategy, String strategyToken, String appid, String appSign, String deviceId, String context) {
            this.uid = uid;
            this.credit = credit;
            this.strategy = strategy;
            this.strategyToken = strategyToken;
            this.appid = appid;
            this.appSign = appSign;
            this.deviceId = deviceId;
            this.context = context;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject creditJsonObject = new JSONObject();
            putString(creditJsonObject, "uid", uid);
            putString(creditJsonObject, "credit", credit);
            putString(creditJsonObject, "strategy", Integer.toString(strategy));
            putString(creditJsonObject, "stra_token", strategyToken);
            putString(creditJsonObject, "appid", appid);
            putString(creditJsonObject, "appsign", appSign);
            putString(creditJsonObject, "device_id", deviceId);
            putString(creditJsonObject, "context", context);
            putJsonObject(getParentJsonObject(), "credit_login_auth", creditJsonObject);
            // The log entry identifies the request by uid and includes the strategy, as in the
            // password variant.
            UdbLogManager.getInstance().logRequestDetail("req_log", 1, SdkGlobals.getAppId(), uid, "0", Integer.toString(OP_CMD), Integer.toString(strategy), context, "0", null);
            return super.marshall();
        }
    }

    public static class GetMultiLoginListReq extends AuthBaseReq {
        /**
         * Asks for the multi-login list of a uid, optionally with a list of app ids, under
         * getmultiLogin with op_cmd 25.
         */
        public static final int OP_CMD = OpCmd.MULTI_LOGIN_LIST;
        public String context ;
        public String uid ;
        /**
         * The list reference is stored as given and read only when marshall() runs, so entries
         * added before marshalling are included.
         */
        public List<String> appIds ;

        /**
         * context is the first argument here, not the last.
         */
        public GetMultiLoginListReq(String context ,String uid ,List<String> appIds) {
            this.context = context;
            this.uid = uid;
            this.appIds = appIds;
        }

        @Override
        public int opCmd() {
            return OP_CMD;
        }

        public String getContext() {
            return context;
        }

        @Override
        public byte[] marshall() {
            JSONObject multiLoginJsonObject = new JSONObject();
            putString(multiLoginJsonObject, "uid", uid);
            putString(multiLoginJsonObject, "context", context);

            // A null or empty list leaves the appIds key out entirely rather than sending an empty
            // array. Otherwise the ids are copied in list order: a list of "a" and "b" becomes the
            // JSON array ["a","b"].
            if(appIds != null && appIds.size() > 0) {
                JSONArray appIdArray = new JSONArray();
                for(String appId:  appIds) {
                    appIdArray.put(appId);
                }
                putJsonArray(multiLoginJsonObject, "appIds", appIdArray);
            }

            putJsonObject(getParentJsonObject(), "getmultiLogin", multiLoginJsonObject);
            return super.marshall();
        }
    }
    
    /**
     * Every string field goes through here. JSONObject.put with a null value removes the key,
     * which is how unset fields disappear from the output. A JSONException, thrown for instance on
     * a null name, is printed and ignored, so marshall() does not fail because of it.
     */
    protected static void putString(JSONObject jsonObject, String name, String value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a child object to its parent, swallowing JSONException the same way as putString.
     */
    protected static void putJsonObject(JSONObject jsonObject, String name, JSONObject value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Called only for the appIds array in GetMultiLoginListReq; exceptions are printed and ignored
     * like in the other helpers.
     */
    protected static void putJsonArray(JSONObject jsonObject, String name, JSONArray value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
