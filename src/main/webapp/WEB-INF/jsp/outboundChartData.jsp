<%@ page contentType="text/xml; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %><s:property value="outboundXmlAsString" escapeHtml="false"/>
