<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  View of EditAlertConfig (show), and of EditAlertConfigSave's error result (a sound file was not
  accepted: uploadFileErrMsg) and input result (the upload was refused, e.g. over
  struts.multipart.maxSize: action errors).

  The action reads every flag as "on" = enabled, anything else (including no parameter) = disabled,
  so the flags are plain HTML checkboxes with value="on" and no hidden "__checkbox_" companion
  (<s:checkbox> would post "true", which the action reads as disabled, and it could not find the
  current state either, as the input properties have no getters). The current values come from
  alertConfig (the DTO that prepare loads), dbThreshold and the sound file names.
  inFolderSize, outFolderPending, outFolderRetrying and queueIncrease are parsed with new Integer(..)
  without checks, so they are required whole numbers; dbSize may be empty (no threshold).
--%>
<!DOCTYPE html>
<html>
<head><title>WES Dashboard - Alert settings</title></head>
<body>
<h1>Alert settings</h1>
<p><a href="<s:url action="AlertList"/>">Back to the alerts</a></p>

<s:actionerror/>
<s:if test="uploadFileSizeTooLarge">
  <p><strong><s:property value="uploadFileErrMsg"/></strong></p>
</s:if>

<form action="<s:url action="EditAlertConfigSave"/>" method="post" enctype="multipart/form-data">

<h2>Notifications</h2>
<p>
  <label><input type="checkbox" name="windowsEventLog" value="on"<s:if test="alertConfig.eventLogEnabled"> checked</s:if>>
    Write alerts to the Windows event log</label><br>
  <label><input type="checkbox" name="notifyToEmail" value="on"<s:if test="alertConfig.emailEnabled"> checked</s:if>>
    Send alerts by e-mail</label>
</p>
<p>E-mail notifications go to:
  <s:if test="emailAddresses == null || emailAddresses == ''"><em>no addresses</em></s:if>
  <s:else><s:property value="emailAddresses"/></s:else>
</p>

<table border="1" cellpadding="3" cellspacing="0">
  <tr><th>Severity</th><th>E-mail</th><th>Show on dashboard</th><th>Sound</th><th>Upload a new sound (WAV or MP3)</th></tr>
  <tr>
    <td>Error</td>
    <td><input type="checkbox" name="emailError" value="on"<s:if test="alertConfig.errorEmailEnabled"> checked</s:if>></td>
    <td><input type="checkbox" name="displayError" value="on"<s:if test="alertConfig.errorDashboardEnabled"> checked</s:if>></td>
    <td>
      <s:if test="errorSoundAvailable">
        <a href="${pageContext.request.contextPath}/sounds/<s:property value="errorSoundFileName"/>"><s:property value="errorSoundFileName"/></a>
        (<a href="<s:url action="EditAlertConfigDeleteSoundFile"><s:param name="deleteLevel" value="'error'"/></s:url>">delete</a>)
      </s:if>
      <s:else>none</s:else>
    </td>
    <td><input type="file" name="wavError" accept=".wav,.mp3,audio/wav,audio/mpeg"></td>
  </tr>
  <tr>
    <td>Warning</td>
    <td><input type="checkbox" name="emailWarning" value="on"<s:if test="alertConfig.warningEmailEnabled"> checked</s:if>></td>
    <td><input type="checkbox" name="displayWarning" value="on"<s:if test="alertConfig.warningDashboardEnabled"> checked</s:if>></td>
    <td>
      <s:if test="warningSoundAvailable">
        <a href="${pageContext.request.contextPath}/sounds/<s:property value="warningSoundFileName"/>"><s:property value="warningSoundFileName"/></a>
        (<a href="<s:url action="EditAlertConfigDeleteSoundFile"><s:param name="deleteLevel" value="'warning'"/></s:url>">delete</a>)
      </s:if>
      <s:else>none</s:else>
    </td>
    <td><input type="file" name="wavWarning" accept=".wav,.mp3,audio/wav,audio/mpeg"></td>
  </tr>
  <tr>
    <td>Information</td>
    <td><input type="checkbox" name="emailInfo" value="on"<s:if test="alertConfig.infoEmailEnabled"> checked</s:if>></td>
    <td><input type="checkbox" name="displayInfo" value="on"<s:if test="alertConfig.infoDashboardEnabled"> checked</s:if>></td>
    <td>
      <s:if test="infoSoundAvailable">
        <a href="${pageContext.request.contextPath}/sounds/<s:property value="infoSoundFileName"/>"><s:property value="infoSoundFileName"/></a>
        (<a href="<s:url action="EditAlertConfigDeleteSoundFile"><s:param name="deleteLevel" value="'info'"/></s:url>">delete</a>)
      </s:if>
      <s:else>none</s:else>
    </td>
    <td><input type="file" name="wavInfo" accept=".wav,.mp3,audio/wav,audio/mpeg"></td>
  </tr>
</table>

<h2>Thresholds</h2>
<table border="0" cellpadding="3" cellspacing="0">
  <tr>
    <td><label><input type="checkbox" name="dbEnabled" value="on"<s:if test="alertConfig.databaseAlertEnabled"> checked</s:if>>
      Log database size above</label></td>
    <td><input type="text" name="dbSize" size="8" pattern="[0-9]*" value="<s:property value="dbThreshold"/>"> (empty: no threshold)</td>
  </tr>
  <tr>
    <td>Messages in the IN folder above</td>
    <td><input type="text" name="inFolderSize" size="8" required pattern="[0-9]+" value="<s:property value="alertConfig.inFolderThreshold"/>"></td>
  </tr>
  <tr>
    <td>Messages pending in the OUT folder above</td>
    <td><input type="text" name="outFolderPending" size="8" required pattern="[0-9]+" value="<s:property value="alertConfig.pendingThreshold"/>"></td>
  </tr>
  <tr>
    <td>Messages retrying in the OUT folder above</td>
    <td><input type="text" name="outFolderRetrying" size="8" required pattern="[0-9]+" value="<s:property value="alertConfig.retryingThreshold"/>"></td>
  </tr>
  <tr>
    <td>Queue increase above</td>
    <td><input type="text" name="queueIncrease" size="8" required pattern="[0-9]+" value="<s:property value="alertConfig.queueThreshold"/>"></td>
  </tr>
</table>

<h2>Queues to alert on</h2>
<s:if test="alertConfig.queues.size == 0">
  <p>There are no isolation queues.</p>
</s:if>
<s:else>
  <s:iterator value="alertConfig.queues">
    <label><input type="checkbox" name="queueMap['<s:property value="queueID"/>'].enabled" value="on"<s:if test="alertEnabled"> checked</s:if>>
      <s:property value="queueName"/></label><br>
  </s:iterator>
</s:else>

<p><input type="submit" value="Save"></p>
</form>
</body>
</html>
