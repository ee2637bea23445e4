/*
 * Runs FocInterfaceFilter inside an embedded Jetty context and reads what arrives at an in-process
 * JDK HttpServer that stands in for the collector. BeforeEach starts the collector first, because
 * webXmlParams needs its port to rewrite the sendUrl and sendSessionUrl targets. startDemo then
 * mounts the filter in front of a catch-all servlet that echoes "page <uri>", so each test can
 * check that the request still reached the application. The collector pushes a "path body" string
 * into the shared received queue, and the tests poll that queue with timeouts because reports are
 * sent from other threads. One test drives HttpSenderThread directly, and one checks that a burst
 * of 200 concurrent requests is all answered.
 */
package com.obmerex.liana.foc.interfase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.obmerex.liana.foc.util.HttpSenderThread;
import com.sun.net.httpserver.HttpServer;

/**
 * Hosts FocInterfaceFilter in Jetty with the init-params of FocDemo's web.xml, the collector address
 * pointed at a local endpoint of the test's own, and the real ThreadPool sending to it.
 */
public class FocInterfaceFilterTest {
	private HttpServer collector;
	/**
	 * The collector's handler thread fills this queue and the tests drain it. A null from a timed
	 * poll is how a test shows that nothing was reported.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private Server demo;
	/**
	 * Read back after Jetty starts so that the expected FILTER_URL and SERVER_PORT values can be
	 * built.
	 */
	private int demoPort;

	@BeforeEach
	public void startCollector() throws IOException {
		// Port 0 lets the OS choose a free port, which webXmlParams later reads from getAddress.
		collector = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		collector.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			byte[] body = new byte[4096];
			int len = 0;
			// Reads until end of stream or until the 4096-byte buffer is full, at which point the
			// requested count is 0, read returns 0 and the loop ends.
			for (int n; (n = in.read(body, len, body.length - len)) > 0;) {
				len += n;
			}
			// Decodes as GBK to match the encoding the filter reports with. The leading path is
			// how the tests tell /foc/data reports from /foc/session reports.
			received.add(exchange.getRequestURI().getPath() + " " + new String(body, 0, len, "GBK"));
			// A length of -1 sends a 200 with no body, and closing the exchange completes the
			// response for the sender.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		collector.start();
	}

	@AfterEach
	public void stop() throws Exception {
		// demo stays null in the sender-thread test, which never calls startDemo.
		if (demo != null) {
			demo.stop();
		}
		collector.stop(0);
	}

