package com.obmerex.liana.foc.interfase;

import com.obmerex.liana.foc.util.ThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Static settings, filled in by FocInterfaceFilter.init and shared by every caller.
 */
public class FocIntegrationSession{

    public static String sendUrl = "";
    public static String encoding = "GBK";

    public static void transportUserId(HttpServletRequest request, String sessionId, String userId, String loginTime){

        String agent = request.getHeader("User-Agent");
        // The first ";" token is skipped, and the second and third are taken as browser and OS;
        // a missing or blank User-Agent leaves both empty.
        StringTokenizer st = new StringTokenizer(agent == null ? "" : agent,";");
        if(st.hasMoreTokens())
            st.nextToken();
        //取得瀏覽器
        String browser = st.hasMoreTokens() ? st.nextToken() : "";
        //取得作業系統
        String os = st.hasMoreTokens() ? st.nextToken() : "";

        StringBuilder strData = new StringBuilder();
        // Values are URL-encoded, so an "&" or "=" inside a value stays inside it.
        strData.append("CLIENT.BROWSER=").append(encode(browser.trim()))
                .append("&CLIENT.CLIENT_IP=").append(encode(request.getRemoteAddr()))
                .append("&CLIENT.MACHINE_NAME=").append(encode(request.getRemoteHost()))
                .append("&CLIENT.CLIENT_OS=").append(encode(os.trim()))
                .append("&CLIENT.SCREEN=")
                .append("&CLIENT.COOKIE_ENABLED=")
                .append("&CLIENT.JAVA_ENABLED=")
                .append("&CLIENT.TIME_ZONE=")
                .append("&CLIENT.COLOR=")
                .append("&CLIENT.LANGUAGE=").append(encode(request.getHeader("Accept-Language")))
                .append("&SESSION.USER_ID=").append(encode(userId))
                .append("&SESSION.SESSION_ID=").append(encode(sessionId))
                .append("&SESSION.LOGIN_TIME=").append(encode(loginTime))
                .append("&SESSION.LOGOUT_TIME=99999999");

        ThreadPool threadPool = ThreadPool.getInstance();
        byte[] contentBytes = null;
        try{
            // If the configured charset is unknown, the platform default is used instead.
            contentBytes = strData.toString().getBytes(encoding);
        }catch(UnsupportedEncodingException uee){
            contentBytes = strData.toString().getBytes();
        }
        // Fire-and-forget: when the pool has no thread to give, the data is dropped.
        threadPool.asyncSend(sendUrl, contentBytes);

    }

    /**
     * URL-encodes a value in the configured charset, the platform default if it is unknown; null
     * gives "null".
     */
    static String encode(String value){
        try{
            return URLEncoder.encode(String.valueOf(value), encoding);
        }catch(UnsupportedEncodingException uee){
            return URLEncoder.encode(String.valueOf(value));
        }
    }
}
