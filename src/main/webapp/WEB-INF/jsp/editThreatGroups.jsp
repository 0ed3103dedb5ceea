<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%--
  View of EditThreatGroups: editInbound, editOutbound and show. The groups being edited, and their
  direction, are kept in the session (keys "ThreatGroups" and "Disposition") by editInbound /
  editOutbound; show, the moves and save work on that session copy, and only save writes it to the
  database.

  Every request that changes the session copy (save, move up, move down) first applies ALL the
  group fields of the request: a group whose groupMap['<COLOUR>'].active is not posted becomes
  inactive. So the move buttons are submit buttons of this same form (formaction), not links.
  Fields, per group (COLOUR = the display colour's constant name, e.g. RED):
    groupMap['COLOUR'].name     text
    groupMap['COLOUR'].active   "on" when ticked (plain checkbox, value="on"), absent otherwise
    groupMap['COLOUR'].flicker  a number (Double); anything unparseable is stored as 0
  moveColour = COLOUR of the group to move (the value of the clicked Up/Down button).
  queueOrder = at most one queue move per request, as  t<TO>List[]=g<FROM>q<INDEX>  where INDEX
  is the queue's 0-based position in the FROM group's list as shown. Several moves could be joined
  with '&' in one value, but each INDEX then counts after the earlier moves; a second queueOrder
  parameter would be joined with ", " by Struts and break the parsing, hence a single select.
  The first submit button of the form is Save, so that Enter in a text field saves.
--%>
<!DOCTYPE html>
<html>
<head><title>WES Dashboard - Threat groups</title></head>
<body>
<p>
  <a href="<s:url action="Dashboard"/>">Dashboard</a>
  | <a href="<s:url action="EditThreatGroupsInbound"/>">Edit inbound threat groups</a>
  | <a href="<s:url action="EditThreatGroupsOutbound"/>">Edit outbound threat groups</a>
</p>

<s:actionerror/>

<s:if test="threatGroups == null || disposition == null">
  <h1>Threat groups</h1>
  <p>Choose the inbound or the outbound threat groups to edit.</p>
</s:if>
<s:else>
  <h1>
    <s:if test="dispositionInbound">Inbound</s:if><s:else>Outbound</s:else>
    threat groups
  </h1>
  <p>Changes are kept for this session until you save them.</p>

  <form action="<s:url action="EditThreatGroupsSave"/>" method="post">
    <p><input type="submit" value="Save"></p>

    <table border="1" cellpadding="3" cellspacing="0">
      <tr>
        <th>Order</th><th>Colour</th><th>Type</th><th>Name</th><th>Active</th><th>Flicker rate</th>
        <th>Queues</th><th>Move</th>
      </tr>
      <s:iterator value="threatGroups" var="grp" status="gs">
        <s:set var="colour" value="#grp.displayColour.name()"/>
        <tr>
          <td><s:property value="#gs.count"/></td>
          <td>
            <span style="background-color:#<s:property value="#grp.displayColour.code"/>">&nbsp;&nbsp;&nbsp;&nbsp;</span>
            <s:property value="#colour"/>
          </td>
          <td><s:property value="#grp.type"/></td>
          <td><input type="text" name="groupMap['<s:property value="#colour"/>'].name" value="<s:property value="#grp.name"/>"></td>
          <td><input type="checkbox" name="groupMap['<s:property value="#colour"/>'].active" value="on"<s:if test="#grp.active"> checked</s:if>></td>
          <td><input type="text" name="groupMap['<s:property value="#colour"/>'].flicker" size="5" value="<s:property value="#grp.flickerRate"/>"></td>
          <td>
            <s:if test="#grp.queueNames.size == 0"><em>none</em></s:if>
            <s:iterator value="#grp.queueNames" var="queueName" status="qs">
              <s:property value="#qs.index"/>: <s:property value="#queueName"/><br>
            </s:iterator>
          </td>
          <td>
            <button type="submit" formaction="<s:url action="EditThreatGroupsMoveUp"/>" name="moveColour" value="<s:property value="#colour"/>"<s:if test="#gs.first"> disabled</s:if>>Up</button>
            <button type="submit" formaction="<s:url action="EditThreatGroupsMoveDown"/>" name="moveColour" value="<s:property value="#colour"/>"<s:if test="#gs.last"> disabled</s:if>>Down</button>
          </td>
        </tr>
      </s:iterator>
    </table>

    <h2>Move a queue to another group</h2>
    <p>
      <select name="queueOrder">
        <option value="" selected>(no queue move)</option>
        <s:iterator value="threatGroups" var="src">
          <s:iterator value="#src.queueNames" var="queueName" status="qs">
            <s:iterator value="threatGroups" var="dst">
              <s:if test="#dst.displayColour.name() != #src.displayColour.name()">
                <option value="t<s:property value="#dst.displayColour.name()"/>List[]=g<s:property value="#src.displayColour.name()"/>q<s:property value="#qs.index"/>"><s:property value="#queueName"/>: <s:property value="#src.name"/> &rarr; <s:property value="#dst.name"/></option>
              </s:if>
            </s:iterator>
          </s:iterator>
        </s:iterator>
      </select>
      (applied with Save, Up or Down)
    </p>

    <p><input type="submit" value="Save"></p>
  </form>
</s:else>
</body>
</html>