	/** The filter's init-params as web.xml gives them, with the collector's address replaced. */
	private Map<String, String> webXmlParams() throws Exception {
		// This path is relative, so the tests must run with the 002_foc module as the working
		// directory.
		NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("init-param");
		Map<String, String> result = new HashMap<String, String>();
		String collectorUrl = "http://localhost:" + collector.getAddress().getPort();
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			String value = param.getElementsByTagName("param-value").item(0).getTextContent();
			result.put(param.getElementsByTagName("param-name").item(0).getTextContent(),
					value.replace("http://localhost:8090", collectorUrl));
		}
		return result;
	}

	private void startDemo(Map<String, String> params) throws Exception {
		demo = new Server(0);
		// SESSIONS is enabled so that req.getSession() in the login servlet can create a session
		// whose id is passed on.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/FocDemo");
		FilterHolder filter = new FilterHolder(FocInterfaceFilter.class);
		filter.setInitParameters(params);
		context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.addServlet(new ServletHolder(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				// 登录代码调用transportUserId
				if (req.getRequestURI().endsWith("/login")) {
					// The fixed login time comes back unchanged in SESSION.LOGIN_TIME.
					FocIntegrationSession.transportUserId(req, req.getSession().getId(), req.getParameter("userId"), "20261212101530");
				}
				resp.getWriter().write("page " + req.getRequestURI());
			}
		}), "/*");
		demo.setHandler(context);
		demo.start();
		demoPort = ((ServerConnector) demo.getConnectors()[0]).getLocalPort();
	}

	private String get(String pathAndQuery, String header, String value) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + demoPort + "/FocDemo" + pathAndQuery).openConnection();
		if (header != null) {
			conn.setRequestProperty(header, value);
		}
		byte[] body = new byte[1024];
		// Reads once into a 1024-byte buffer, which fits the short echo bodies. getInputStream
		// throws IOException on an error status.
		int len = conn.getInputStream().read(body);
		conn.disconnect();
		return new String(body, 0, len);
	}

	/** The report's fields, split at each "&" and URL-decoded as a form-reading collector does. */
	private static Map<String, String> fields(String data) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		// Drops everything up to the first space, so "/foc/data a=1&b=2" yields the pairs a=1 and
		// b=2.
		for (String pair : data.substring(data.indexOf(' ') + 1).split("&")) {
			// Values are split before they are decoded, so an encoded "&" inside a value stays in
			// its own pair. assertNull on put fails the test when a key appears twice.
			assertNull(fields.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "GBK")), data);
		}
		return fields;
	}

	@Test
	public void requestInScopeIsReportedToSendUrl() throws Exception {
		startDemo(webXmlParams());
		// The Referer holds its own "&" and "=", so it must arrive encoded to come out of fields()
		// whole.
		assertEquals("page /FocDemo/user/login.do", get("/user/login.do?quarters=1&name=a&name=b", "Referer", "http://localhost/start?from=menu&tab=2"));

		String data = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(data);
		// FILTER_URL has to be the first key, since FocDataCollection keeps keys in insertion
		// order.
		assertTrue(data.startsWith("/foc/data FILTER.FILTER_URL="), data);
		Map<String, String> fields = fields(data);
		assertEquals("http://localhost:" + demoPort + "/FocDemo/user/login.do", fields.get("FILTER.FILTER_URL"));
		assertEquals(String.valueOf(demoPort), fields.get("FILTER.SERVER_PORT"));
		assertEquals("http://localhost/start?from=menu&tab=2", fields.get("FILTER.REFERRER_URL"));
		assertTrue(fields.get("EXPAND.PARAMETERS").contains("quarters#1"), data);
		assertTrue(fields.get("EXPAND.PARAMETERS").contains("name#a&b"), data);
		assertEquals("login", fields.get("FILTER.MVC_ID"));
		assertEquals("1", fields.get("FILTER.RESPONSE_STATE"));
		assertEquals("0000", fields.get("FILTER.ERROR_CODE"));
		assertTrue(fields.get("FILTER.RESPONSE_TIME").matches("\\d+"), data);
		// TestExpand的字段，其CLIENT_TIME（毫秒数）替换了过滤器格式化的时间
		assertEquals("SESSION_ID", fields.get("SESSION.SESSION_ID"));
		// Thirteen digits is epoch milliseconds for present-day dates.
		assertTrue(fields.get("FILTER.CLIENT_TIME").matches("\\d{13}"), data);
	}

	@Test
	public void requestOutsideScopeRuleIsNotReported() throws Exception {
		startDemo(webXmlParams());
		assertEquals("page /FocDemo/a", get("/a?quarters=3", null, null));
		assertEquals("page /FocDemo/b", get("/b?quarters=2&mdir=12_", null, null));

		// Only the /b request is reported. The extra one-second poll shows that /a produced
		// nothing.
		String data = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(data);
		assertEquals("http://localhost:" + demoPort + "/FocDemo/b", fields(data).get("FILTER.FILTER_URL"));
		assertNull(received.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void withoutExpandClassClientTimeHasMilliseconds() throws Exception {
		Map<String, String> params = webXmlParams();
		// Without expandClass, no SESSION fields are added and CLIENT_TIME keeps the filter's own
		// formatted timestamp.
		params.remove("expandClass");
		startDemo(params);
		get("/c", null, null);

		String data = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(data);
		assertTrue(fields(data).get("FILTER.CLIENT_TIME").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"), data);
		assertFalse(data.contains("SESSION.SESSION_ID"), data);
	}

	@Test
	public void disabledFilterPassesRequestsUnreported() throws Exception {
		Map<String, String> params = webXmlParams();
		params.put("isEnabled", "false");
		startDemo(params);
		assertEquals("page /FocDemo/d", get("/d?quarters=1", null, null));
		// Here the evidence is an empty two-second wait, because a disabled filter never sends
		// anything.
		assertNull(received.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void transportUserIdSendsClientAndSessionToSendSessionUrl() throws Exception {
		startDemo(webXmlParams());
		get("/login?userId=zhang%26san&quarters=3", "User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)");

		String data = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(data);
		// Session data goes to the separate /foc/session path, with CLIENT.BROWSER as its first
		// key.
		assertTrue(data.startsWith("/foc/session CLIENT.BROWSER="), data);
		Map<String, String> fields = fields(data);
		assertEquals("MSIE 8.0", fields.get("CLIENT.BROWSER"));
		assertEquals("127.0.0.1", fields.get("CLIENT.CLIENT_IP"));
		assertEquals("Windows NT 6.1)", fields.get("CLIENT.CLIENT_OS"));
		// The servlet decodes %26 to "&", the report re-encodes it, and fields() decodes it again.
		assertEquals("zhang&san", fields.get("SESSION.USER_ID"));
		assertTrue(fields.get("SESSION.SESSION_ID").matches("\\w+"), data);
		assertEquals("20261212101530", fields.get("SESSION.LOGIN_TIME"));
		// quarters=3不在scopeRule内，过滤器不报告该请求
		assertNull(received.poll(1, TimeUnit.SECONDS));

		// 空的User-Agent：浏览器和操作系统为空，登录照常
		assertEquals("page /FocDemo/login", get("/login?userId=lisi&quarters=3", "User-Agent", ""));
		// An empty User-Agent still produces a report, with blank browser fields.
		fields = fields(received.poll(10, TimeUnit.SECONDS));
		assertEquals("", fields.get("CLIENT.BROWSER"));
		assertEquals("lisi", fields.get("SESSION.USER_ID"));
	}

	@Test
	public void senderThreadTakenAsSoonAsIdleSendsEveryReport() throws Exception {
		String url = "http://localhost:" + collector.getAddress().getPort() + "/foc/data";
		HttpSenderThread sender = new HttpSenderThread();
		sender.setIdle(true);
		sender.start();
		// Spins until getStatus returns 0 before any work is handed to the thread.
		while (sender.getStatus() != 0) {
		}
		// ThreadPool交给线程的顺序：空闲时立即取用，再send
		for (int i = 0; i < 5000; i++) {
			long start = System.currentTimeMillis();
			// Spins until the thread is idle again, and fails if a report is not taken within 3
			// seconds.
			while (!sender.isIdle()) {
				assertTrue(System.currentTimeMillis() - start < 3000, "report " + i + " was never sent");
			}
			// Idle is cleared before send, which claims the thread the same way the pool does.
			sender.setIdle(false);
			sender.send(url, ("n=" + i).getBytes());
		}
		for (int i = 0; i < 5000; i++) {
			// All 5000 reports must arrive in order, since the queue keeps the collector's arrival
			// order.
			assertEquals("/foc/data n=" + i, received.poll(10, TimeUnit.SECONDS));
		}
	}

	@Test
	public void burstOfRequestsIsAllAnswered() throws Exception {
		startDemo(webXmlParams());
		// Twenty client threads share 200 requests, so many of them reach the filter at the same
		// time.
		ExecutorService clients = Executors.newFixedThreadPool(20);
		AtomicInteger answered = new AtomicInteger();
		for (int i = 0; i < 200; i++) {
			String page = "/x" + i + ".do";
			clients.execute(() -> {
				try {
					if (get(page + "?quarters=1", null, null).equals("page /FocDemo" + page)) {
						answered.incrementAndGet();
					}
				} catch (IOException e) {
				}
			});
		}
		clients.shutdown();
		// 发送线程池的createNewThread一直等不到新线程的状态时，请求得不到应答
		assertTrue(clients.awaitTermination(30, TimeUnit.SECONDS));
		assertEquals(200, answered.get());
	}
}
