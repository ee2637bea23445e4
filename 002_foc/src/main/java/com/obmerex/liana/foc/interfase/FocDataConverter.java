/*
 * Fills a FocDataCollection with details of one servlet request and its response under FILTER.*
 * and EXPAND.* keys. requestToFocData gathers the URL, local host address and name, port, Referer,
 * all parameters, an id from a .do path and a timestamp, then passes the same collection to the
 * optional FocInterfaceExpand. responseToFocData adds fixed success codes and does the same. The
 * caller creates the collection and calls the request half before the response half.
 */
package com.obmerex.liana.foc.interfase;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class FocDataConverter{

    public void requestToFocData(ServletRequest request, ServletResponse response, FocDataCollection data, FocInterfaceExpand expand){
        HttpServletRequest httpRequest = (HttpServletRequest)request;

        String url = httpRequest.getRequestURL().toString();
        data.put("FILTER.FILTER_URL", url);


        // If the local host cannot be resolved, neither SERVER_IP nor SERVER_NAME is put, and the
        // request carries on.
        try{
            String serverIP = InetAddress.getLocalHost().getHostAddress();
            data.put("FILTER.SERVER_IP", serverIP);
            String serverName = InetAddress.getLocalHost().getHostName();
            data.put("FILTER.SERVER_NAME", serverName);
        }catch(Exception ex){
            //ignore
        }
        String serverPort = String.valueOf(request.getServerPort());
        data.put("FILTER.SERVER_PORT", serverPort);

        String referer = httpRequest.getHeader("Referer");
        data.put("FILTER.REFERRER_URL", referer);
        parameterToData(request, data);

        String uri = httpRequest.getRequestURI();
        // Only a last path segment containing ".do" yields an id: "/app/order/save.do" gives
        // MVC_ID "save", and "/app/index.jsp" puts nothing.
        if(uri!=null && uri.lastIndexOf("/")!=-1 && uri.substring(uri.lastIndexOf("/")).indexOf(".do")!=-1){
            String mvcid = "";
            if(uri.lastIndexOf(".")!=-1)
                mvcid = uri.substring(uri.lastIndexOf("/")+1, uri.lastIndexOf("."));
            else
                mvcid = uri.substring(uri.lastIndexOf("/")+1);
            data.put("FILTER.MVC_ID", mvcid);
        }

        // SimpleDateFormat holds mutable state, so a new one per call keeps concurrent requests
        // from sharing it; the time comes from the server's clock.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String dateTime = dateFm.format(new Date());
        data.put("FILTER.CLIENT_TIME", dateTime);

        // The hook runs after every built-in value has been put, with the same collection.
        if(expand != null)
            expand.requestToFocData(request, response, data);
    }

    public void responseToFocData(ServletRequest request, ServletResponse response, FocDataCollection data, FocInterfaceExpand expand){
        data.put("FILTER.RESPONSE_STATE", "1");
        data.put("FILTER.ERROR_CODE", "0000");

        if(expand != null)
            expand.responseToFocData(request, response, data);
    }

    //strParam 依据request参数格式“参数名#参数值&参数值||”
    public void parameterToData(ServletRequest request, FocDataCollection data){
        Enumeration enu = request.getParameterNames();
        StringBuffer strParam = new StringBuffer("");
        int idx = 0;
        // Parameters a=1&a=2 and b=x give "a#1&2||b#x", in enumeration order. A name with null
        // values gives "name#", and no parameters give an empty string.
        while(enu.hasMoreElements()){
            String paraName = (String)enu.nextElement();
            String[] params = request.getParameterValues(paraName);
            if(idx > 0)
                strParam.append("||");
            strParam.append(paraName).append("#");
            for(int i=0; params!=null && i<params.length; i++){
                if(i > 0)
                    strParam.append("&");
                strParam.append(params[i]);
            }
            idx++;
        }
        data.put("EXPAND.PARAMETERS", strParam.toString());
    }
}
