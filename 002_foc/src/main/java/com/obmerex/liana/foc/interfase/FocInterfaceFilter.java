/*
 * Servlet filter that records each request and its response and posts the result asynchronously to
 * a configured URL. init reads the init parameters, loads the optional expand class and parses
 * scopeRule into a map from parameter to allowed values. doFilter gathers request data, runs the
 * chain with a capturing response wrapper, and then, when the scope rules pass, adds response data
 * and elapsed time and hands the text to the shared ThreadPool. The enable flag and the session
 * settings are static, so all filter instances share them.
 */
package com.obmerex.liana.foc.interfase;

import com.obmerex.liana.foc.util.ThreadPool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * 在web.xml中添加参数
 *       sendUrl: 发送请求的地址
 *       sendSessionUrl: 发送session数据的地址
 *       encoding: 发送请求使用的编码，默认GBK
 *       expandClass: 存储web请求的Filter接口实现类
 *       scopeRule: 过滤规则，当满足该规则时才进行数据采集，
 *                  在URL之后加个问号，之后是过滤条件。例：/test/index.jsp?mdir=0_0|1_1&quarters=1|2
 *       isEnabled: 是否启用FocFilter，默认true
 *
 * 示例web.xml:
 *     	<filter>
 *          <filter-name>HttpRequestFilter</filter-name>
 *          <filter-class>com.obmerex.liana.foc.interfase.FocInterfaceFilter</filter-class>
 *          <init-param>
 *              <param-name>sendUrl</param-name>
 *              <param-value>(数据接收地址)</param-value>
 *          </init-param>
 *          <init-param>
 *              <param-name>sendSessionUrl</param-name>
 *              <param-value>(session数据接收地址)</param-value>
 *          </init-param>
 *          <init-param>
 *              <param-name>encoding</param-name>
 *              <param-value>GBK</param-value>
 *          </init-param>
 *          <init-param>
 *              <param-name>expandClass</param-name>
 *              <param-value>com.obmerex.liana.foc.interfase.TestExpand</param-value>
 *          </init-param>
 *          <init-param>
 *          	<param-name>scopeRule</param-name>
 *              <param-value>quarters=1|2,mdir=1_11|12_</param-value>
 *          </init-param>
 *          <init-param>
 *          	<param-name>isEnabled</param-name>
 *          	<param-value>true</param-value>
 *          </init-param>
 *      </filter>
 */
public class FocInterfaceFilter implements Filter{

    private String sendUrl = "";
    private String encoding = "GBK";
    private FocDataConverter dataConverter = null;
    private Map paramScopeRule = new HashMap();
    private FocInterfaceExpand expand = null;
    /**
     * Static, so the value from whichever instance ran init last applies to all of them;
     * Boolean.valueOf turns any value other than "true", in any case, into false.
     */
    public static boolean isEnabled = true;

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException{
        if(isEnabled){
            long startTime = System.currentTimeMillis();
            FocDataCollection data = new FocDataCollection();
            // Request data is collected before the chain runs, whether or not the scope rules
            // later match.
            dataConverter.requestToFocData(request, response, data, expand);

            FocHttpServletResponseWrapper fhr = new FocHttpServletResponseWrapper((HttpServletResponse)response);

            chain.doFilter(request, fhr);

            // Scope rules are checked after the chain, so a request that fails them is still
            // served but nothing is sent.
            if(isFilterObject(request)){
                dataConverter.responseToFocData(request, fhr, data, expand);
                data.put("FILTER.RESPONSE_TIME", String.valueOf(System.currentTimeMillis() - startTime));

                asyncSend(data.toString());
            }
        }else{
            chain.doFilter(request, response);
        }
    }

    private void asyncSend(String content){
        ThreadPool threadPool = ThreadPool.getInstance();
        byte[] contentBytes = null;
        try{
            // An unknown charset name falls back to the platform default. If the pool has no
            // thread to spare, the data is dropped.
            contentBytes = content.getBytes(encoding);
        }catch(UnsupportedEncodingException uee){
            contentBytes = content.getBytes();
        }
        threadPool.asyncSend(sendUrl, contentBytes);

    }

    public void init(FilterConfig config) throws ServletException{

        dataConverter = new FocDataConverter();

        String isEnabled = config.getInitParameter("isEnabled");
        if(isEnabled != null)
        	FocInterfaceFilter.isEnabled = Boolean.valueOf(isEnabled);

        sendUrl = config.getInitParameter("sendUrl");
        // Stored in FocIntegrationSession's static field, so the session sender uses this address;
        // a missing parameter leaves it null.
        FocIntegrationSession.sendUrl = config.getInitParameter("sendSessionUrl");

        String expandClass = config.getInitParameter("expandClass");
        if(expandClass != null && (!expandClass.equals(""))){
            try{
                // A class that cannot be loaded, built or cast is logged and leaves expand null,
                // so the filter runs without the hook.
                expand = (FocInterfaceExpand)Class.forName(expandClass).newInstance();
            }catch(Exception e){
                e.printStackTrace();
                expand = null;
            }
        }

        String charEncoding = config.getInitParameter("encoding");
        if(charEncoding != null && (!charEncoding.equals(""))){
            encoding = charEncoding;
            FocIntegrationSession.encoding = charEncoding;
        }

        String scopeRule = config.getInitParameter("scopeRule");
        if(scopeRule != null && (!scopeRule.equals(""))){
            //只支持“,、=、|”符号，另外因为split函数支持正则表达式， 所以”|“需要加\\
            String[] rules = scopeRule.split(",");
            for(int i=0; i<rules.length; i++){
            	String[] rule = rules[i].split("=");
            	// "quarters=1|2,mdir=1_11|12_" gives quarters → {1,2} and mdir → {1_11,12_}. A
            	// piece with no "=", more than one "=", or nothing after it is dropped.
            	if(rule.length == 2){
            		String[] ruleValues = rule[1].split("\\|");
            		paramScopeRule.put(rule[0], ruleValues);
            	}
            }
        }
    }

    /**
     * Returns false only when a rule's parameter is present, non-blank and not exactly equal to
     * one of its values. Absent or blank parameters and empty rule arrays are skipped, so no rules
     * means true. With quarters → {1,2}, quarters=3 fails, and quarters=2 or no quarters passes.
     */
    private boolean isFilterObject(ServletRequest request){

    	Iterator iter = paramScopeRule.keySet().iterator();
    	while(iter.hasNext()){
    		String ruleKey = (String)iter.next();
    		String[] ruleValues = (String[])paramScopeRule.get(ruleKey);
    		String dataValue = request.getParameter(ruleKey);
    		if(ruleValues == null || ruleValues.length <= 0)
    			continue;
    		if(dataValue == null || dataValue.trim().equals(""))
    			continue;

    		boolean rulePass = false;
    		for(int i=0; i<ruleValues.length; i++){
    			if(ruleValues[i] != null && ruleValues[i].equals(dataValue)){
    				rulePass = true;
    				break;
    			}
    		}
    		if(!rulePass)
    			return false;
    	}

        return true;
    }

    public void destroy(){

    }
}
