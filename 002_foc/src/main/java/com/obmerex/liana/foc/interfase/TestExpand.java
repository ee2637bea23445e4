/*
 * Sample hook that puts a fixed placeholder session id on the request side. On the response side
 * it puts a client time in epoch milliseconds plus the same success codes the converter sets.
 */
package com.obmerex.liana.foc.interfase;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class TestExpand implements FocInterfaceExpand{

    public TestExpand(){
    }

    public void requestToFocData(ServletRequest request, ServletResponse response, FocDataCollection data){
        data.put("SESSION.SESSION_ID", "SESSION_ID");
    }

    public void responseToFocData(ServletRequest request, ServletResponse response, FocDataCollection data){
        data.put("FILTER.CLIENT_TIME", String.valueOf(System.currentTimeMillis()));
        data.put("FILTER.RESPONSE_STATE", "1");
        data.put("FILTER.ERROR_CODE", "0000");
    }
}
