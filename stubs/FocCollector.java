/*
 * 替身（stand-in）：FOC数据采集服务器。
 * 真正的采集服务器不在本项目中。FocInterfaceFilter和FocIntegrationSession把数据POST到FocDemo的web.xml
 * 中的sendUrl、sendSessionUrl（http://localhost:8090/...）；本程序在localhost:8090对每个请求回答200，
 * 并打印其路径和内容（按web.xml的encoding，即GBK解码）。
 * 运行：java stubs/FocCollector.java
 */
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class FocCollector {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "GBK");
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("FOC collector on http://localhost:8090/");
	}
}
