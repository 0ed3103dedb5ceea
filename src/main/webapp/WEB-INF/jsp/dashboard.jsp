<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  The Dashboard action's page (method execute). execute fills the value pane, ThreatSeeker
  technology, version and external-systems fields; the servers, queues, threat groups and folder
  counts are read from the services when their getters run. The activity maps behind the flicker
  rates are filled only by the flicker actions, so this page does not call those getters.

  Every getter that dereferences data that can be missing is called only inside an s:if whose
  test makes it safe. The two exceptions (the subscription and a named server's folder counts)
  have no such test among the action's getters; see the comments at them.

  Lists are sized with OGNL's size pseudo-property (list.size), not list.size(): a list the
  version service returns can be an ArrayList sublist, whose size() OGNL cannot call by
  reflection on Java 9 and later (java.util is not opened to it), and the test would be false.
--%>
<html>
<head><title>WES Dashboard</title></head>
<body>
<h1>WES Dashboard</h1>

<p>
  <%-- user is Dashboard.getUser(), the session's "USER"; isAdminUser() dereferences it. --%>
  <s:if test="user != null">
    Logged on as <s:property value="user.userName"/>
    (administrator: <s:if test="isAdminUser()">yes</s:if><s:else>no</s:else>).
  </s:if>
  Times are shown in <s:property value="shortTimezone"/>.
</p>

<p>
  <a href="AlertList.action">Alerts</a>
  <s:if test="user != null && isAdminUser()">
    | <a href="EditAlertConfig.action">Alert settings</a>
    | <a href="EditThreatGroupsInbound.action">Inbound threat groups</a>
    | <a href="EditThreatGroupsOutbound.action">Outbound threat groups</a>
  </s:if>
  | <a href="Startup.action">Log off</a>
</p>

<s:if test="hasLastErrorMessageForSession()">
  <p><strong>Error:</strong> <s:property value="lastErrorMessageForSession"/></p>
</s:if>
<s:if test="hasLastSignificantActivityMessageForSession()">
  <p><s:property value="lastSignificantActivityMessageForSession"/></p>
</s:if>

<%--
  Inside an s:iterator the element is on top of the value stack, so the action's methods are
  called there through #dashboard (the action, on top here) rather than left to fall through
  from the element, which fails when struts.el.throwExceptionOnFailure is on.
--%>
<s:set var="dashboard" value="top"/>
<%-- getServers() asks the chart service each time: read it once. --%>
<s:set var="servers" value="servers"/>

<h2>Servers</h2>
<p>Selected:
  <s:if test="GServerList == null || GServerList.length() == 0">all servers</s:if>
  <s:else><s:property value="GServerList"/></s:else>
</p>
<s:if test="#servers != null && #servers.size > 0">
  <ul>
    <s:iterator value="#servers">
      <li><s:property value="serverName"/><s:if test="#dashboard.isSelectedServer(serverName)"> (selected)</s:if></li>
    </s:iterator>
  </ul>
  <p><s:if test="isCluster()">A cluster of <s:property value="#servers.size"/> servers.</s:if>
     <s:else>A single server.</s:else></p>
</s:if>
<s:else>
  <p>No server has reported yet.</p>
</s:else>

<h2>Charts</h2>
<%-- The fixed maximum of each chart for the selected range, or 0 (no maximum) when on auto. --%>
<s:set var="connMax" value="scaleConnFixed ? (chartOneHour ? maxScaleC_ONE_HOUR : (chartOneMonth ? maxScaleC_ONE_MONTH : maxScaleC_ONE_DAY)) : 0"/>
<s:set var="inMax" value="scaleInboundFixed ? (chartOneHour ? maxScaleF_ONE_HOUR : (chartOneMonth ? maxScaleF_ONE_MONTH : maxScaleF_ONE_DAY)) : 0"/>
<s:set var="outMax" value="scaleOutboundFixed ? (chartOneHour ? maxScaleO_ONE_HOUR : (chartOneMonth ? maxScaleO_ONE_MONTH : maxScaleO_ONE_DAY)) : 0"/>
<s:url var="connChartUrl" action="ConnectionChartDataXml" escapeAmp="false">
  <s:param name="interval" value="GDateList"/>
  <s:param name="server" value="GServerList"/>
  <s:param name="fixedScale" value="#connMax"/>
</s:url>
<s:url var="inChartUrl" action="InboundChartDataXml" escapeAmp="false">
  <s:param name="interval" value="GDateList"/>
  <s:param name="server" value="GServerList"/>
  <s:param name="fixedScale" value="#inMax"/>
</s:url>
<s:url var="outChartUrl" action="OutboundChartDataXml" escapeAmp="false">
  <s:param name="interval" value="GDateList"/>
  <s:param name="server" value="GServerList"/>
  <s:param name="fixedScale" value="#outMax"/>
</s:url>
<p>Range <s:property value="GDateList"/>, graph type <s:property value="GType"/>. Chart data:</p>
<ul>
  <s:if test="graphConnInbound || graphConnInboundOutbound">
    <li><a href="<s:property value="#connChartUrl"/>">Connections</a></li>
  </s:if>
  <li><a href="<s:property value="#inChartUrl"/>">Inbound</a></li>
  <s:if test="graphConnInboundOutbound || graphInboundOutbound">
    <li><a href="<s:property value="#outChartUrl"/>">Outbound</a></li>
  </s:if>
</ul>

<h2>Value</h2>
<%-- execute fills the usage data from the usage manager, which always holds one. --%>
<s:if test="valueDisplayed">
  <p>Since <s:property value="valuePaneFromDate"/>:</p>
  <table border="1">
    <tr><th>Inbound connections denied</th><td><s:property value="valuePaneInboundDenied"/></td></tr>
    <tr><th>Inbound messages isolated</th><td><s:property value="valuePaneInboundIsolated"/></td></tr>
    <tr><th>Inbound messages passed</th><td><s:property value="valuePaneInboundOK"/></td></tr>
    <tr><th>Outbound messages isolated</th><td><s:property value="valuePaneOutboundIsolated"/></td></tr>
    <tr><th>Outbound messages passed</th><td><s:property value="valuePaneOutboundOK"/></td></tr>
  </table>
</s:if>
<s:else>
  <p>The value pane is hidden (preferences).</p>
</s:else>

<h2>ThreatSeeker technologies</h2>
<table border="1">
  <tr><th>Reputation service</th>
    <td><s:if test="isReputationServiceEnabled()">enabled</s:if><s:else>not enabled</s:else></td></tr>
  <tr><th>Anti-spam agent</th>
    <td><s:if test="isAsaEnabledError()">enabled, in error</s:if>
        <s:elseif test="isAsaEnabledOk()">enabled</s:elseif><s:else>not enabled</s:else></td></tr>
  <tr><th>URL category database</th>
    <td><s:if test="isUrlDbEnabledError()">enabled, in error</s:if>
        <s:elseif test="isUrlDbEnabledOk()">enabled</s:elseif><s:else>not enabled</s:else></td></tr>
  <tr><th>Compliance</th>
    <td><s:if test="isComplianceEnabledError()">enabled, in error</s:if>
        <s:elseif test="isComplianceEnabledOk()">enabled</s:elseif><s:else>not enabled</s:else></td></tr>
  <tr><th>Data security (DSS)</th>
    <td><s:if test="isDssConfiguredError()">enabled, not configured</s:if>
        <s:elseif test="isDssEnabled()">enabled</s:elseif><s:else>not enabled</s:else></td></tr>
</table>

<h2>Versions</h2>
<%-- isMixedWesVersion() and isMixedOsVersion() dereference the lists: test them first. --%>
<s:if test="wesVersions != null && wesVersions.size > 0">
  <s:if test="isMixedWesVersion()">
    <p>WES versions differ between servers:</p>
    <table border="1">
      <tr><th>Server</th><th>WES version</th><th>Service pack</th><th>Hotfix</th></tr>
      <s:iterator value="wesVersions">
        <tr><td><s:property value="serverName"/></td><td><s:property value="wesVersion"/></td>
            <td><s:property value="wesSP"/></td><td><s:property value="wesHF"/></td></tr>
      </s:iterator>
    </table>
  </s:if>
  <s:else>
    <p>WES <s:property value="wesMainVersion"/><s:if test="wesMainHasSP"> SP <s:property value="wesMainSP"/></s:if><s:if test="wesMainHasHF"> HF <s:property value="wesMainHF"/></s:if></p>
  </s:else>
</s:if>
<s:else>
  <p>No WES version reported yet.</p>
</s:else>
<s:if test="osVersions != null && osVersions.size > 0">
  <s:if test="isMixedOsVersion()">
    <p>Operating systems differ between servers:</p>
    <table border="1">
      <tr><th>Server</th><th>Operating system</th><th>Service pack</th></tr>
      <s:iterator value="osVersions">
        <tr><td><s:property value="serverName"/></td><td><s:property value="osVersion"/></td>
            <td><s:property value="osSP"/></td></tr>
      </s:iterator>
    </table>
  </s:if>
  <s:else>
    <p>Operating system <s:property value="osMainVersion"/><s:if test="osMainHasSP"> SP <s:property value="osMainSP"/></s:if></p>
  </s:else>
</s:if>
<s:else>
  <p>No operating system reported yet.</p>
</s:else>

<h3>Subscriptions</h3>
<%--
  The subscription getters dereference a field that is null until a server has reported its
  subscriptions, and no getter of the action tells whether it is set. getWesExpiryInDays() never
  returns null when it is set (the days default to -1), and when it is not set the NullPointerException
  it throws is caught by the value stack, which then gives null (struts.el.throwExceptionOnFailure
  is false, the default). So #wesExpiryInDays != null holds exactly when the subscription is set.
--%>
<s:set var="wesExpiryInDays" value="getWesExpiryInDays()"/>
<s:if test="#wesExpiryInDays != null">
  <table border="1">
    <tr><th>WES</th>
      <td><s:if test="isWesSubscribed()">subscribed</s:if><s:else>not subscribed</s:else>;
          expires in <s:property value="#wesExpiryInDays"/> days<s:if test="isWesExpiryWarning()"> (expiring soon)</s:if></td></tr>
    <tr><th>AVA</th><td><s:if test="isAvaSubscribed()">subscribed</s:if><s:else>not subscribed</s:else></td></tr>
    <tr><th>VIA</th><td><s:if test="isViaSubscribed()">subscribed</s:if><s:else>not subscribed</s:else></td></tr>
  </table>
</s:if>
<s:else>
  <p>No subscription reported yet.</p>
</s:else>

<h2>External systems</h2>

<h3>LDAP</h3>
<s:if test="isLdapConfigured()">
  <p><s:if test="isLdapError()">At least one LDAP server is in error.</s:if><s:else>All LDAP servers are OK.</s:else></p>
  <table border="1">
    <tr><th>LDAP server</th><th>Status</th></tr>
    <s:iterator value="ldapServers">
      <tr><td><s:property value="ldapServerName"/></td>
          <td><s:if test="isInError()">error</s:if><s:else>OK</s:else></td></tr>
    </s:iterator>
  </table>
</s:if>
<s:else>
  <p>No LDAP server configured.</p>
</s:else>

<h3>Log database</h3>
<%-- With a threshold of 0, isDbAt80PctUsed() divides by zero and isDbFull() is always true. --%>
<s:if test="isThresholdConfigured()">
  <p>Size <s:property value="dbSize"/> of <s:property value="dbThreshold"/>
    <s:if test="isLogDbError()">: over the threshold.</s:if>
    <s:elseif test="isLogDbWarning()">: over 80% of the threshold.</s:elseif>
    <s:else>: OK.</s:else>
  </p>
  <p>Full: <s:if test="isDbFull()">yes</s:if><s:else>no</s:else>;
     at least 80% used: <s:if test="isDbAt80PctUsed()">yes</s:if><s:else>no</s:else></p>
</s:if>
<s:else>
  <p>Size <s:property value="dbSize"/>; no size threshold is configured.</p>
</s:else>

<h3>PEM</h3>
<%-- isPemError() and getPemUrl() read a status that is null when PEM is not configured. --%>
<s:if test="isPemConfigured()">
  <p><s:property value="pemUrl"/>: <s:if test="isPemError()">error</s:if><s:else>OK</s:else></p>
</s:if>
<s:else>
  <p>Not configured.</p>
</s:else>

<h3>RC</h3>
<s:if test="isRcConfigured()">
  <p><s:property value="rcUrl"/>: <s:if test="isRcError()">error</s:if><s:else>OK</s:else></p>
</s:if>
<s:else>
  <p>Not configured.</p>
</s:else>

<h3>ThreatSeeker updates</h3>
<%--
  One row per download type: its list (sorted by server), its warning flag, and the oldest entry.
  getOldestThreatSeekerStatus returns null for an empty list and throws when an entry after the
  first dated one has no last-updated time (a download that has only failed), so it is called
  only for a non-empty list whose entries all have one. getLastUpdatedLongFormat needs it too.
--%>
<s:set var="updateRows" value="{
  {'ASA digital fingerprints', dfpStatus, isDfpWarning()},
  {'ASA heuristics', heuristicsStatus, isHeuristicsWarning()},
  {'ASA lexical rules', lexiRulesStatus, isLexiRulesWarning()},
  {'Anti-virus (AVMS)', avmsStatus, isAvmsWarning()},
  {'Advanced anti-virus (AVA)', avaStatus, isAvaWarning()},
  {'Threat database', threatDbStatus, isThreatDbWarning()},
  {'Threat database real-time updates', threatDbRtuStatus, isThreatDbRtuWarning()}
}"/>
<%-- isAvaInstalled() unboxes each AVA entry's licensed flag, which is null for a failure-only entry. --%>
<p>AVA installed:
  <s:if test="avaStatus.{? #this.licensedFlag == null}.size == 0">
    <s:if test="isAvaInstalled()">yes</s:if><s:else>no</s:else>
  </s:if>
  <s:else>unknown</s:else>
