package com.obmerex.liana.foc.interfase;

import com.obmerex.liana.foc.util.ThreadPool;

import java.io.UnsupportedEncodingException;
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
        // Assumes a User-Agent header is present; the first ";" token is skipped, and the second
        // and third are taken as browser and OS.
        StringTokenizer st = new StringTokenizer(agent,";");
        st.nextToken();
        //取得瀏覽器
        String browser = st.hasMoreTokens() ? st.nextToken() : "";
        //取得作業系統
        String os = st.hasMoreTokens() ? st.nextToken() : "";

        StringBuilder strData = new StringBuilder();
        // Values are appended as they are, without URL-encoding, so an "&" or "=" inside a value
        // would break the key=value pairs.
        strData.append("CLIENT.BROWSER=").append(browser.trim())
                .append("&CLIENT.CLIENT_IP=").append(request.getRemoteAddr())
                .append("&CLIENT.MACHINE_NAME=").append(request.getRemoteHost())
                .append("&CLIENT.CLIENT_OS=").append(os.trim())
                .append("&CLIENT.SCREEN=")
                .append("&CLIENT.COOKIE_ENABLED=")
                .append("&CLIENT.JAVA_ENABLED=")
                .append("&CLIENT.TIME_ZONE=")
                .append("&CLIENT.COLOR=")
                .append("&CLIENT.LANGUAGE=").append(request.getHeader("Accept-Language"))
                .append("&SESSION.USER_ID=").append(userId)
                .append("&SESSION.SESSION_ID=").append(sessionId)
                .append("&SESSION.LOGIN_TIME=").append(loginTime)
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
}
