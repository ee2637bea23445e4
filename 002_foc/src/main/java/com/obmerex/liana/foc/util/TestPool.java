/*
 * Command-line load generator that sends 100 GET requests to localhost:8080/FocDemo/0 through /99,
 * 100 ms apart, and ignores any that fail.
 */
package com.obmerex.liana.foc.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class TestPool {
	
	public static void main(String[] args) {
		try{
			for(int i=0; i<100; i++){
				try{
					URL url = new URL("http://localhost:8080/FocDemo/"+i);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					conn.getContent();
					conn.disconnect();
				}catch(Exception ex){
				}
				Thread.sleep(100);
			}
		}catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
}
