<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>WES Dashboard</title></head>
<body>
<h1>WES Dashboard</h1>
</body>
</html>