</p>
<table border="1">
  <tr><th>Update</th><th>Warning</th><th>Oldest</th><th>Servers</th></tr>
  <s:iterator value="#updateRows" var="row">
    <tr>
      <td><s:property value="#row[0]"/></td>
      <td><s:if test="#row[2]">yes</s:if><s:else>no</s:else></td>
      <td>
        <s:if test="#row[1].size > 0 && #row[1].{? #this.lastUpdated == null}.size == 0">
          <s:set var="oldest" value="#dashboard.getOldestThreatSeekerStatus(#row[1])"/>
          <s:property value="#oldest.serverName"/>: <s:property value="#oldest.version"/>,
          <s:property value="#oldest.lastUpdatedLongFormat"/>
        </s:if>
        <s:elseif test="#row[1].size > 0">unknown</s:elseif>
        <s:else>none reported</s:else>
      </td>
      <td>
        <s:if test="#row[1].size > 0">
          <table border="1">
            <tr><th>Server</th><th>Version</th><th>Last updated</th><th>Failed retries</th><th>Installed</th><th>Warning</th></tr>
            <s:iterator value="#row[1]">
              <tr><td><s:property value="serverName"/></td><td><s:property value="version"/></td>
                  <td><s:if test="lastUpdated != null"><s:property value="lastUpdatedLongFormat"/></s:if><s:else>never</s:else></td>
                  <td><s:property value="retryCount"/></td>
                  <td><s:if test="licensedFlag == null">unknown</s:if><s:elseif test="licensedFlag">yes</s:elseif><s:else>no</s:else></td>
                  <td><s:if test="warningFlag">yes</s:if><s:else>no</s:else></td></tr>
            </s:iterator>
          </table>
        </s:if>
      </td>
    </tr>
  </s:iterator>
