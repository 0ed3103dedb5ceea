<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>WES Dashboard - Log on</title></head>
<body>
<h1>WES Dashboard</h1>
<s:actionerror/>
<s:form action="LogUserOn" method="post">
  <s:textfield name="uid" label="User name"/>
  <s:password name="password" label="Password"/>
  <s:submit name="submit" value="Log on"/>
</s:form>
</body>
</html>
