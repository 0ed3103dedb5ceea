<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  Fragment for DashboardFlicker.action (method flickerExecute): the number of flickers to show for
  the connections and for each active threat group, from the activity of the selected server (all
  servers when none is selected). flickerExecute fills the three activity maps, with both
  connection states always present, so the rate getters are safe here (and only here and in
  dashboardFlickerJs.jsp: Dashboard.action leaves the maps null). A rate below 0 means no flicker;
  the rates are capped at 9.
--%>
<table border="1">
  <tr><th>Connections denied</th><td><s:property value="conORANGEflickerRate"/></td></tr>
  <tr><th>Connections allowed</th><td><s:property value="conBLACKflickerRate"/></td></tr>
</table>
<%-- The action, for calling its rate methods inside the iterators (whose top is the group). --%>
<s:set var="dashboard" value="top"/>
<s:set var="inboundGroups" value="inboundThreatGroups"/>
<s:set var="outboundGroups" value="outboundThreatGroups"/>
<table border="1">
  <tr><th>Inbound threat group</th><th>Flickers</th></tr>
  <s:if test="#inboundGroups != null">
    <s:iterator value="#inboundGroups" var="group">
      <tr><td><s:property value="#group.name"/></td>
          <td><s:property value="#dashboard.getInboundFilteringFlickerRate(#group)"/></td></tr>
    </s:iterator>
  </s:if>
</table>
<table border="1">
  <tr><th>Outbound threat group</th><th>Flickers</th></tr>
  <s:if test="#outboundGroups != null">
    <s:iterator value="#outboundGroups" var="group">
      <tr><td><s:property value="#group.name"/></td>
          <td><s:property value="#dashboard.getOutboundFilteringFlickerRate(#group)"/></td></tr>
    </s:iterator>
  </s:if>
</table>