</table>

<h2>Isolation queues</h2>
<s:set var="queues" value="isolationQueues"/>
<s:if test="#queues != null && #queues.size > 0">
  <table border="1">
    <tr><th>Queue</th><th>Messages</th><th>Last updated</th></tr>
    <s:iterator value="#queues">
      <tr><td><s:if test="queue != null"><s:property value="queue.queueName"/></s:if></td>
          <td><s:property value="queueSize"/></td>
          <td><s:if test="lastUpdated != null"><s:date name="lastUpdated" format="yyyy-MM-dd HH:mm:ss"/></s:if></td></tr>
    </s:iterator>
  </table>
</s:if>
<s:else>
  <p>No isolation queue data yet.</p>
</s:else>

<h2>Threat groups</h2>
<s:set var="inboundGroups" value="inboundThreatGroups"/>
<s:set var="outboundGroups" value="outboundThreatGroups"/>
<h3>Inbound</h3>
<s:if test="#inboundGroups != null && #inboundGroups.size > 0">
  <table border="1">
    <tr><th>Group</th><th>Colour</th><th>Flicker rate</th></tr>
    <s:iterator value="#inboundGroups">
      <tr><td><s:property value="name"/></td>
          <td><s:if test="displayColour != null"><s:property value="displayColour"/> (#<s:property value="displayColour.code"/>)</s:if></td>
          <td><s:property value="flickerRate"/></td></tr>
    </s:iterator>
  </table>
</s:if>
<s:else>
  <p>No active inbound threat group.</p>
</s:else>
<h3>Outbound</h3>
<s:if test="#outboundGroups != null && #outboundGroups.size > 0">
  <table border="1">
    <tr><th>Group</th><th>Colour</th><th>Flicker rate</th></tr>
    <s:iterator value="#outboundGroups">
      <tr><td><s:property value="name"/></td>
          <td><s:if test="displayColour != null"><s:property value="displayColour"/> (#<s:property value="displayColour.code"/>)</s:if></td>
          <td><s:property value="flickerRate"/></td></tr>
    </s:iterator>
  </table>
</s:if>
<s:else>
  <p>No active outbound threat group.</p>
</s:else>

<h2>Folders</h2>
<%--
  With no server selected ("") the counts are sums over the folder data held, which is always
  safe. For a named server the folder service dereferences that server's folder data, which is
  missing until the server has reported its folders (or when the preference names a server that
  is gone), and no getter tells whether it is there: as for the subscription, the count is read
  into a variable, which is null when the getter throws.
--%>
<s:if test="GServerList != null && GServerList.length() == 0">
  <table border="1">
    <tr><th>In</th><td><s:property value="inFolderCount"/></td></tr>
    <tr><th>Out, pending</th><td><s:property value="outFolderPendingCount"/></td></tr>
    <tr><th>Out, retrying</th><td><s:property value="outFolderRetryCount"/></td></tr>
    <tr><th>Out, dead</th><td><s:property value="outFolderDeadCount"/></td></tr>
  </table>
</s:if>
<s:elseif test="GServerList != null">
  <s:set var="inFolderCount" value="inFolderCount"/>
  <s:if test="#inFolderCount != null">
    <table border="1">
      <tr><th>In</th><td><s:property value="#inFolderCount"/></td></tr>
      <tr><th>Out, pending</th><td><s:property value="outFolderPendingCount"/></td></tr>
      <tr><th>Out, retrying</th><td><s:property value="outFolderRetryCount"/></td></tr>
      <tr><th>Out, dead</th><td><s:property value="outFolderDeadCount"/></td></tr>
    </table>
  </s:if>
  <s:else>
    <p>No folder data reported for <s:property value="GServerList"/> yet.</p>
  </s:else>
</s:elseif>

<h2>Preferences</h2>
<%--
  Each maximum setter also sets the other two ranges of its chart (day = hour x 12, month = day x
  24), and the parameters are applied in name order, so of three submitted maxima the month would
  always win. Only the field of the selected range is therefore editable (and submitted); the
  other two show the values it derives.
--%>
<form action="DashboardPreferences.action" method="post">
  <table border="1">
    <tr><th>Value pane</th>
      <td><select name="VDisplayed">
        <option value="yes"<s:if test="valueDisplayed"> selected="selected"</s:if>>shown</option>
        <option value="no"<s:if test="!valueDisplayed"> selected="selected"</s:if>>hidden</option>
      </select></td></tr>
    <tr><th>Graphs</th>
      <td><select name="GType">
        <option value="ci"<s:if test="graphConnInbound"> selected="selected"</s:if>>connections and inbound</option>
        <option value="cio"<s:if test="graphConnInboundOutbound"> selected="selected"</s:if>>connections, inbound and outbound</option>
        <option value="io"<s:if test="graphInboundOutbound"> selected="selected"</s:if>>inbound and outbound</option>
        <option value="i"<s:if test="graphInbound"> selected="selected"</s:if>>inbound</option>
      </select></td></tr>
    <tr><th>Range</th>
      <td><select name="GDateList">
        <option value="ONE_HOUR"<s:if test="chartOneHour"> selected="selected"</s:if>>one hour</option>
        <option value="ONE_DAY"<s:if test="chartOneDay"> selected="selected"</s:if>>one day</option>
        <option value="ONE_MONTH"<s:if test="chartOneMonth"> selected="selected"</s:if>>one month</option>
      </select></td></tr>
    <tr><th>Server</th>
      <td><select name="GServerList">
        <option value=""<s:if test="GServerList == null || GServerList.length() == 0"> selected="selected"</s:if>>all servers</option>
        <s:if test="#servers != null">
          <s:iterator value="#servers">
            <option value="<s:property value="serverName"/>"<s:if test="#dashboard.isSelectedServer(serverName)"> selected="selected"</s:if>><s:property value="serverName"/></option>
          </s:iterator>
        </s:if>
      </select></td></tr>
    <tr><th>Connections chart scale</th>
      <td><select name="scaleC">
        <option value="auto"<s:if test="scaleConnAuto"> selected="selected"</s:if>>automatic</option>
        <option value="fixed"<s:if test="scaleConnFixed"> selected="selected"</s:if>>fixed</option>
      </select>
      hour <input type="text" name="maxScaleC_ONE_HOUR" size="8" value="<s:property value="maxScaleC_ONE_HOUR"/>"<s:if test="!chartOneHour"> disabled="disabled"</s:if>/>
      day <input type="text" name="maxScaleC_ONE_DAY" size="8" value="<s:property value="maxScaleC_ONE_DAY"/>"<s:if test="chartOneHour || chartOneMonth"> disabled="disabled"</s:if>/>
      month <input type="text" name="maxScaleC_ONE_MONTH" size="8" value="<s:property value="maxScaleC_ONE_MONTH"/>"<s:if test="!chartOneMonth"> disabled="disabled"</s:if>/></td></tr>
    <tr><th>Inbound chart scale</th>
      <td><select name="scaleF">
        <option value="auto"<s:if test="scaleInboundAuto"> selected="selected"</s:if>>automatic</option>
        <option value="fixed"<s:if test="scaleInboundFixed"> selected="selected"</s:if>>fixed</option>
      </select>
      hour <input type="text" name="maxScaleF_ONE_HOUR" size="8" value="<s:property value="maxScaleF_ONE_HOUR"/>"<s:if test="!chartOneHour"> disabled="disabled"</s:if>/>
      day <input type="text" name="maxScaleF_ONE_DAY" size="8" value="<s:property value="maxScaleF_ONE_DAY"/>"<s:if test="chartOneHour || chartOneMonth"> disabled="disabled"</s:if>/>
      month <input type="text" name="maxScaleF_ONE_MONTH" size="8" value="<s:property value="maxScaleF_ONE_MONTH"/>"<s:if test="!chartOneMonth"> disabled="disabled"</s:if>/></td></tr>
    <tr><th>Outbound chart scale</th>
      <td><select name="scaleO">
        <option value="auto"<s:if test="scaleOutboundAuto"> selected="selected"</s:if>>automatic</option>
        <option value="fixed"<s:if test="scaleOutboundFixed"> selected="selected"</s:if>>fixed</option>
      </select>
      hour <input type="text" name="maxScaleO_ONE_HOUR" size="8" value="<s:property value="maxScaleO_ONE_HOUR"/>"<s:if test="!chartOneHour"> disabled="disabled"</s:if>/>
      day <input type="text" name="maxScaleO_ONE_DAY" size="8" value="<s:property value="maxScaleO_ONE_DAY"/>"<s:if test="chartOneHour || chartOneMonth"> disabled="disabled"</s:if>/>
      month <input type="text" name="maxScaleO_ONE_MONTH" size="8" value="<s:property value="maxScaleO_ONE_MONTH"/>"<s:if test="!chartOneMonth"> disabled="disabled"</s:if>/></td></tr>
  </table>
  <input type="submit" value="Save preferences"/>
</form>

</body>
</html>
