/*
 * Wraps a servlet response so that characters written through its writer are copied into an
 * in-memory buffer as they go to the client, and records the time from the first write to the
 * last. Only getWriter is overridden, so bytes sent through getOutputStream are not captured.
 */
package com.obmerex.liana.foc.interfase;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class FocHttpServletResponseWrapper extends HttpServletResponseWrapper
{

    private StringBuffer responseContent = new StringBuffer();
    private long startTime = 0, endTime=0;

    public long getRunTime(){
        return endTime - startTime;
    }

    public String getResponseContent(){
        return responseContent.toString();
    }
    
    public void addResponseContent(String content){
        // A startTime of 0 means nothing has been written yet, so getRunTime stays 0 until content
        // arrives.
        if(startTime == 0)
            startTime = System.currentTimeMillis();
        responseContent.append(content);
        endTime = System.currentTimeMillis();
    }

    public FocHttpServletResponseWrapper(HttpServletResponse response)
    {
        super(response);
    }

    @Override
    public PrintWriter getWriter() throws IOException
    {
        // Each call wraps the container's writer afresh, and every wrapper appends to the same
        // buffer.
        return new ResponseWriter(super.getWriter());
    }

    class ResponseWriter extends PrintWriter
    {
        public ResponseWriter(Writer out)
        {
            super(out);
        }

        @Override
        public void write(int c)
        {
            addResponseContent(String.valueOf((char) c));
            super.write((char) c);
        }

        @Override
        public void write(char[] buf, int off, int len)
        {
            addResponseContent(new String(buf, off, len));
            super.write(buf,off,len);
        }

        @Override
        public void write(String s, int off, int len)
        {
            addResponseContent(s.substring(off, off + len));
            super.write(s, off, len);
        }
    }
}
