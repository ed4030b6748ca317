/*
 * Holds the base URL for reports and builds the client-report and crash-upload URLs from it;
 * setBaseUrl replaces it, ignores an empty value and appends a trailing slash so the fixed
 * tj/sdk/v1 paths join without a missing separator.
 */
package com.melretec.ossdk.agent.network;

/**
 * @ClassName: ServerUrls
 * @Description: 网络访问地址管理
 */
public class ServerUrls {

    public static String baseUrl = "https://tj.example/";


    public static void setBaseUrl(String url)
    {
        if ("".equals(url))         // 为空时保持当前的baseurl
        {
            return ;
        }

        ServerUrls.baseUrl = url;

        String lastChar = ServerUrls.baseUrl.substring(ServerUrls.baseUrl.length() - 1);

        if (   lastChar.equals("/") == false ) // 末尾补上 "/"
        {
            ServerUrls.baseUrl = ServerUrls.baseUrl + "/";
        }
    }

    public static String getClientUrl() {
        return getBaseUrl() + "tj/sdk/v1/client";
    }

    private static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCrashUrl(){
        return getBaseUrl() + "tj/sdk/v1/crash";
    }


}
