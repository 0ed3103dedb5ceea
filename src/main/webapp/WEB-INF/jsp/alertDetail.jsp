<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  View of AlertDetail (show) and AlertDetailSendEmail (sendEmail), for both their success and error
  results. alert is null when the ID is not in the session's alert list (then the localised getters
  must not be read). sendEmail returns SUCCESS both when the e-mail was written and when an address
  is invalid (emailSendStatus says which); when it returns ERROR with the alert found, the message
  could not be built or written and emailSendStatus stays empty: the page tells that case by the
  posted emailAddresses parameter with an empty status.
  The problem, impact, fixes and kb texts are HTML fragments (<b>, <br/>) from the alert bundles, so
  they are written unescaped.
--%>
<!DOCTYPE html>
<html>
<head><title>WES Dashboard - Alert</title></head>
<body>
<p><a href="<s:url action="AlertList"/>">Back to the alerts</a></p>

<s:actionerror/>

<s:if test="alert == null">
  <h1>Alert not found</h1>
  <p>The alert could not be found. It may have been dismissed.</p>
</s:if>
<s:else>
  <h1><s:property value="alertText"/></h1>

  <table border="1" cellpadding="3" cellspacing="0">
    <tr><th align="left">Severity</th><td><s:property value="alert.severity"/></td></tr>
    <tr><th align="left">Servers</th><td><s:property value="alert.serverNames"/></td></tr>
    <tr><th align="left">Raised</th><td><s:property value="alert.raisedLongTime"/></td></tr>
    <s:if test="alert.conditionInactive">
      <tr><th align="left">Condition cleared</th><td><s:property value="alert.loweredLongTime"/></td></tr>
    </s:if>
    <tr><th align="left">State</th><td><s:property value="alert.state"/></td></tr>
    <s:if test="alert.acknowledged">
      <tr><th align="left">Acknowledged by</th>
        <td><s:property value="alert.acknowledgedBy"/> (<s:property value="alert.acknowledgedLongTime"/>)</td></tr>
    </s:if>
  </table>

  <h2>Problem</h2>
  <p><s:property value="alertProblem" escapeHtml="false"/></p>

  <h2>Impact</h2>
  <p><s:property value="alertImpact" escapeHtml="false"/></p>

  <h2>Fixes</h2>
  <p><s:property value="alertFixes" escapeHtml="false"/></p>

  <h2>More information</h2>
  <p><s:property value="alertKB" escapeHtml="false"/></p>

  <h2>Send by e-mail</h2>
  <s:if test="emailSendStatus != null && emailSendStatus != ''">
    <p><strong><s:property value="emailSendStatus"/></strong></p>
  </s:if>
  <s:elseif test="#parameters.emailAddresses != null">
    <p><strong>( The e-mail could not be sent. )</strong></p>
  </s:elseif>
  <form action="<s:url action="AlertDetailSendEmail"/>" method="post">
    <input type="hidden" name="alertID" value="<s:property value="alertID"/>">
    <label>E-mail addresses (separate with ';', no spaces):
      <input type="text" name="emailAddresses" size="60" value="<s:property value="emailAddresses"/>">
    </label>
    <input type="submit" value="Send">
  </form>
</s:else>
</body>
</html>
