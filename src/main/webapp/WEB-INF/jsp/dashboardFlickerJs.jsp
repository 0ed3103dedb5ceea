<%@ page contentType="text/javascript; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  Script for DashboardFlickerJs.action (method flickerJsExecute): the same rates as
  dashboardFlicker.jsp, as one object. flickerJsExecute fills the activity maps the rate getters
  read. A rate below 0 means no flicker; the rates are capped at 9.
--%>
<%-- The action, for calling its rate methods inside the iterators (whose top is the group). --%>
<s:set var="dashboard" value="top"/>
<s:set var="inboundGroups" value="inboundThreatGroups"/>
<s:set var="outboundGroups" value="outboundThreatGroups"/>
var wesDashboardFlicker = {
  connectionsDenied: <s:property value="conORANGEflickerRate"/>,
  connectionsAllowed: <s:property value="conBLACKflickerRate"/>,
  inbound: [<s:if test="#inboundGroups != null"><s:iterator value="#inboundGroups" var="group" status="st">
    {name: "<s:property value="#group.name" escapeHtml="false" escapeJavaScript="true"/>", colour: <s:if test="#group.displayColour != null">"<s:property value="#group.displayColour.code" escapeHtml="false" escapeJavaScript="true"/>"</s:if><s:else>null</s:else>, flickers: <s:property value="#dashboard.getInboundFilteringFlickerRate(#group)"/>}<s:if test="!#st.last">,</s:if></s:iterator></s:if>
  ],
  outbound: [<s:if test="#outboundGroups != null"><s:iterator value="#outboundGroups" var="group" status="st">
    {name: "<s:property value="#group.name" escapeHtml="false" escapeJavaScript="true"/>", colour: <s:if test="#group.displayColour != null">"<s:property value="#group.displayColour.code" escapeHtml="false" escapeJavaScript="true"/>"</s:if><s:else>null</s:else>, flickers: <s:property value="#dashboard.getOutboundFilteringFlickerRate(#group)"/>}<s:if test="!#st.last">,</s:if></s:iterator></s:if>
  ]
};
