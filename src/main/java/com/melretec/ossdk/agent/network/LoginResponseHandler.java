/*
 * Turns raw server responses from account, payment, SMS and configuration requests into SDK state
 * and callbacks. Each public handler wraps the response in a ResponseParser and branches on
 * isSuccess. On success it fills a UserInfo or result values from the response, stores the account
 * through AccountUtils, starts reporting and informs the game or a callback. On failure it logs
 * the body, shows a toast and passes a message to a listener. Login failures go to the login or
 * switch-account listener of FoyoOSSDK, chosen by the static BaseLoginActivity.loginType.
 */
package com.melretec.ossdk.agent.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melretec.ossdk.agent.FoyoOSSDK;
import com.melretec.ossdk.agent.listener.OSCheckLoginListener;
import com.melretec.ossdk.agent.listener.OSLoginListener;
import com.melretec.ossdk.agent.listener.OSPayListener;
import com.melretec.ossdk.agent.manager.ActivityStack;
import com.melretec.ossdk.agent.manager.AreaCode;
import com.melretec.ossdk.agent.manager.ConfigManager;
import com.melretec.ossdk.agent.manager.GlobalBean;
import com.melretec.ossdk.agent.model.LoginRequest;
import com.melretec.ossdk.agent.model.UserInfo;
import com.melretec.ossdk.agent.ui.BaseLoginActivity;
import com.melretec.ossdk.agent.ui.OSApplication;
import com.melretec.ossdk.agent.ui.OSPhoneLoginActivity;
import com.melretec.ossdk.agent.util.AccountUtils;
import com.melretec.ossdk.agent.util.DialogUtils;
import com.melretec.ossdk.agent.util.LoginHelper;
import com.melretec.ossdk.agent.util.ReportScheduler;
import com.melretec.ossdk.agent.util.ResourceUtil;
import com.melretec.ossdk.agent.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and builds its own ResponseParser, so there is no instance state. The
 * handlers do read global state, OSApplication.sContext, BaseLoginActivity.loginType and the
 * FoyoOSSDK singleton, which must exist before any handler runs.
 */
public class LoginResponseHandler {

    /**
     * 向登录或切换账号监听器回调具体的登录失败错误消息
     */
    private static void notifyLoginFail(int code, String msg) {

        // The text sent to the listener always comes from the code lookup, so an unmapped code
        // such as 5 reaches the game as the fyos_unknown_error string.
        String errMsg = getErrorMessage(code);

        // loginType 0 means a normal login flow and any other value an account switch, which sends
        // the failure to the switch-account listener instead. A missing listener is only logged,
        // never thrown.
        if (BaseLoginActivity.loginType == 0) {
            OSLoginListener listener = FoyoOSSDK.getInstance().getLoginListener();
            if (listener != null) {
                listener.osLoginFail(errMsg);
            } else {
                Log.e("OSSDK", "getLoinListener == null");
            }

        } else {

            OSLoginListener listener = FoyoOSSDK.getInstance().getSwitchAccountListener();
            if (listener != null) {
                listener.osLoginFail(errMsg);
            } else {
                Log.e("OSSDK", "getSwitchAccountListener == null");
            }

        }

    }

    /**
     * Used by handleSuccessCallback to pass a server failure message to the game; nothing happens
     * when no pay listener is registered.
     */
    private static void notifyPayStatus(String msg) {

        OSPayListener listener = FoyoOSSDK.getInstance().getPayListener();

        if (listener != null) {
            listener.onGpStatus(msg);
        }
    }



