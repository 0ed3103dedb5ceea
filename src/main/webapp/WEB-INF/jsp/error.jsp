<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>WES Dashboard - Error</title></head>
<body>
<h1>WES Dashboard</h1>
<s:actionerror/>
<p><a href="Dashboard.action">Back to the dashboard</a></p>
</body>
</html>
