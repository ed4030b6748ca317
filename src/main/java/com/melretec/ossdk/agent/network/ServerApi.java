/*
 * Builds and sends the SDK's HTTP calls to the game server: registration and login by email,
 * phone, device id or third-party id, login checks, password resets, SMS codes, orders, Google
 * purchase checks, device and role reports, and crash uploads. Most public methods fill a TreeMap,
 * so fields are in key order, add a seconds timestamp and a version, sign it with a per-endpoint
 * key through ParamSigner, and pass the request to sendRequest with a what code and a listener.
 * sendRequest checks the network, adds headers and queues the request. The singleton owns that one
 * queue and the HttpDns service, which transformUrl uses to swap a URL's host for a resolved IP.
 */
package com.melretec.ossdk.agent.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;
import com.melretec.ossdk.agent.FoyoOSSDK;
import com.melretec.ossdk.agent.listener.OSCheckLoginListener;
import com.melretec.ossdk.agent.listener.OSLoginListener;
import com.melretec.ossdk.agent.manager.ConfigManager;
import com.melretec.ossdk.agent.model.FyosRoleInfo;
import com.melretec.ossdk.agent.model.OSOrderParam;
import com.melretec.ossdk.agent.model.UserInfo;
import com.melretec.ossdk.agent.ui.BaseLoginActivity;
import com.melretec.ossdk.agent.ui.OSApplication;
import com.melretec.ossdk.agent.util.AccountUtils;
import com.melretec.ossdk.agent.util.AppSetupUtil;
import com.melretec.ossdk.agent.util.AppUtil;
import com.melretec.ossdk.agent.util.DeviceInfoUtils;
import com.melretec.ossdk.agent.util.DialogUtils;
import com.melretec.ossdk.agent.util.Logger;
import com.melretec.ossdk.agent.util.NetworkUtil;
import com.melretec.ossdk.agent.util.ParamSigner;
import com.melretec.ossdk.agent.util.ResourceUtil;
import com.melretec.ossdk.agent.util.SdkConfig;
import com.melretec.ossdk.agent.util.StringEncryptUtils;
import com.google.pay.OrderParam;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ServerApi
 * @Description: 与服务器通信的类
 */
public class ServerApi {

    // interface ------------------------------------------------------------------------------ //

    public interface  SuccessCallback {

        /**
         * 请求成功
         */
        void onSuccess();

    }

    /**
     * Handed to OrderRequestListener by createOrder; createOrder itself calls onError with 63233
     * when no stored user exists, without sending anything.
     */
    public interface OrderCallback {
        void onResult(String oid, String goodsId);

        void onError(int err, String msg);
    }

    /**
     * Handed by verifySmsCode to ParsedRequestCallback.
     */
    public interface CodeCallback {

        void onSuccess();

        void onFailure(String errMessage);
    }

    /**
     * Handed by sendSmsCode to ResultRequestCallback; verifySmsCode, registerByPhone and
     * resetPassword each take a serial and a code under the same names.
     */
    public interface SmsCallback {
        void onResult(String serial, String smsCode);

        void onError(int err, String msg);
    }

    public interface ContextCallback {

        void onContext(Context context);
    }


    // private fields ------------------------------------------------------------------------- //


    private com.yanzhenjie.nohttp.rest.RequestQueue httpClient;

    private int flag = 0;


    // static fields ------------------------------------------------------------------------- //


    private volatile static ServerApi instance;


    // public methods ------------------------------------------------------------------------ //

    /**
     * 构造函数.
     */
    private ServerApi() {
        // One queue serves the whole SDK; sendRequest adds every request to it together with its
        // what code, which NoHttp passes back to the listener's callbacks.
        this.httpClient = com.yanzhenjie.nohttp.NoHttp.newRequestQueue();

        // HttpDns is set up inside the constructor, so transformUrl and preResolveBaseHost see a
        // configured service from the first getInstance call on.
        this.initHttpDns();
    }


