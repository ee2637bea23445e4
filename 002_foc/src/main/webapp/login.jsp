<%@ page contentType="text/plain; charset=GBK" import="com.obmerex.liana.foc.interfase.FocIntegrationSession" %><%
	// 登录代码：把用户、会话及客户端信息发送到sendSessionUrl
	String loginTime = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	FocIntegrationSession.transportUserId(request, session.getId(), request.getParameter("userId"), loginTime);
%>login: <%= request.getParameter("userId") %>
