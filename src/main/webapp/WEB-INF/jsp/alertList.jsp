<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  View of AlertList (show). Acknowledge, dismiss and the "all" variants act on the list that show
  put in the session, so they are only offered from this page, and they redirect back to
  AlertList.action. The page reloads itself every 15 seconds: the action flags an alert as new
  (newError/newWarn/newInfo) only for 20 seconds after it was created, which is when its sound is
  played.
--%>
<!DOCTYPE html>
<html>
<head>
<meta http-equiv="refresh" content="15">
<title>WES Dashboard - Alerts</title>
</head>
<body>
<h1>Alerts</h1>
<p>
  <a href="<s:url action="Dashboard"/>">Dashboard</a>
  <s:if test="isAdminUser()">
    | <a href="<s:url action="EditAlertConfig"/>">Alert settings</a>
    | <a href="<s:url action="EditThreatGroupsInbound"/>">Inbound threat groups</a>
    | <a href="<s:url action="EditThreatGroupsOutbound"/>">Outbound threat groups</a>
  </s:if>
</p>

<s:actionerror/>

<%-- Alert sounds: the action gives the file name only (error.wav/.mp3, warning..., info...); the
     files live in the web folder alert.sound.web.folder, served as /sounds/. --%>
<s:if test="newError && errorSoundAvailable">
  <audio autoplay src="${pageContext.request.contextPath}/sounds/<s:property value="errorSoundFileName"/>"></audio>
</s:if>
<s:elseif test="newWarn && warningSoundAvailable">
  <audio autoplay src="${pageContext.request.contextPath}/sounds/<s:property value="warningSoundFileName"/>"></audio>
</s:elseif>
<s:elseif test="newInfo && infoSoundAvailable">
  <audio autoplay src="${pageContext.request.contextPath}/sounds/<s:property value="infoSoundFileName"/>"></audio>
</s:elseif>

<s:if test="noAlerts">
  <p>There are no alerts.</p>
</s:if>
<s:else>
  <p>
    <a href="<s:url action="AlertListAcknowledgeAll"/>">Acknowledge all</a>
    | <a href="<s:url action="AlertListDismissAll"/>">Dismiss all</a>
  </p>
  <table border="1" cellpadding="3" cellspacing="0">
    <tr>
      <th>Severity</th>
      <th>Alert</th>
      <th>Servers</th>
      <th>Raised (<s:property value="shortTimezone"/>)</th>
      <th>Cleared</th>
      <th>State</th>
      <th>Acknowledged by</th>
      <th>Actions</th>
    </tr>
    <s:iterator value="alerts" var="alert">
      <tr>
        <td><s:property value="severity"/></td>
        <td><s:property value="getAlertText(#alert)"/></td>
        <td><s:property value="serverNames"/></td>
        <td>
          <s:if test="longDate"><s:property value="raisedLongTime"/></s:if>
          <s:else><s:property value="raisedShortTime"/></s:else>
        </td>
        <td>
          <s:if test="conditionInactive">
            <s:if test="longDate"><s:property value="loweredLongTime"/></s:if>
            <s:else><s:property value="loweredShortTime"/></s:else>
          </s:if>
          <s:else>active</s:else>
        </td>
        <td><s:property value="state"/></td>
        <td>
          <s:if test="acknowledged">
            <s:property value="acknowledgedBy"/>
            (<s:if test="longDate"><s:property value="acknowledgedLongTime"/></s:if><s:else><s:property value="acknowledgedShortTime"/></s:else>)
          </s:if>
        </td>
        <td>
          <a href="<s:url action="AlertDetail"><s:param name="alertID" value="alertID"/></s:url>">Details</a>
          <s:if test="!acknowledged">
            | <a href="<s:url action="AlertListAcknowledge"><s:param name="alertID" value="alertID"/></s:url>">Acknowledge</a>
          </s:if>
          | <a href="<s:url action="AlertListDismiss"><s:param name="alertID" value="alertID"/></s:url>">Dismiss</a>
        </td>
      </tr>
    </s:iterator>
  </table>
</s:else>

<h2>Alert sounds</h2>
<ul>
  <li>Error:
    <s:if test="errorSoundAvailable">
      <a href="${pageContext.request.contextPath}/sounds/<s:property value="errorSoundFileName"/>"><s:property value="errorSoundFileName"/></a>
      <audio controls preload="none"><source src="${pageContext.request.contextPath}/sounds/<s:property value="errorSoundFileName"/>" type="<s:if test="errorSoundFileMp3">audio/mpeg</s:if><s:else>audio/wav</s:else>"></audio>
    </s:if>
    <s:else>none</s:else>
  </li>
  <li>Warning:
    <s:if test="warningSoundAvailable">
      <a href="${pageContext.request.contextPath}/sounds/<s:property value="warningSoundFileName"/>"><s:property value="warningSoundFileName"/></a>
      <audio controls preload="none"><source src="${pageContext.request.contextPath}/sounds/<s:property value="warningSoundFileName"/>" type="<s:if test="warnSoundFileMp3">audio/mpeg</s:if><s:else>audio/wav</s:else>"></audio>
    </s:if>
    <s:else>none</s:else>
  </li>
  <li>Information:
    <s:if test="infoSoundAvailable">
      <a href="${pageContext.request.contextPath}/sounds/<s:property value="infoSoundFileName"/>"><s:property value="infoSoundFileName"/></a>
      <audio controls preload="none"><source src="${pageContext.request.contextPath}/sounds/<s:property value="infoSoundFileName"/>" type="<s:if test="infoSoundFileMp3">audio/mpeg</s:if><s:else>audio/wav</s:else>"></audio>
    </s:if>
    <s:else>none</s:else>
  </li>
</ul>
</body>
</html>