    /**
     * 单例对象---懒汉式
     */
    public static ServerApi getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building a queue and an HttpDns setup. volatile
        // lets other threads see the fully built object.
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }


    /**
     * The Sdk-Param header value: device id, SDK version and app id joined by
     * ParamSigner.buildParamString in TreeMap order (gid, puid, sdk_ver), then encrypted and
     * encoded with a fixed key. If the encoding is unsupported the header goes out empty and the
     * request is still sent.
     */
    private String buildAuthHeader() {
        TreeMap<String, String> plainMap = new TreeMap<>();
        plainMap.put("puid", DeviceInfoUtils.getDeviceId());
        plainMap.put("sdk_ver", "2.1");
        plainMap.put("gid", SdkConfig.appId);

        String sign = "";
        try {
            sign = ParamSigner.buildParamString(plainMap);
            sign = StringEncryptUtils.encryptAndEncode(sign, "H:2ROiSoO14XQdAn6:$");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sign = "";
        }

        return sign;
    }

    /***
     * HttpDns Service Object
     */
    private HttpDnsService httpDns;

    /**
     * Sets up HttpDns for the single host of ApiEndpoints.baseUrl. That host is read only here, so
     * a base URL changed after the singleton is built is in neither the probe list nor the
     * pre-resolve list.
     */
    private void initHttpDns() {

        this.httpDns = HttpDns.getService(OSApplication.sContext, "YOUR_HTTPDNS_ACCOUNT_ID");


        // Expired IPs may be returned, so getIpByHostAsync in transformUrl can hand back an IP
        // more often rather than null.
        httpDns.setExpiredIPEnabled(true);

        //打开日志这样在logcat端可以看到关于httpdns相关日志。
        httpDns.setLogEnabled(true);
        //设置是否针对https请求也进行常规的httpdns域名解析
        httpDns.setHTTPSRequestEnabled(true);

        // 网络切换后重新预解析
        httpDns.setPreResolveAfterNetworkChanged(true);

        // The probe list and the pre-resolve list both hold just the base host; the probe checks
        // its IPs on port 443.
        List<IPProbeItem> arrayList = new ArrayList<IPProbeItem>();

        String baseUrl = ApiEndpoints.baseUrl;

        IPProbeItem probeItem = new IPProbeItem(AppUtil.getHost(baseUrl), 443);

        arrayList.add(probeItem);
        httpDns.setIPProbeList(arrayList);

        ArrayList<String> hostList = new ArrayList<>(Arrays.asList(AppUtil.getHost(baseUrl)));
        httpDns.setPreResolveHosts(hostList);

        httpDns.setCachedIPEnabled(true);

    }

    /**
     * 预先解析基础域名
     */
    public void preResolveBaseHost()
    {
        // Without a service there is nothing to resolve, so the call does nothing.
        if (this.httpDns == null)
        {
            return;
        }

        try
        {
            URL originUrl = new URL(ApiEndpoints.baseUrl);
            Logger.logDebug("originUrl host : " + originUrl.getHost());
            // The async lookup does not wait: null means no result is held yet, and the lookup it
            // starts fills the result later. The value is only logged, so this call just warms the
            // result for later transformUrl calls.
            String ip = this.httpDns.getIpByHostAsync(originUrl.getHost());
            if (ip != null)
            {
                Logger.logDebug("firstTransformBaseHost Get IP: " + ip + " for host: " + originUrl.getHost() + " from HTTPDNS successfully!");
            }
            else
            {
                Log.e("OSSDK", "firstTransformBaseHost ip is null !");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    public HttpDnsService getHttpDnsService() {
        return this.httpDns;
    }


    // private methods ------------------------------------------------------------------------ //

    /**
     * httpdns 启动时 url 的 host 替换为解析出的 ip
     * @param url
     * @return
     */
    private String transformUrl(final String url) {

        // With no service the URL is used as given and the request goes out by normal DNS.
        if (this.httpDns == null)
        {
            return url;
        }

        String destinationUrl = url;

        // Read on each call, so turning HttpDns off in ConfigManager takes effect for the next
        // request built.
        if (ConfigManager.getInstance().isHttpDnsEnabled())
        {
            Log.d("OSSDK", "http dns is open,start get ip");

            //根据原始URL生成解析后的URL
            try
            {
                URL originUrl = new URL(url);
                Logger.logDebug("originUrl host : " + originUrl.getHost());

                // Non-blocking: on the first request for a host this may still be null, and the
                // domain URL is then kept.
                String ip = this.httpDns.getIpByHostAsync(originUrl.getHost());
                if (ip != null)
                {
                    Log.d("OSSDK", "Get IP:" + ip + "  from HTTPDNS successfully!");
                    destinationUrl = url.replaceFirst(originUrl.getHost(), ip);
                }
                else
                {
                    Log.e("OSSDK", "Get IP: is null .transformOriginUrl ip is null !");
                }
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Log.d("OSSDK", "http dns is close!");
            destinationUrl = url;
        }

        Logger.logDebug("transform url : " + destinationUrl);

        return destinationUrl;
    }



    /**
     * Static ContextCallback shared across this package, backed by an InitErrorHandler.
     */
    static ContextCallback contextCallback = new InitErrorHandler();


    /**
     * 注册
     *
     * @param email    邮箱
     * @param password 密码
     */
    public void register(final Activity context, final String email, final String password, final boolean isAutoLogin) {
        // tm is Unix time in seconds as a string; it is inside the signed fields in every request
        // here.
        final String tran = System.currentTimeMillis() / 1000 + "";
        final String url = ApiEndpoints.getRegUrl();
        final com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        final TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("email", email);
        // Only encryptPassword's output goes into the request; the raw password is handed to
        // EmailRegisterCallback separately.
        nMap.put("password", ParamSigner.encryptPassword(password));
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // The sign is computed over nMap before anything is added to the request, so it covers
        // email, encrypted password, tm and ver but not itself.
        String sign = ParamSigner.sign(nMap, "R:VnHoR9xgeow43CA:$");

        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_dialog_registering"));
        final Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x12; the loading dialog created above goes to EmailRegisterCallback along with the
        // activity and isAutoLogin.
        sendRequest(0x12, request, new EmailRegisterCallback(this, progressDialog, context, password, isAutoLogin));
    }

    /**
     * 邮箱登陆
     *
     * @param email   邮箱
     * @param pwd     密码
     */
    public void login(Activity ctx, String email, String pwd, boolean isAutoLogin) {


        final String tran = String.valueOf(System.currentTimeMillis() / 1000);
        String url = ApiEndpoints.getLoginUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);
        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("email", email);
        nMap.put("password", ParamSigner.encryptPassword(pwd));
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Email and phone login share the login URL, this signing key and, through
        // sendVerifyLoginRequest, what 0x13; only the identity fields differ.
        String sign = ParamSigner.sign(nMap, "L:EMT9AeHL8RKI42m:$");
        request.add("sign", sign);
        request.add(nMap);

        // tag 0 marks email login; loginByPhone passes 1 for the same endpoint.
        sendVerifyLoginRequest(ctx,request, pwd, isAutoLogin,0);
    }


    /**
     * 手机号登陆
     *
     * @param phoneCode 国家代码
     * @param phoneNum  手机号
     * @param pwd       密码
     */
    public void loginByPhone(Activity ctx, String phoneCode, String phoneNum, String pwd, boolean isAutoLogin) {

        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getLoginUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("phone_code", phoneCode);
        nMap.put("mobile", phoneNum);
        nMap.put("password", ParamSigner.encryptPassword(pwd));
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        String sign = ParamSigner.sign(nMap, "L:EMT9AeHL8RKI42m:$");
        request.add("sign", sign);
        request.add(nMap);

        sendVerifyLoginRequest(ctx, request, pwd, isAutoLogin,1);
    }

    /**
     * 游客登陆
     *
     * @param context
     * @param puid
     */
    public void quickLogin(final Activity context, String puid) {

        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getQuickLoginUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        // Guest login sends only the given puid, with no password, under its own signing key.
        nMap.put("puid", puid);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        String sign = ParamSigner.sign(nMap, "L:bleV7slVSLVi9B8:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_login"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x10, answered by AutoLoginCallback with the dialog and the activity.
        sendRequest(0x10, request, new AutoLoginCallback(this, progressDialog, context));
    }


    /**
     * 校验登陆
     *
     * @param request
     * @param pwd
     * @param isAutoLogin
     */
    private void sendVerifyLoginRequest(final Activity ctx, com.yanzhenjie.nohttp.rest.Request<String> request, String pwd, boolean isAutoLogin,int tag) {
        // Shared end of login and loginByPhone: shows a loading dialog and sends with what 0x13,
        // the code authLogin also uses. VerifyCallback gets the raw password, isAutoLogin and the
        // tag (0 for email, 1 for phone).
        String msg = ctx.getString(ResourceUtil.getStringId("fyos_login"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(ctx, msg);

        sendRequest(0x13, request, new VerifyCallback(this, progressDialog, pwd, isAutoLogin,tag));
    }


    /**
     * 手机号注册
     *
     * @param phoneCode 国家号码
     * @param phoneNum  手机号
     * @param serial    序列号
     * @param smsCode   短信校验的验证码
     * @param pwd       输入的密码
     */
    public void registerByPhone(final Context context, String phoneCode, String phoneNum, String serial, String smsCode, String pwd) {

        final String tran = String.valueOf(System.currentTimeMillis() / 1000);
        String url = ApiEndpoints.getPwdResetMobileUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("phone_code", phoneCode);
        nMap.put("mobile", phoneNum);
        nMap.put("serial", serial);
        nMap.put("smscode", smsCode);
        nMap.put("password", ParamSigner.encryptPassword(pwd));
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Signed with the same key as sendPasswordReset; the encrypted password goes in the
        // fields, not the raw one.
        String sign = ParamSigner.sign(nMap, "R:VZMhb4aE05KkiFg:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_dialog_sending"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x29, answered by ContextRequestCallback.
        sendRequest(0x29, request, new ContextRequestCallback(this, progressDialog, context));
    }


    /**
     * 第三方认证登陆
     *
     * @param authId      认证Id
     * @param channelType 第三方类型
     */
    public void authLogin(final Activity context, String authId, String channelType) {

        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getAuthLoginUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("auth_id", authId);
        nMap.put("auth", channelType);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Third-party login has its own signing key; it shares what 0x13 with the password logins
        // but is answered by LoginCallback.
        String sign = ParamSigner.sign(nMap, "L:t4u61C80HxV8aOjkC:$");

        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_login"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        sendRequest(0x13, request, new LoginCallback(this, progressDialog, context));
    }


    /**
     * 检测登陆信息
     *
     * @param uid
     * @param token
     */
    public void checkLogin(final Context context, String uid, String token, String checkInfo, int cmd,
                           final OSCheckLoginListener checkLoginListener) {
        String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getCkLoginUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("userid", uid);
        nMap.put("token", token);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Only userid and token go to the server; checkInfo and cmd stay on the client and go to
        // CheckLoginCallback together with the listener.
        String sign = ParamSigner.sign(nMap, "C:Y9hyjwngIpVWZRh:$");

        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_login"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        sendRequest(0x14, request, new CheckLoginCallback(this, progressDialog, checkLoginListener, checkInfo, cmd));
    }


    /**
     * 通过邮箱找回密码
     *
     * @param activity 上下文
     * @param email    邮箱
     */
    public void sendPasswordReset(final Activity activity, String email) {
        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getPwdResetUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("email", email);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Same signing key as registerByPhone.
        String sign = ParamSigner.sign(nMap, "R:VZMhb4aE05KkiFg:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = activity.getString(ResourceUtil.getStringId("fyos_dialog_sending"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(activity, msg);

        // what 0x16, answered by DialogRequestListener with the dialog and the activity.
        sendRequest(0x16, request, new DialogRequestListener(this, progressDialog, activity));
    }


    /**
     * 角色上报
     */
    public void reportRoleEvent(final String type,  final FyosRoleInfo roleInfo, int onlineTime) {
        Log.i("OSSDK", "evt = " + type);
        // Every field starts as an empty string, so a missing user or role still sends each key,
        // with blank values instead of nulls.
        String userId="";

        String serverId = "";
        String serverName = "";
        String roleId = "";
        String roleName = "";
        String roleCreateTime = "";
        String roleLevel = "";
        String roleVipLevel = "";

        // Takes the current user, while createOrder uses the last stored user.
        final UserInfo userInfo = AccountUtils.getCurrentUser();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }

        if (roleInfo != null) {
            roleId = roleInfo.roleId;
            roleName = roleInfo.roleName;
            roleCreateTime = roleInfo.roleCreateTime;

            serverId = roleInfo.serverId;
            serverName = roleInfo.serverName;
            roleLevel = roleInfo.roleLevel;
            roleVipLevel = roleInfo.roleVipLevel;
        }


        String tm = System.currentTimeMillis() / 1000 + "";
        TreeMap<String, String> tmp = new TreeMap<String, String>();
        tmp.put("userid", userId);
        tmp.put("evt", type);

        tmp.put("puid", DeviceInfoUtils.getDeviceId());

        tmp.put("gid", SdkConfig.appId);

        tmp.put("sid", serverId);
        tmp.put("sname", serverName);
        tmp.put("roleid", roleId);
        tmp.put("rolename", roleName);
        tmp.put("role_create_time", roleCreateTime);
        tmp.put("level", roleLevel);
        tmp.put("vip", roleVipLevel);
        // ver is 2.1 here, matching sdk_ver in the Sdk-Param header, not the v1 of the signed
        // endpoints.
        tmp.put("ver", "2.1");
        tmp.put("online", onlineTime + "");

        // 系统相关信息
        tmp.put("_sv", DeviceInfoUtils.getSystemVersion());
        tmp.put("_pm", DeviceInfoUtils.getDeviceModel());
        tmp.put("_sr", DeviceInfoUtils.getScreenResolution());
        tmp.put("_nt", DeviceInfoUtils.getNetworkType());
        tmp.put("_isp", DeviceInfoUtils.getSimOperator());
        tmp.put("tm", tm);


        // Unlike the other calls, the fields are not signed and sent one by one: the whole set
        // becomes one encrypted transdata string. If encoding fails, an empty transdata is still
        // sent.
        String text = "";
        try {
            text = ParamSigner.buildParamString(tmp);
            text = StringEncryptUtils.encryptAndEncode(text, "C:TX5xMeiWjuGIf2Th20C2:$");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = "";
        }

        // A GET to ServerUrls.getClientUrl that skips transformUrl; since that URL contains
        // tj/sdk/v1, sendRequest adds no Host header to it.
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(ServerUrls.getClientUrl(), RequestMethod.GET);
        request.add("transdata", text);

        // what 0x19; no dialog is shown for reports.
        sendRequest(0x19, request, new StatisticRequestListener(this));
    }


    /**
     * 统一下单
     *
     * @param context
     * @param orderInfo
     */
    public void createOrder(final Context context, final OSOrderParam orderInfo,
                            final OrderCallback callback) {
        // Without a stored user no request is built and the callback, if given, gets 63233 with a
        // login-status message; with no callback the call ends silently.
        final UserInfo userInfo = AccountUtils.getLastUserInfo();
        if (userInfo != null) {
            final String uid = userInfo.getUserId();
            final String tm = (System.currentTimeMillis() / 1000) + "";
            String url = ApiEndpoints.getOrderUrl();
            com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

            TreeMap<String, String> nMap = new TreeMap<String, String>();
            nMap.put("userid", uid);

            nMap.put("goods_id", orderInfo.getGoodsId());
            nMap.put("goods_name", orderInfo.getGoodsName());
            nMap.put("goods_price", orderInfo.getGoodsPrice());
            // bundle_id is this app's package name.
            nMap.put("bundle_id", context.getPackageName());
            nMap.put("tpp_id", "102");
            nMap.put("tpp_unit", orderInfo.getTppUnit());

            nMap.put("gid", SdkConfig.appId);

            nMap.put("sid", orderInfo.getsId());
            nMap.put("roleid", orderInfo.getRoleId());
            nMap.put("rolename", orderInfo.getRoleName());
            nMap.put("ext", orderInfo.getExt());
            nMap.put("tm", tm);
            nMap.put("ver", "v1");

            String sign = ParamSigner.sign(nMap, "O:Xj9rhAFolGBE0OF:$");
            request.add("sign", sign);
            request.add(nMap);
            // what 0x20; no loading dialog here, unlike verifyPurchase.
            sendRequest(0x20, request, new OrderRequestListener(this, callback));

        } else {
            if (callback != null) {
                callback.onError(63233, "login status err");
            }
        }
    }


    // ---------------------------------------------------------------------- //

    private String parseDeveloperPayload(String purchaseInfoJson)
    {
        // Returns the purchase JSON's developerPayload; optString gives an empty string when the
        // field is missing, and the starting empty string is kept when the JSON does not parse.
        String developerPayload = "";
        try
        {
            JSONObject jsonObject = new JSONObject(purchaseInfoJson);
            developerPayload = jsonObject.optString("developerPayload");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return developerPayload;
    }

    private String orderParamToJson(OrderParam orderParam) {
        // Packs the Google Play result fields into one JSON string for receipt_data; if a put
        // fails, the fields added before it are still returned.
        JSONObject json = new JSONObject();
        try
        {
            json.put("purchaseData", orderParam.purchaseData);
            json.put("dataSignature", orderParam.dataSignature);
            json.put("responseCode", orderParam.responseCode);
            json.put("resultCode", orderParam.resultCode);
            json.put("currBuyType", orderParam.currBuyType);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json.toString();
    }


    /**
     * google 支付的验证
     * @param ctx
     * @param orderParam
     * @param callback
     */
    public void verifyPurchase(final Activity ctx, OrderParam orderParam,
                               final SuccessCallback callback) {
        // The order id comes from the purchase's developerPayload; a purchase that does not parse
        // sends an empty oid.
        String oid = parseDeveloperPayload(orderParam.purchaseData);
        String extra = orderParamToJson(orderParam);

        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getNotifyUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);


        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("receipt_data", extra);
        nMap.put("oid", oid);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        String sign = ParamSigner.sign(nMap, "N:a8arMWEhEMWNaPV:$");

        request.add("sign", sign);

        request.add(nMap);

        String msg = ctx.getString(ResourceUtil.getStringId("fyos_order_sureing"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(ctx, msg);

        // what 0x21, answered by PayRequestCallback with the dialog and the success callback.
        sendRequest(0x21, request, new PayRequestCallback(this, progressDialog, callback));

    }



    /**
     * Text for logging a response: a fixed marker for a null response or a null body, otherwise
     * the body's toString.
     */
    String responseToString(com.yanzhenjie.nohttp.rest.Response response)
    {
        if (response == null) {
            return "response" + " is null";
        }
        Object body = response.get();
        if (body == null)
        {
            return "o is null ";
        }

        return body.toString();
    }

    // ----------------------------------------------------------------------------- //

    /**
     * 报告设备信息
     */
    public void reportDeviceInfo(final Activity activity) {
        final String tran = String.valueOf(System.currentTimeMillis() / 1000);
        String url = ApiEndpoints.getInitUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("tm", tran);
        // zoneid is taken from SdkConfig.channelId.
        nMap.put("zoneid", SdkConfig.channelId);
        nMap.put("language", AppSetupUtil.getLanguage());
        nMap.put("ver", "v1");
        nMap.put("sdk_ver", "2.1");
        nMap.put("gid_ver", AppUtil.getAppVersionName());

        nMap.put("gid", SdkConfig.appId);

        String sign = ParamSigner.sign(nMap, "I:wQSa8txJCtVBE4h6M:$");
        request.add("sign", sign);
        request.add(nMap);

        // what 0x23 with no dialog; ActivityRequestCallback gets the activity.
        sendRequest(0x23, request, new ActivityRequestCallback(this, activity));
    }


    /**
     * 发送手机验证码到手机上
     *
     * @param context    context
     * @param apiType    发送类型
     * @param phoneCode  国家代码
     * @param phoneNum   手机号
     */
    public void sendSmsCode(final Context context, String apiType, String phoneCode, String phoneNum,
                            final SmsCallback callback) {
        final String tran = String.valueOf(System.currentTimeMillis() / 1000);
        String url = ApiEndpoints.getSmsCodeSendUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("apitype", apiType);
        nMap.put("phone_code", phoneCode);
        nMap.put("mobile", phoneNum);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // apitype is passed through as given and is inside the signed fields.
        String sign = ParamSigner.sign(nMap, "S:TIDwsqYPmYeFVBt:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_dialog_sending"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x24; ResultRequestCallback receives the SmsCallback.
        sendRequest(0x24, request, new ResultRequestCallback(this, progressDialog, callback));
    }

    /**
     * 验证短信验证码
     *
     * @param phoneCode 国家号码
     * @param phoneNum  手机号
     * @param serial    序列号
     * @param code      短信校验的验证码
     */
    public void verifySmsCode(final Context context, String phoneCode, String phoneNum, String serial,
                              String code, final CodeCallback callback) {
        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getSmsCodeVerifyUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("phone_code", phoneCode);
        nMap.put("mobile", phoneNum);
        nMap.put("serial", serial);
        nMap.put("smscode", code);
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        String sign = ParamSigner.sign(nMap, "V:pu9QTuCujHewoNo:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_dialog_sending"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x25; ParsedRequestCallback receives the CodeCallback.
        sendRequest(0x25, request, new ParsedRequestCallback(this, progressDialog, callback));
    }


    /**
     * 手机号重置密码
     *
     * @param phoneCode 国家号码
     * @param phoneNum  手机号
     * @param serial    序列号
     * @param smsCode   短信校验的验证码
     * @param pwd       输入的密码
     */
    public void resetPassword(final Context context, String phoneCode, String phoneNum, String serial, String smsCode, String pwd) {
        final String tran = System.currentTimeMillis() / 1000 + "";
        String url = ApiEndpoints.getMobileUrl();
        com.yanzhenjie.nohttp.rest.StringRequest request = new com.yanzhenjie.nohttp.rest.StringRequest(transformUrl(url), RequestMethod.POST);

        TreeMap<String, String> nMap = new TreeMap<String, String>();
        nMap.put("phone_code", phoneCode);
        nMap.put("mobile", phoneNum);
        nMap.put("serial", serial);
        nMap.put("smscode", smsCode);
        nMap.put("password", ParamSigner.encryptPassword(pwd));
        nMap.put("tm", tran);
        nMap.put("ver", "v1");

        // Signed with the same key as register.
        String sign = ParamSigner.sign(nMap, "R:VnHoR9xgeow43CA:$");
        request.add("sign", sign);
        request.add(nMap);

        String msg = context.getString(ResourceUtil.getStringId("fyos_dialog_sending"));
        Dialog progressDialog = DialogUtils.createLoadingDialog(context, msg);

        // what 0x26; LoginRequestCallback gets the raw password along with the dialog and the
        // context.
        sendRequest(0x26, request, new LoginRequestCallback(this, progressDialog, context, pwd));
    }


    // ---------------------------------------------------------------------- //


    /**
     * 上报崩溃日志
     *
     * @param file
     * @param text
     * @param what
     */
    public void uploadCrashLog(final File file, final String text, final int what) {


        String tempUrl = ServerUrls.getCrashUrl();
        // Crash upload goes to ServerUrls without transformUrl or a sign, and uses the caller's
        // what. Callers should pick a value that does not clash with the fixed codes in this
        // class. The file itself is not sent; it only goes to FileDeleteCallback.
        com.yanzhenjie.nohttp.rest.Request<String> request = com.yanzhenjie.nohttp.NoHttp.createStringRequest(tempUrl, RequestMethod.POST);

        request.add("content", text);
        sendRequest(what, request, new FileDeleteCallback(this, file));
    }


    /**
     * 统一请求
     *
     * @param what
     * @param request
     * @param httpListener
     * @param <T>
     */
    private <T> void sendRequest(final int what, final com.yanzhenjie.nohttp.rest.Request<T> request, final com.yanzhenjie.nohttp.rest.OnResponseListener httpListener) {
        // 没有网络，网络不给力
        if (!NetworkUtil.isNetworkAvailable(OSApplication.sContext)) {
            // With no network the request is never queued; the listener still gets onFailed, with
            // what 0 and a null response, so callbacks must accept both values.
            notifyNoNetwork();
            if (httpListener != null) {
                httpListener.onFailed(0, null);
            }
            return;
        }

        // 所有的请求会在这里统一添加标识 和 设备信息
        request.addHeader("Sdk-Param", buildAuthHeader());

        // The tag is the what code as an Integer.
        request.setTag(Integer.valueOf(what));

        // Read again here, so it matches the check transformUrl made when this request was built
        // unless the setting changed in between.
        boolean httpDnsEnabled = ConfigManager.getInstance().isHttpDnsEnabled();
        if (httpDnsEnabled)
        {
            String baseURl = ApiEndpoints.getBaseUrl();
            String originUrl = request.url();
            Logger.logDebug("add Host baseURk : " + baseURl);
            // URLs from transformUrl may carry an IP as host, so a Host of the base host keeps the
            // domain for the server. The tj/sdk/v1 URLs from ServerUrls never pass through
            // transformUrl and keep their own host, so they get no Host header.
            if (originUrl.contains("tj/sdk/v1") == false)
            {
                // 按 ip 访问时补上原始域名
                request.addHeader("Host", AppUtil.getHost(baseURl));
            }
        }
        // Queued asynchronously; results reach httpListener with this same what.
        ServerApi.this.httpClient.add(what, request, httpListener);
    }


    public void noop(final String url, final int what) {
    }


    // 登陆失败
    final void notifyLoginFail(String err) {

        // A nonzero BaseLoginActivity.loginType sends the failure to the switch-account listener,
        // and zero sends it to the normal login listener; if that listener is null, the message is
        // dropped.
        if (BaseLoginActivity.loginType != 0) {
            OSLoginListener switchlistener = FoyoOSSDK.getInstance().getSwitchAccountListener();
            if (switchlistener != null) {
                switchlistener.osLoginFail(err);
            }
        } else {
            OSLoginListener listener = FoyoOSSDK.getInstance().getLoginListener();
            if (listener != null) {
                listener.osLoginFail(err);
            }
        }
    }

    // 无网络提示
    final void notifyNoNetwork() {

        // Posted to the main thread with no delay, so NetErrorToastRunnable runs there whichever
        // thread called sendRequest.
        FoyoOSSDK.getInstance().runOnMainThread(new NetErrorToastRunnable(this), 0L);
    }


}
