/*
 * Keeps one request's fields in a LinkedHashMap and builds the body by walking its entries,
 * encoding each value through FocIntegrationSession.encode while the keys are appended as they
 * are.
 */
package com.obmerex.liana.foc.interfase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求采集到的数据。键按首次放入的顺序保存，再次放入同一个键时替换其值；
 * toString输出“键=值”并以“&”连接，值按encoding做URL编码，即发送给sendUrl的内容。
 */
public class FocDataCollection{

    private Map data = new LinkedHashMap();

    public void put(String key, String value){
        data.put(key, value);
    }

    public String toString(){
        StringBuffer strData = new StringBuffer();
        Iterator iter = data.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            // The separator goes before every entry but the first, so an empty collection gives an
            // empty string and a single entry gives just "key=value".
            if(strData.length() > 0)
                strData.append("&");
            strData.append(entry.getKey()).append("=").append(FocIntegrationSession.encode((String)entry.getValue()));
        }
        return strData.toString();
    }
}
