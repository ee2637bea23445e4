package com.obmerex.liana.foc.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 线程状态
 * status = 0 等待命令Idle
 * status = 1 已收到命令
 * status = 2 正在运行Busying
 */
public class HttpSenderThread extends Thread{

    /**
     * status and idle are shared between this thread and the threads that call ThreadPool, with no
     * lock that both sides take, so they are volatile.
     */
    private boolean shutdown = false;
    private volatile boolean idle = false;
    private volatile int status = -1;
    private String url;
    private byte[] content;
    final public static long WAIT_TIME = 500L;

    public HttpSenderThread(){
    }

    public void send(String url, byte[] content){
        this.url = url;
        this.content = content;
        status = 1;
        // Status is set to 1 before the notify, so a run loop that is not waiting still sees the
        // job on its next 500 ms timeout.
        System.out.println(this.getName() + " : To send " + content.length + " bytes");

        synchronized(this){
            this.notify();
        }
    }

    public void run(){
        try{
            // Status is set to 0 once here and again after each send, before idle, so a send()
            // that claims the thread as soon as it is idle keeps its status 1.
            status = 0;
            while(!shutdown){
                synchronized(this){
                    this.wait(WAIT_TIME);
                }

                if(status == 1){
                    status = 2;
                    httpSend(url, content);
                    url = null;
                    content = null;
                    status = 0;
                    // The thread marks itself idle again only after the send has finished, and
                    // then ThreadPool can reuse it.
                    idle = true;
                }
            }
        }catch(InterruptedException ie){
            ie.printStackTrace();
        }
    }

    private void fakeHttpSend(String url, byte[] content){
        long sleepTime = (long)(Math.random() * 10000);
        System.out.println(this.getName() + " : Sending " + new String(content) + " and sleep " + sleepTime + "ms. ");
        try{
            synchronized(this){
                this.wait(sleepTime);
            }
        }catch(InterruptedException ie){
            ie.printStackTrace();
        }
    }

    private void httpSend(String url, byte[] content){
        URL reqUrl = null;
        try{
            reqUrl = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }

        if(reqUrl != null){
            OutputStream output = null;
            HttpURLConnection conn = null;
            try{
                conn = (HttpURLConnection)reqUrl.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");

                output = conn.getOutputStream();
                output.write(content);
                output.flush();
                output.close();

                // Reading the response code makes the request actually complete.
                conn.getResponseCode();
            }catch(Exception e){
                e.printStackTrace();
                try{
                    if(conn != null)
                        conn.disconnect();
                }catch(Exception ex){
                }
            }
        }
    }

    public boolean isIdle(){
        return idle;
    }

    public void setIdle(boolean idle){
        this.idle = idle;
    }

    public int getStatus(){
        return status;
    }
}