    /**
     * Maps a server error code to a localized string by first choosing a resource key name and
     * then resolving it. Example: -2213 selects fyos_pwd_incorrect, while any code without a case,
     * including 0 or a positive value, keeps the fyos_unknown_error default.
     */
    private static String getErrorMessage(int code) {

        String errorMessageKey = "fyos_unknown_error";


        // Cases are grouped by the hundreds of the code: -10xx request and signature, -21xx game,
        // -22xx user, token and password, -23xx email, -24xx account, -25xx auth, -26xx pay type,
        // -27xx order, -28xx charge, -29xx SMS code and -30xx phone number. A new code needs both
        // a case here and a string resource with the chosen key.
        switch (code) {
            case -3006:
                errorMessageKey = "fyos_user_bind_phone_num";
                break;
            case -3005:
                errorMessageKey = "fyos_phone_num_binded";
                break;
            case -2802:
                errorMessageKey = "fyos_charge_app_failure";
                break;
            case -2801:
                errorMessageKey = "fyos_charge_process_running";
                break;
            case -3010:
                errorMessageKey = "fyos_phone_num_error";
                break;
            case -2901:
                errorMessageKey = "fyos_no_got_sms_code";
                break;
            case -2715:
                errorMessageKey = "fyos_product_id_exist";
                break;
            case -2714:
                errorMessageKey = "fyos_tm_unmatch";
                break;
            case -2713:
                errorMessageKey = "fyos_goodsid_nomatch";
                break;
            case -2712:
                errorMessageKey = "fyos_order_charged";
                break;
            case -2711:
                errorMessageKey = "fyos_order_plt_status_error";
                break;
            case -2710:
                errorMessageKey = "fyos_order_illegil";
                break;
            case -2709:
                errorMessageKey = "fyos_order_nopaid";
                break;
            case -2708:
                errorMessageKey = "fyos_order_app_unmatch";
                break;
            case -2707:
                errorMessageKey = "fyos_order_status_app_failure";
                break;
            case -2706:
                errorMessageKey = "fyos_order_status_failure";
                break;
            case -2705:
                errorMessageKey = "fyos_order_pay_duplicate";
                break;
            case -2704:
                errorMessageKey = "fyos_order_create_failure";
                break;
            case -2703:
                errorMessageKey = "fyos_order_oid_empty";
                break;
            case -2702:
                errorMessageKey = "fyos_order_not_exist";
                break;
            case -2701:
                errorMessageKey = "fyos_order_exist";
                break;
            case -2202:
                errorMessageKey = "fyos_user_not_exist";
                break;
            case -2201:
                errorMessageKey = "fyos_username_exist";
                break;
            case -2103:
                errorMessageKey = "fyos_game_closed";
                break;
            case -2102:
                errorMessageKey = "fyos_game_not_exist";
                break;
            case -2101:
                errorMessageKey = "fyos_gameid_empty";
                break;
            case -1024:
                errorMessageKey = "fyos_api_url_empty";
                break;
            case -1023:
                errorMessageKey = "fyos_response_illegil";
                break;
            case -1022:
                errorMessageKey = "fyos_response_empty";
                break;
            case -1021:
                errorMessageKey = "fyos_curl_error";
                break;
            case -1013:
                errorMessageKey = "fyos_base_param_error";
                break;
            case -1012:
                errorMessageKey = "fyos_version_not_compare";
                break;
            case -1011:
                errorMessageKey = "fyos_base_param_empty";
                break;
            case -1006:
                errorMessageKey = "fyos_request_too_much";
                break;
            case -1005:
                errorMessageKey = "fyos_request_too_frequent";
                break;
            case -1004:
                errorMessageKey = "fyos_ip_illegil";
                break;
            case -1003:
                errorMessageKey = "fyos_system_error";
                break;
            case -1002:
                errorMessageKey = "fyos_time_expired";
                break;
            case -1001:
                errorMessageKey = "fyos_sign_error";
                break;
            case -3003:
                errorMessageKey = "fyos_phone_num_unregistered";
                break;
            case -3002:
                errorMessageKey = "fyos_phone_num_registered";
                break;
            case -3001:
                errorMessageKey = "fyos_area_code_invalied";
                break;
            case -2907:
                errorMessageKey = "fyos_sms_code_limit";
                break;
            case -2906:
                errorMessageKey = "fyos_sms_code_double_checked_timeout";
                break;
            case -2905:
                errorMessageKey = "fyos_sms_code_used";
                break;
            case -2904:
                errorMessageKey = "fyos_sms_code_past_due";
                break;
            case -2903:
                errorMessageKey = "fyos_sms_code_invalied";
                break;
            case -2606:
                errorMessageKey = "fyos_payurl_create_failure";
                break;
            case -2605:
                errorMessageKey = "fyos_paytype_user_deny";
                break;
            case -2604:
                errorMessageKey = "fyos_paytype_gid_deny";
                break;
            case -2603:
                errorMessageKey = "fyos_paycid_illegil";
                break;
            case -2602:
                errorMessageKey = "fyos_payapi_not_exist";
                break;
            case -2601:
                errorMessageKey = "fyos_paytype_not_exist";
                break;
            case -2503:
                errorMessageKey = "fyos_auth_base_params_empty";
                break;
            case -2502:
                errorMessageKey = "fyos_auth_file_not_found";
                break;
            case -2501:
                errorMessageKey = "fyos_auth_code_error";
                break;
            case -2403:
                errorMessageKey = "fyos_account_not_member";
                break;
            case -2402:
                errorMessageKey = "fyos_account_not_exist";
                break;
            case -2401:
                errorMessageKey = "fyos_account_reached_max";
                break;
            case -2308:
                errorMessageKey = "fyos_email_send_fail";
                break;
            case -2307:
                errorMessageKey = "fyos_email_unverified";
                break;
            case -2306:
                errorMessageKey = "fyos_email_verified";
                break;
            case -2305:
                errorMessageKey = "fyos_email_bound";
                break;
            case -2304:
                errorMessageKey = "fyos_email_unbound";
                break;
            case -2303:
                errorMessageKey = "fyos_email_not_exist";
                break;
            case -2302:
                errorMessageKey = "fyos_email_exist";
                break;
            case -2301:
                errorMessageKey = "fyos_email_illegil";
                break;
            case -2215:
                errorMessageKey = "fyos_user_disabled_contact_customer";
                break;
            case -2214:
                errorMessageKey = "fyos_user_locked";
                break;
            case -2213:
                errorMessageKey = "fyos_pwd_incorrect";
                break;
            case -2212:
                errorMessageKey = "fyos_pwd_already_set";
                break;
            case -2211:
                errorMessageKey = "fyos_pwd_not_set";
                break;
            case -2210:
                errorMessageKey = "fyos_pwd_set_timeout";
                break;
            case -2209:
                errorMessageKey = "fyos_token_invalid";
                break;
            case -2208:
                errorMessageKey = "fyos_token_illegil";
                break;
            case -2207:
                errorMessageKey = "fyos_token_not_exist";
                break;
            case -2206:
                errorMessageKey = "fyos_token_create_error";
                break;
            case -2205:
                errorMessageKey = "fyos_user_test_param_error";
                break;
        }

        // The key is resolved against the application context rather than a caller's Context, so
        // this works without an Activity but needs OSApplication.sContext to be set.
        String errorMessage = OSApplication.sContext.getResources().getString(ResourceUtil.getStringId(errorMessageKey));

        return errorMessage;
    }


