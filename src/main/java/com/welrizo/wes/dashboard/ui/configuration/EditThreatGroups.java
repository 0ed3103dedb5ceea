package com.welrizo.wes.dashboard.ui.configuration;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.service.configuration.ThreatGroupConfigService;
import com.welrizo.wes.dashboard.service.configuration.ThreatGroupDTO;
import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.ui.framework.AbstractUiAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Manages the requests to edit the inbound and outbound email threat group
 * configurations for the dashboard.
 *
 */
public class EditThreatGroups
    extends AbstractUiAction
    implements Preparable
{
    // Long used as part of the serialisation process.
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(EditThreatGroups.class);

    /** The threat group configuration service. */
    private ThreatGroupConfigService threatGroupConfigService;

    // The disposition (inbound/outbound) of the threat groups being edited.
    private EmailDisposition disposition;
    /**
     * Reloaded from the session in prepare and written back after each change. Its order is the
     * order shown to the user, and the move actions change it.
     */
    private List<ThreatGroupDTO> threatGroups;

    // Constants specifying the session keys for accessing data being edited in the session.
    private static final String KEY_THREAT_GROUPS = "ThreatGroups";
    /**
     * editInbound and editOutbound always set both keys together. prepare reads either key only if
     * it is present, so before an edit action runs, disposition and threatGroups stay null.
     */
    private static final String KEY_DISPOSITION = "Disposition";

    // Map from the display colour to an associated threat group input parameter.
    private Map<String, ThreatGroupInputParameter> groupMap;

    // The string value for the display colour of the threat group to be moved up or down.
    private String moveColour = "";

    // Note: Data coming back from the UI via HTTP POST as '&' separated updates of the form
    // t{target colour}List[]=g{source colour}q{queue index}
    private String queueOrder = "";

    // Copy of each group's queue names as rendered, taken before any queue move is applied.
    private Map<ThreatGroupDTO, List<String>> renderedQueueNames;

    /**
     * Method called before every method for initial setup.
     * 
     * @throws Exception Thrown if an unrecoverable error occurs.
     */
    public void prepare() throws Exception
    {
        // Get the current state of the email threat disposition (inbound/outbound) from the session, if it exists.
        if (getSession().containsKey(KEY_DISPOSITION))
        {
            try
            {
                // If the key holds another type, the cast fails. The error is logged and rethrown,
                // so the request fails rather than running with a stale disposition.
                disposition = (EmailDisposition) getSession().get(KEY_DISPOSITION);
            }
            catch (Exception e)
            {
                logger.warn("Error loading threat group disposition from the session.", e);
                throw e;
            }
        }

        // Get the inbound or outbound threat group configuration stored in the session (if it exists).
        if (getSession().containsKey(KEY_THREAT_GROUPS))
        {
            try
            {
                // Unchecked cast. The list element type is not verified here, so a wrong element
                // type only fails later, when an element is read as a ThreatGroupDTO.
                threatGroups = (List<ThreatGroupDTO>) getSession().get(KEY_THREAT_GROUPS);
            }
            catch (Exception e)
            {
                logger.warn("Error loading threat groups from the session.", e);
                throw e;
            }

            // Setup the input parameters for updating the threat groups. Note: The map is keyed on the display colour
            // string and the input parameter stores the user updated values.
            groupMap = new HashMap<String, ThreatGroupInputParameter>();
            // Each entry starts from the stored name and flicker rate. Active is not seeded, so
            // unless the request sets it, getActive returns "" and updateThreatGroups marks the
            // group inactive.
            for (ThreatGroupDTO threatGroup : threatGroups)
            {
                ThreatGroupInputParameter group = new ThreatGroupInputParameter();

                group.setName(threatGroup.getName());
                // A stored rate of 1.5 becomes the text "1.5", which updateThreatGroups parses
                // back to 1.5.
                group.setFlicker(new Double(threatGroup.getFlickerRate()).toString());

                // The map is keyed by colour string, so colours must be unique within the list. If
                // a colour repeats, only the last group with it keeps a map entry.
                groupMap.put(threatGroup.getDisplayColour().toString(), group);
            }
        }
    }

    /**
     * Returns the status of editing the inbound threat group configuration.
     * 
     * @return Status of the editing.
     */
    public String editInbound()
    {
        // Store the current editing disposition in the session.
        try
        {
            // The disposition is stored first, so the catch below can name it. save later reads it
            // back through prepare to choose which service method to call.
            disposition = EmailDisposition.INBOUND;
            getSession().put(KEY_DISPOSITION, disposition);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + EmailDisposition.INBOUND.toString()
                + " threat group disposition in the session.", e);
            return "error";
        }

        // Get the inbound threat groups and store them in the session.
        try
        {
            // The list replaces any groups left in the session from an earlier edit of the other
            // disposition.
            threatGroups = threatGroupConfigService.getInboundThreatGroups();
            getSession().put(KEY_THREAT_GROUPS, threatGroups);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + disposition.toString() + " threat groups in the session.", e);
            return "error";
        }

        return "success";
    }

    /**
     * Returns the status of editing the outbound threat group configuration.
     * 
     * @return Status of the editing.
     */
    public String editOutbound()
    {
        // Store the current editing disposition in the session.
        try
        {
            disposition = EmailDisposition.OUTBOUND;
            getSession().put(KEY_DISPOSITION, disposition);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + EmailDisposition.OUTBOUND.toString()
                + " threat group disposition in the session.", e);
            return "error";
        }

        // Get the outbound threat groups and store them in the session.
        try
        {
            threatGroups = threatGroupConfigService.getOutboundThreatGroups();
            getSession().put(KEY_THREAT_GROUPS, threatGroups);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + disposition.toString() + " threat groups in the session.", e);
            return "error";
        }

        return "success";
    }

    /**
     * Shows the inbound and outbound threat group configuration.
     * 
     * @return Status of the editing.
     */
    public String show()
    {
        // Always succeed on this request.
        return "success";
    }

    /**
     * Requests the specified threat group be moved up in the list of threat groups and returns the status of that
     * operation.
     * 
     * @return Status of the move up operation.
     */
    public String moveGroupUp()
    {
        // Update the threat groups in the session from the current UI state.
        try
        {
            // UI edits are applied before the move, so names, switches, rates and queue moves made
            // on the page are kept with the new order.
            updateThreatGroups();
        }
        catch (Exception e)
        {
            logger.warn("Error updating " + disposition + " threat groups.", e);
            return "error";
        }

        // Find the index of the colour of the selected threat group to be moved up.
        int index1 = getThreatGroupIndex(moveColour);
        // A colour not in the list gives -1. The list is not changed and nothing is written back.
        if (index1 < 0)
        {
            logger.warn("Could not find " + disposition.toString() + " - " + moveColour
                + " threat group to move up.");
            return "error";
        }

        // Swap the selected threat group with the group above it. However do nothing if already at the top of the list.
        int index2 = (index1 > 0) ? (index1 - 1) : index1;
        // At the top, index2 equals index1 and the swap changes nothing. For example, index1 3
        // swaps with 2, and index1 0 stays at 0.
        swapThreatGroups(index1, index2);

        // Store the updated threat group configuration into the session.
        try
        {
            // The reordered list is written back so the next request's prepare sees the new order.
            getSession().put(KEY_THREAT_GROUPS, threatGroups);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + disposition.toString() + " threat groups in the session.", e);
            return "error";
        }

        return "success";
    }

    /**
     * Requests the specified threat group be moved down in the list of threat groups and returns the status of that
     * operation.
     * 
     * @return Status of the move down operation.
     */
    public String moveGroupDown()
    {
        // Update the threat groups in the session from the current UI state.
        try
        {
            updateThreatGroups();
        }
        catch (Exception e)
        {
            logger.warn("Error updating " + disposition + " threat groups.", e);
            return "error";
        }

        // Find the index of the colour of the selected threat group to be moved down.
        int index1 = getThreatGroupIndex(moveColour);
        if (index1 < 0)
        {
            logger.warn("Could not find " + disposition.toString() + " - " + moveColour
                + " threat group to move down.");
            return "error";
        }

        // Swap the selected threat group with the group below it. However do nothing if already at the bottom of the
        // list.
        int index2 = (index1 < threatGroups.size() - 1) ? (index1 + 1) : index1;
        // At the bottom, index2 equals index1 and the swap changes nothing. For example, with 5
        // groups index1 4 stays at 4, and index1 1 swaps with 2.
        swapThreatGroups(index1, index2);

        // Store the updated threat group configuration into the session.
        try
        {
            getSession().put(KEY_THREAT_GROUPS, threatGroups);
        }
        catch (Exception e)
        {
            logger.warn("Error putting " + disposition.toString() + " threat groups in the session.", e);
            return "error";
        }

        return "success";
    }

    /**
     * Saves the updated the threat group configuration and returns the status of that operation.
     * 
     * @return Status of the save operation.
     */
    public String save()
    {
        // Update the inbound or outbound threat groups in the session.
        try
        {
            // Edits from this request are applied before saving. If applying them throws, nothing
            // is saved.
            updateThreatGroups();
        }
        catch (Exception e)
        {
            logger.warn("Error updating " + disposition + " threat groups.", e);
            return "error";
        }

        // Save the threat groups based on the disposition of the threat groups being managed.
        if (isDispositionInbound())
        {
            // The list is saved in its current order, with the display orders set by any earlier
            // swaps.
            threatGroupConfigService.saveInboundThreatGroups(threatGroups);
        }
        else if (isDispositionOutbound())
        {
            threatGroupConfigService.saveOutboundThreatGroups(threatGroups);
        }
        else
        {
            // Reached when no edit action has set a disposition in this session. String
            // concatenation prints a null disposition as "null".
            logger.warn("Unable to save threat groups due to unsupported disposition - " + disposition);
            return "error";
        }

        // Audit log the save of the threat group configuration.
        if (logger.isInfoEnabled())
        {
            // Looked up only when info logging is on. A missing "USER" entry is logged as an
            // unknown user.
            DashboardUser user = (DashboardUser) getSession().get("USER");
            String summary = disposition.toString() + " threat group configuration saved by ";
            if (user != null)
            {
                summary += "- " + user.getUserName() + " (" + user.getEmailAddress() + ")";
            }
            else
            {
                summary += "unknown user.";
            }
            logger.info(summary);
        }

        return "success";
    }

    /**
     * Sets the service used to manage configuration of the email threat groups.
     * 
     * @param threatGroupConfigService The service used to manage configuration of the email threat groups.
     */
    public void setThreatGroupConfigService(ThreatGroupConfigService threatGroupConfigService)
    {
        this.threatGroupConfigService = threatGroupConfigService;
    }

    /**
     * Returns the disposition (inbound/outbound) for the threat group being managed.
     * 
     * @return Found threat group disposition.
     */
    public EmailDisposition getDisposition()
    {
        return disposition;
    }

    /**
     * Returns true if the threat group configuration relates to inbound messages, otherwise false.
     * 
     * @return True if inbound disposition, otherwise false.
     */
    public boolean isDispositionInbound()
    {
        return disposition == EmailDisposition.INBOUND;
    }

    /**
     * Returns true if the threat group configuration relates to outbound messages, otherwise false.
     * 
     * @return True if outbound disposition, otherwise false.
     */
    public boolean isDispositionOutbound()
    {
        return disposition == EmailDisposition.OUTBOUND;
    }

    /**
     * Returns the current list of threat groups used to cycle through the list and represent each group in the UI.
     * 
     * @return List of threat groups currently for the disposition type being worked on.
     */
    public List<ThreatGroupDTO> getThreatGroups()
    {
        return threatGroups;
    }

    /**
     * Returns the map used to get the current input parameter representing the user edits of the given threat group.
     * 
     * @return Map of the display colour of a threat group to an input parameter.
     */
    public Map<String, ThreatGroupInputParameter> getGroupMap()
    {
        return groupMap;
    }

    /**
     * Sets the display colour of the selected threat group to be moved.
     * 
     * @param moveColour Display colour of the selected threat group to be moved.
     */
    public void setMoveColour(String moveColour)
    {
        this.moveColour = moveColour;
    }

    /**
     * Sets the HTTP POST string saying how queues are being moved between threat groups.
     * 
     * @param queueOrder A list of updates representing queues moved between threat groups.
     */
    public void setQueueOrder(String queueOrder)
    {
        this.queueOrder = queueOrder;
    }

    /**
     * Updates the inbound/outbound list of threat groups with changes from the UI.
     * 
     * @throws Exception Thrown if an unrecoverable error occurs.
     */
    private void updateThreatGroups()
        throws Exception
    {
        // Cycle through each threat group and update the data representing the group based on the data from the UI.
        for (ThreatGroupDTO threatGroup : threatGroups)
        {
            // Get the associated HTTP parameter for updating the threat group.
            String groupColour = threatGroup.getDisplayColour().toString();
            // A group with no map entry keeps its name, switch and rate. It can still gain or lose
            // queues in updateQueues.
            ThreatGroupInputParameter group = groupMap.get(groupColour);
            if (group == null)
            {
                logger.warn("Could not find input parameters to update " + groupColour
                    + " threat group. Bypassing this group.");
                continue;
            }

            // Update the threat group with the data from the UI.
            threatGroup.setActive(isEnabled(group.getActive()));
            // The name is taken as held in the map. getName returns "" for an unset name, so the
            // group is never given null.
            threatGroup.setName(group.getName());

            // Update the threat group flicker rate if valid, otherwise set to 0.
            try
            {
                // getFlicker never returns null, so the only expected failure is unparseable text.
                // For example, "" or "fast" gives 0, and "2.5" gives 2.5.
                double flickerRate = new Double(group.getFlicker());
                threatGroup.setFlickerRate(flickerRate);
            }
            catch (NumberFormatException e)
            {
                // The value could not be parsed.
                threatGroup.setFlickerRate((double) 0);
            }
        }

        // Update the queues assigned to each of the threat groups.
        updateQueues();
    }

    /**
     * Updates the queues between threat groups as a result of changes from the UI.
     * 
     * @throws Exception Thrown if an unrecoverable error occurs.
     */
    private void updateQueues()
        throws Exception
    {
        // queueOrder defaults to "", so this also covers a request that did not send it. The group
        // edits above still apply.
        if (queueOrder.length() == 0)
        {
            // Nothing to do, so exit early, as nothing has changed.
            return;
        }

        // Parse the HTTP POST string from the UI and add any required updates to the list.
        List<ThreatGroupQueueInputParameter> queueUpdates = new ArrayList<ThreatGroupQueueInputParameter>(0);
        // Every update is parsed before any is applied. One malformed entry throws, and then no
        // queue moves at all.
        try
        {
            // Convert the HTTP POST string into individual updates to be processed.
            String[] updates = queueOrder.split("&");
            for (int i = 0; i < updates.length; i++)
            {
                // Parse the current update to determine if there is an action required.
                ThreatGroupQueueInputParameter queueUpdate = parseQueueUpdate(updates[i]);

                // Add the queue update for future processing if required.
                if (queueUpdate.isQueueMoved())
                {
                    // Entries whose source and target colours match are dropped here. moveQueue
                    // checks again.
                    queueUpdates.add(queueUpdate);
                }
            }
        }
        catch (Exception e)
        {
            logger.warn("Error processing queue update HTTP POST string - '" + queueOrder + "'");
            // Rethrown so the calling action logs it and returns "error".
            throw e;
        }

        // Snapshot each group's queue names so posted indexes refer to the lists as rendered.
        renderedQueueNames = new IdentityHashMap<ThreatGroupDTO, List<String>>();
        for (ThreatGroupDTO threatGroup : threatGroups)
        {
            renderedQueueNames.put(threatGroup, new ArrayList<String>(threatGroup.getQueueNames()));
        }

        // Process each update and update the threat group configuration as required.
        for (ThreatGroupQueueInputParameter queueUpdate : queueUpdates)
        {
            // Moves run in the order posted. Each index is looked up in the source group's list as
            // it was rendered, before any move.
            moveQueue(queueUpdate);
        }
    }

    /**
     * Parses the HTTP POST string representing the move of a queue to a different threat group and returns the
     * description of that move.
     * 
     * @param update Queue update from the UI in the form - t{target colour}List[]=g{source colour}q{queue index}
     * @return Queue move description.
     */
    private ThreatGroupQueueInputParameter parseQueueUpdate(String update)
    {
        // Split the HTTP POST string into the target threat group and the source threat group with queue index.
        String[] tokens = update.split("List\\[]=g");
        // split takes a regex. "[" is escaped, and a lone "]" is literal. For example,
        // "tredList[]=gblueq2" splits into "tred" and "blueq2".
        if (tokens.length < 2)
        {
            throw new IllegalArgumentException("Invalid update parameter '" + update + "'");
        }

        // Remove the leading 't' from the string token representing the target threat group colour field.
        String toColour = tokens[0];
        // replaceFirst takes a regex and removes the first "t" found. With the expected form this
        // is the leading prefix, so "tred" becomes "red".
        toColour = toColour.replaceFirst("t", "");

        // Split the string token representing the source threat group colour and queue index into the separate values.
        String[] fromTokens = tokens[1].split("q");
        // For example, "blueq2" splits into "blue" and "2". A value with no "q" gives a single
        // token and is rejected.
        if (fromTokens.length < 2)
        {
            throw new IllegalArgumentException("Invalid update value '" + tokens[1] + "'");
        }
        String fromColour = fromTokens[0];
        // A non-numeric index throws NumberFormatException, which updateQueues handles like the
        // other parse errors.
        Integer fromIndex = new Integer(fromTokens[1]);

        // Create the queue update description parameter.
        ThreatGroupQueueInputParameter queueUpdate = new ThreatGroupQueueInputParameter(toColour, fromColour, fromIndex);

        return queueUpdate;
    }

    /**
     * Processes the threat group queue move description and moves the Queue from the source threat group to the target
     * threat group.
     * 
     * @param queueUpdate Threat group queue move description.
     */
    private void moveQueue(ThreatGroupQueueInputParameter queueUpdate)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Moving queue between threat groups - " + queueUpdate.toString());
        }

        // Bypass any queue moves between the same threat group.
        if (!queueUpdate.isQueueMoved())
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Ignoring queue update where threat groups are the same - " + queueUpdate.toString());
            }
            return;
        }

        // Find the threat group to move the Queue from and the threat group to move the Queue to.
        ThreatGroupDTO toGroup = getThreatGroup(queueUpdate.getToColour());
        // Both groups are looked up in the current disposition's list only.
        ThreatGroupDTO fromGroup = getThreatGroup(queueUpdate.getFromColour());

        // Ensure the threat groups were found.
        if (toGroup == null || fromGroup == null)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Ignoring queue update where threat groups not found - " + queueUpdate.toString());
            }
            return;
        }

        // Ensure the queue index is within the bounds of the source threat group's queue list.
        List<String> renderedQueues = renderedQueueNames.get(fromGroup);
        if (queueUpdate.getFromIndex() < 0 || queueUpdate.getFromIndex() >= renderedQueues.size())
        {
            // A valid index runs from 0 to size - 1 of the source group's list as rendered.
            // Other indexes are skipped without failing the request.
            if (logger.isInfoEnabled())
            {
                logger.info("Ignoring queue update where queue index out of bounds - " + queueUpdate.toString());
                logger.info("From group queue names - " + fromGroup.getQueueNames().toString());
            }
            return;
        }

        // Switch the queue.
        String queueName = renderedQueues.get(queueUpdate.getFromIndex());
        // Removes by value, taking the first entry equal to queueName.
        fromGroup.getQueueNames().remove(queueName);
        toGroup.getQueueNames().add(queueName);
        // The target list is re-sorted after each insert. Removal leaves the source list's order
        // as it was.
        toGroup.sortQueueNames();
    }

    /**
     * Returns the threat group matching the given display colour in either the inbound or outbound list of groups.
     * 
     * @param displayColour Display colour of the required threat group.
     * @return Found threat group, otherwise null.
     */
    private ThreatGroupDTO getThreatGroup(String displayColour)
    {
        // Linear search in which the first group with the colour wins. The comparison is
        // case-sensitive.
        for (ThreatGroupDTO threatGroup : threatGroups)
        {
            String groupColour = threatGroup.getDisplayColour().toString();
            if (groupColour.equals(displayColour))
            {
                return threatGroup;
            }
        }

        if (logger.isInfoEnabled())
        {
            logger.info("Could not find threat group with display colour - " + displayColour);
        }

        return null;
    }

    /**
     * Returns the index of the threat group matching the given display colour in either the inbound or outbound list of
     * groups.
     * 
     * @param displayColour - Display colour of the required threat group.
     * @return Found index of the threat group in the list, otherwise -1.
     */
    private int getThreatGroupIndex(String displayColour)
    {
        // Stays -1 when no group has the colour, and move actions treat that as an error.
        int index = -1;

        for (int i = 0; i < threatGroups.size(); i++)
        {
            ThreatGroupDTO threatGroup = threatGroups.get(i);

            String groupColour = threatGroup.getDisplayColour().toString();
            if (groupColour.equals(displayColour))
            {
                index = i;
                break;
            }
        }

        if (index < 0 && logger.isInfoEnabled())
        {
            logger.info("Could not find index of threat group with display colour - " + displayColour);
        }

        return index;
    }

    /**
     * Swaps the threat groups currently at the given list indexes around.
     * 
     * @param index1 Index of the first threat group to be swapped.
     * @param index2 Index of the second threat group to be swapped.
     */
    private void swapThreatGroups(int index1, int index2)
    {
        // Display orders and list positions are swapped together so they stay in step. For
        // example, groups at positions 3 and 2 with orders 7 and 4 end at positions 2 and 3 with
        // orders 4 and 7.
        ThreatGroupDTO group1 = threatGroups.get(index1);
        ThreatGroupDTO group2 = threatGroups.get(index2);

        int order1 = group1.getDisplayOrder();
        int order2 = group2.getDisplayOrder();

        group1.setDisplayOrder(order2);
        group2.setDisplayOrder(order1);

        // When index1 equals index2, both swaps leave everything unchanged.
        Collections.swap(threatGroups, index1, index2);
    }

    /**
     * Returns true if the given value indicates a switch state of on, otherwise false.
     * 
     * @param value A value representing a switch state of on or off.
     * @return True if the value indicates on, otherwise false.
     */
    private boolean isEnabled(String value)
    {
        // Indicates switch button state of on given string of 'on' coming back from UI.
        return value.equals("on");
    }
}