    /**
     * Handles an email registration response. isAutoLogin controls whether the plain password goes
     * into the user records; when it is false an empty string is stored instead.
     */
    public static void handleEmailRegister(Context context, String response, String passwd, boolean isAutoLogin) {

        UserInfo userInfo;

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            // Every field is read with optString or optInt, so a key missing from data yields an
            // empty string or 0 instead of an exception.
            userInfo = new UserInfo();
            userInfo.setUserId(parser.getData().optString("userid"));
            userInfo.setPassword(isAutoLogin ? passwd : "");
            userInfo.setToken(parser.getData().optString("token"));
            userInfo.setEmail(parser.getData().optString("email"));
            userInfo.setEmailState(parser.getData().optString("email_status"));
            userInfo.setNickName(parser.getData().optString("nickname"));
            userInfo.setUserType(parser.getData().optString("utype"));
            userInfo.setAutoLogin(parser.getData().optString("auto_login"));
            userInfo.setUnionid(parser.getData().optInt("unionid"));


            // The account is added to the email account list and the quick-login list, then saved
            // as the last user and made current, all before the registration event is reported and
            // the report tasks start.
            AccountUtils.addUserRecord(userInfo);
            AccountUtils.addQuickLoginRecord(userInfo);
            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            // Registration handlers send event id 103, while the login handlers send 105.
            ServerApi.getInstance().reportRoleEvent("103", null, 0);
            ReportScheduler.startReportTasks();

            // Email registration ends in a success dialog showing the address; unlike
            // handlePhoneRegister, it does not call LoginHelper.notifyLoginSuccess or finish the
            // activity stack here.
            DialogUtils.createRegisterSuccessDialog(context, userInfo.getEmail()).show();

        } else {

            // Only the illegal-email and email-taken codes get their own toast; any other code
            // shows the generic registration failure text. The listener still receives the mapped
            // message for the actual code.
            if (parser.getCode() == -2301) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_illegil")));
            } else if (parser.getCode() == -2302) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_exist")));
            } else {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_register_fail")));
            }

            notifyLoginFail(parser.getCode(), parser.getMessage());

            Log.i("OSSDK", response);
        }
    }

    /**
     * Handles a phone registration response. Unlike the email path, the password is always stored,
     * the phone number and area code come from mobile and phone_code, and success is announced to
     * the game at once.
     */
    public static void handlePhoneRegister(Context context, String response, String passwd) {

        UserInfo userInfo;

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            userInfo = new UserInfo();
            userInfo.setUserId(parser.getData().optString("userid"));
            userInfo.setPassword(passwd);
            userInfo.setToken(parser.getData().optString("token"));
            userInfo.setEmail(parser.getData().optString("email"));
            userInfo.setEmailState(parser.getData().optString("email_status"));
            userInfo.setNickName(parser.getData().optString("nickname"));
            userInfo.setUserType(parser.getData().optString("utype"));
            userInfo.setAutoLogin(parser.getData().optString("auto_login"));
            userInfo.setUnionid(parser.getData().optInt("unionid"));
            userInfo.setAreaCode(parser.getData().optString("phone_code"));
            userInfo.setPhoneNum(parser.getData().optString("mobile"));

            // Tag 1 marks a phone account, the same value handleLoginResult and handleCheckLogin
            // use to pick the phone record list.
            userInfo.setTag(1);

            AccountUtils.addPhoneLoginRecord(userInfo);
            AccountUtils.addQuickLoginRecord(userInfo);
            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            ServerApi.getInstance().reportRoleEvent("103", null, 0);
            ReportScheduler.startReportTasks();

            // The game is notified first, then the success toast is shown, and last every SDK
            // activity in ActivityStack is finished.
            LoginHelper.notifyLoginSuccess();
            ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_phone_register_success")));
            ActivityStack.getInstance().finishAll();

        } else {

            if (parser.getCode() == -2301) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_illegil")));
            } else if (parser.getCode() == -2302) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_exist")));
            } else {
                // Codes other than the two email ones show the mapped server message; for example
                // -3002 shows the fyos_phone_num_registered string.
                ToastUtil.showCustomToast(getErrorMessage(parser.getCode()));
            }

            // This path always reports to the login listener, whatever BaseLoginActivity.loginType
            // holds, instead of going through notifyLoginFail.
            OSLoginListener listener = FoyoOSSDK.getInstance().getLoginListener();

            if (listener != null) {
                listener.osLoginFail(getErrorMessage(parser.getCode()));
            }

            Log.i("OSSDK", response);
        }
    }



    /**
     * Handles a password login response for an email account (tag 0) or phone account (tag 1).
     * isAutoLogin decides whether the password is kept, as in handleEmailRegister. The dialog, if
     * still showing, is dismissed only on success.
     */
    public static void handleLoginResult(String response, String password, Dialog dialog, boolean isAutoLogin, int tag) {
        UserInfo userInfo = null;

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            JSONObject data = parser.getData();
            // A success flag without a data object is treated as a failure. The listener gets the
            // message for the response code, and nothing is saved.
            if(null == data){
                notifyLoginFail(parser.getCode(), getErrorMessage(parser.getCode()));
                return;
            }

            userInfo = new UserInfo();
            userInfo.setUserId(data.optString("userid"));
            userInfo.setPassword(isAutoLogin ? password : "");
            userInfo.setToken(data.optString("token"));
            userInfo.setEmail(data.optString("email"));
            userInfo.setEmailState(data.optString("email_status"));
            userInfo.setNickName(data.optString("nickname"));
            userInfo.setUserType(data.optString("utype"));
            userInfo.setAutoLogin(data.optString("auto_login"));
            userInfo.setUnionid(data.optInt("unionid"));
            // The tag is stored on the user and also selects the per-type list below. A tag other
            // than 0 or 1 skips both lists, yet the account still becomes the quick-login, last
            // and current user.
            userInfo.setTag(tag);

            if (tag == 0) {
                AccountUtils.addUserRecord(userInfo);
            } else if (tag == 1) {
                // Phone number and area code are read only for phone logins, so an email login
                // leaves them unset.
                userInfo.setPhoneNum(data.optString("mobile"));
                userInfo.setAreaCode(data.optString("phone_code"));
                AccountUtils.addPhoneLoginRecord(userInfo);
            }

            AccountUtils.addQuickLoginRecord(userInfo);
            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            ServerApi.getInstance().reportRoleEvent("105", null, 0);
            ReportScheduler.startReportTasks();

            // The game is notified before the dialog is dismissed and every SDK activity is
            // finished.
            LoginHelper.notifyLoginSuccess();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ActivityStack.getInstance().finishAll();

        } else {

            // Failure shows two toasts in sequence. The first is a category message: missing
            // email, illegal email or a generic retry prompt. The second is the mapped text for
            // the exact code.
            if (parser.getCode() == -2303) {

                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_not_exist")));
            } else if (parser.getCode() == -2301) {

                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_illegil")));
            } else {

                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_login_fail_retry")));
            }

            ToastUtil.showCustomToast(getErrorMessage(parser.getCode()));
            notifyLoginFail(parser.getCode(), getErrorMessage(parser.getCode()));

            Log.i("OSSDK", response);
        }

    }


    /**
     * Handles a token-based login. Fields are read through parser.getString and getInt rather than
     * from getData(), and is_new is also captured. No listener is notified on either outcome;
     * failure only logs and shows the mapped message.
     */
    public static void handleTokenLogin(Context context, String response) {

        ResponseParser parser = new ResponseParser(response);
        if (parser.isSuccess() == true) {

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(parser.getString("userid"));
            userInfo.setToken(parser.getString("token"));
            userInfo.setEmail(parser.getString("email"));
            userInfo.setEmailState(parser.getString("email_status"));
            userInfo.setNickName(parser.getString("nickname"));
            userInfo.setUserType(parser.getString("utype"));
            userInfo.setAutoLogin(parser.getString("auto_login"));
            userInfo.setIsnew(parser.getString("is_new"));
            userInfo.setUnionid(parser.getInt("unionid"));
            // Only accounts for which isVip returns true are written to the account lists. With an
            // email the account goes to the email list. Otherwise both mobile and phone_code must
            // be non-empty to use the phone list. With neither, no list is updated, but the user
            // is still saved as last and current below.
            if (userInfo.isVip() == true) {
                String email = parser.getString("email");
                String phoneNumber = parser.getData().optString("mobile");
                String areaCode = parser.getData().optString("phone_code");
                if (!TextUtils.isEmpty(email)) {
                    AccountUtils.addUserRecord(userInfo);
                    AccountUtils.addQuickLoginRecord(userInfo);
                } else if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
                    userInfo.setPhoneNum(phoneNumber);
                    userInfo.setAreaCode(areaCode);
                    AccountUtils.addPhoneLoginRecord(userInfo);
                    AccountUtils.addQuickLoginRecord(userInfo);
                }
            }
            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            ServerApi.getInstance().reportRoleEvent("105", null, 0);
            ReportScheduler.startReportTasks();

        } else {
            Log.i("OSSDK", response);
            ToastUtil.showCustomToast(getErrorMessage(parser.getCode()));
        }

    }


    /**
     * Handles requests whose success carries no data, calling the callback only when it is
     * non-null. A failure is not sent to this callback. It is logged, and the server message, not
     * the mapped text, goes to the pay listener.
     */
    public static void handleSuccessCallback(ServerApi.SuccessCallback callback, String response) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess()) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {

            Log.i("OSSDK", response);
            notifyPayStatus(parser.getMessage());
        }
    }



    /**
     * Refreshes the session from a response carrying only id, token, nickname, unionid and email;
     * the other UserInfo fields are not set here. No account list is updated, only the last and
     * current user. A failure is only logged.
     */
    public static void handleSessionRefresh(String response) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess()) {

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(parser.getString("userid"));
            userInfo.setToken(parser.getString("token"));
            userInfo.setNickName(parser.getString("nickname"));
            userInfo.setUnionid(parser.getInt("unionid"));
            userInfo.setEmail(parser.getString("email"));

            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            ServerApi.getInstance().reportRoleEvent("105", null, 0);
            ReportScheduler.startReportTasks();

        } else {

            Log.i("OSSDK", response);
        }

    }



    /**
     * Handles a login check whose result is handed to the caller's listener as a LoginRequest.
     * Like handleTokenLogin, it writes list records only when isVip is true, choosing the list by
     * tag. It always stores the given password, and unlike the other login handlers it sends no
     * role event, only starting the report tasks.
     */
    public static void handleCheckLogin(OSCheckLoginListener listener, String response, String password, int tag) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(parser.getString("userid"));
            userInfo.setToken(parser.getString("token"));
            userInfo.setEmail(parser.getString("email"));
            userInfo.setEmailState(parser.getString("email_status"));
            userInfo.setNickName(parser.getString("nickname"));
            userInfo.setUserType(parser.getString("utype"));
            userInfo.setAutoLogin(parser.getString("auto_login"));
            userInfo.setIsnew(parser.getString("is_new"));
            userInfo.setUnionid(parser.getInt("unionid"));
            userInfo.setPassword(password);
            userInfo.setTag(tag);

            if (userInfo.isVip() == true) {
                if (tag == 0) {
                    AccountUtils.addUserRecord(userInfo);
                    AccountUtils.addQuickLoginRecord(userInfo);
                } else if (tag == 1) {
                    userInfo.setPhoneNum(parser.getData().optString("mobile"));
                    userInfo.setAreaCode(parser.getData().optString("phone_code"));
                    AccountUtils.addPhoneLoginRecord(userInfo);
                    AccountUtils.addQuickLoginRecord(userInfo);
                }
            }

            AccountUtils.saveLastUserInfo(userInfo);
            AccountUtils.setCurrentUser(userInfo);

            LoginRequest request = new LoginRequest();
            request.uid = userInfo.getUserId();
            request.nickName = userInfo.getNickName();
            request.token = userInfo.getToken();
            // extra is a small JSON object built by string concatenation: a visitor gives
            // {"isVisitor":true}, anyone else {"isVisitor":false}.
            request.extra = "{\"isVisitor\":" + userInfo.isVisitor() + "}";

            ReportScheduler.startReportTasks();

            if (listener != null) {
                listener.checkSuccess(request);
            }

        } else {

            Log.i("OSSDK", response);

            // The check listener is told first. Only the disabled-account code -2215 gets a
            // visible toast. The failure is then also routed to the login or switch-account
            // listener.
            if (listener != null) {
                listener.checkFailed();
            }

            if (parser.getCode() == -2215) {
                ToastUtil.showCustomToast(getErrorMessage(parser.getCode()));
            }
            notifyLoginFail(parser.getCode(), getErrorMessage(parser.getCode()));
        }
    }



    /**
     * Handles a password reset response; resetType 0 is the email reset and any other value the
     * phone reset. On success every SDK activity is finished. For resetType 1 only, the phone
     * login screen is started afterwards with the current loginType and fromType 0.
     */
    public static void handlePasswordResetResult(Context context, int resetType, String response) {

        ResponseParser parser = new ResponseParser(response);
        if (parser.isSuccess() == true) {

            ToastUtil.showCustomToast(resetType == 0 ? OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_send_email_success")) : OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_phone_reset_pwd_success")));
            ActivityStack.getInstance().finishAll();
            if (1 == resetType) {
                Intent intent = new Intent(context, OSPhoneLoginActivity.class);
                intent.putExtra("loginType", BaseLoginActivity.loginType);
                intent.putExtra("fromType", 0);
                context.startActivity(intent);
            }

        } else {

            // Every failure is shown as a toast and no listener is notified. -2202 and -2303 give
            // two different unknown-email texts. -2307 joins a send-failure and an
            // unverified-email message with a comma. -1001 shows its mapped message. Anything else
            // shows the email send-failure text.
            if (parser.getCode() == -2301) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_illegil")));
            } else if (parser.getCode() == -2307) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_send_fail"))
                        + "," + OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_unverified")));
            } else if (parser.getCode() == -2202) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_not_exist")));
            } else if (parser.getCode() == -2303) {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_no_register")));
            } else if (parser.getCode() == -1001) {
                ToastUtil.showCustomToast(getErrorMessage(parser.getCode()));
            } else {
                ToastUtil.showCustomToast(OSApplication.sContext.getString(ResourceUtil.getStringId("fyos_email_send_fail")));
            }
        }
    }


    /**
     * Handles an order creation response. On success the callback gets the server order id oid and
     * goods_id; on failure it gets the code with its mapped message.
     */
    public static void handleOrderResult(String response, ServerApi.OrderCallback callback) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            String oid = parser.getString("oid");
            String goodsId = parser.getString("goods_id");
            if (callback != null) {
                callback.onResult(oid, goodsId);
            }
        } else {

            if (callback != null) {
                callback.onError(parser.getCode(), getErrorMessage(parser.getCode()));
            }

            Log.i("OSSDK", response);
        }
    }


    /**
     * Builds a GlobalBean from the response and hands it to ConfigManager. The callback is invoked
     * only on failure, with the caller's context; a successful response never calls it.
     */
    public static void handleGlobalConfig(Context context, ServerApi.ContextCallback callback, String response) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess()) {

            GlobalBean config = new GlobalBean();

            JSONObject jsonData = parser.getData();
            // With no data object, an empty area-code list and a new Agreement are applied, and
            // all the string fields stay unset.
            if(jsonData == null){
                config.phonecode = new ArrayList<AreaCode>();
                config.agreement = new GlobalBean.Agreement();
                ConfigManager.getInstance().applyConfig(config);
                return;
            }

            config.apiDomain = jsonData.optString("api_domain");
            config.tjDomain = jsonData.optString("tj_domain");
            config.httpDns = jsonData.optString("http_dns");

            JSONObject agreementObj = jsonData.optJSONObject("agreement");
            // The agreement is replaced only when an agreement object is present; otherwise
            // config.agreement keeps whatever GlobalBean gives it.
            if(null != agreementObj){
                GlobalBean.Agreement agreement = new GlobalBean.Agreement();
                agreement.enabled = agreementObj.optString("state");
                agreement.url = agreementObj.optString("url");
                config.agreement = agreement;
            }

            config.floating = jsonData.optString("floating");
            config.bindtips = jsonData.optString("bindtips");
            config.mobile = jsonData.optString("mobile");
            config.password = jsonData.optString("password");
            config.autologin = jsonData.optString("autologin");
            JSONArray array = jsonData.optJSONArray("phonecode");
            // The phonecode value is kept as raw text as well as parsed below. For a JSON array,
            // optString yields the array's JSON text.
            config.setAreaCodeJson(jsonData.optString("phonecode"));

            // An absent or empty array leaves config.phonecode as GlobalBean sets it, unlike the
            // no-data path above, which assigns an empty list.
            if (null == array || array.length() == 0) {
            } else {

                config.phonecode = new ArrayList<>();
                int len = array.length();
                for (int i = 0; i < len; ++i) {
                    // A non-object entry throws JSONException, which is printed and skipped so the
                    // remaining entries still load. For example, a two-entry array whose second
                    // entry is a number yields one AreaCode.
                    try {
                        JSONObject entry = array.getJSONObject(i);
                        if (null != entry) {
                            AreaCode areaCode = new AreaCode();
                            areaCode.code = entry.optString("code");
                            areaCode.name = entry.optString("name");
                            config.phonecode.add(areaCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // ConfigManager receives the bean only after every field and the area-code list are
            // filled in.
            ConfigManager.getInstance().applyConfig(config);

        } else {

            if (callback != null) {
                callback.onContext(context);
            }

            Log.i("OSSDK", response);
        }
    }


    /**
     * Handles an SMS code request. On success the callback gets serial and smscode from the data;
     * on failure it gets the code and its mapped message. A null callback is skipped in both
     * cases.
     */
    public static void handleSmsCodeResult(String response, ServerApi.SmsCallback callback) {

        ResponseParser parser = new ResponseParser(response);

        if (parser.isSuccess() == true) {

            String serial = parser.getData().optString("serial");
            String code = parser.getData().optString("smscode");

            if (callback != null) {
                callback.onResult(serial, code);
            }
        } else {

            if (callback != null) {
                callback.onError(parser.getCode(), getErrorMessage(parser.getCode()));
            }

            Log.i("OSSDK", response);
        }
    }

}
