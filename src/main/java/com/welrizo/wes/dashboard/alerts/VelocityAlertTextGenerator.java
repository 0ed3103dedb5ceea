/*
 * Renders alert descriptions by merging Velocity templates with a map of values, using
 * alertText.vm for plain text and alertHtml.vm for HTML, both read as UTF-8. For each input type
 * the plain and HTML maps have the same keys and differ only in the localiser getters: the plain
 * map uses the TextOnly variants, the HTML map the others. For an Alert model the times,
 * acknowledgement and cleared state are computed here from its state and user actions. For an
 * AlertDTO the DTO supplies them ready-made.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertState;
import com.welrizo.wes.dashboard.alerts.model.AlertUserAction;
import com.welrizo.wes.dashboard.alerts.model.AlertUserActionType;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.ui.velocity.VelocityEngineUtils;

/**
 * Generates text for alerts in plain text and HTML format from Velocity templates.
 * 
 */
public class VelocityAlertTextGenerator implements AlertTextGenerator {

  private static final String PLAIN_TEXT_TEMPLATE = "alertText.vm";
  private static final String HTML_TEMPLATE = "alertHtml.vm";
  private static final String TEXT_ENCODING = "UTF-8";

  /**
   * Loads the templates by name, so both template files must be resolvable through its configured
   * resource loaders.
   */
  private VelocityEngine velocityEngine = null;

  public VelocityAlertTextGenerator(VelocityEngine velocityEngine) {
    this.velocityEngine = velocityEngine;
  }

  public void setVelocityEngine(VelocityEngine velocityEngine) {
    this.velocityEngine = velocityEngine;
  }

  @Override
  public String getPlainTextDescription(Alert alert, AlertLocaliser localiser) {

    Map<String, Object> dataMap = createPlainTextDataMap(alert, localiser);
    // Spring's VelocityEngineUtils loads the named template from the engine, merges it with the
    // map and returns the output as a String.
    String plainText = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, PLAIN_TEXT_TEMPLATE, TEXT_ENCODING, dataMap);

    return plainText;
  }

  @Override
  public String getHTMLDescription(Alert alert, AlertLocaliser localiser) {

    Map<String, Object> dataMap = createHTMLDataMap(alert, localiser);
    String htmlText = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, HTML_TEMPLATE, TEXT_ENCODING, dataMap);

    return htmlText;
  }
  
  @Override
  public String getPlainTextDescription(AlertDTO alertDTO, AlertLocaliser localiser) {

    Map<String, Object> dataMap = createPlainTextDataMap(alertDTO, localiser);
    String plainText = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, PLAIN_TEXT_TEMPLATE, TEXT_ENCODING, dataMap);

    return plainText;
  }

  @Override
  public String getHTMLDescription(AlertDTO alertDTO, AlertLocaliser localiser) {

    Map<String, Object> dataMap = createHTMLDataMap(alertDTO, localiser);
    String htmlText = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, HTML_TEMPLATE, TEXT_ENCODING, dataMap);

    return htmlText;
  }

  private Map<String, Object> createPlainTextDataMap(Alert alert, AlertLocaliser localiser) {
    // Each part is added only when its input is non-null; with a null alert the template sees only
    // the localiser keys, and with a null localiser it sees only the state keys.
    Map<String, Object> dataMap = new HashMap<String, Object>(0);
    if (alert != null) {
      AlertUserAction acknowledged = getAcknowledged(alert);
      dataMap.put("alertLongTime", getRaisedTime(alert));
      dataMap.put("isAcknowledged", isAcknowledged(alert));
      // getAcknowledged is computed once above and reused for both the user name and the time, so
      // both come from the same action.
      dataMap.put("alertAcknowledgedBy", getAcknowledgedBy(acknowledged));
      dataMap.put("alertAcknowledgedTime", getAcknowledgedTime(acknowledged));
      dataMap.put("isConditionCleared", isLowered(alert));
      dataMap.put("alertClearedTime", getLoweredTime(alert));
    }

    if (localiser != null) {
      dataMap.put("alertTitle", localiser.getAlertTextTextOnly());
      dataMap.put("problem", localiser.getAlertProblemTextOnly());
      dataMap.put("impact", localiser.getAlertImpactTextOnly());
      dataMap.put("fixes", localiser.getAlertFixesTextOnly());
      dataMap.put("kb", localiser.getAlertKBTextOnly());
    }

    return dataMap;
  }

  private Map<String, Object> createHTMLDataMap(Alert alert, AlertLocaliser localiser) {
    Map<String, Object> dataMap = new HashMap<String, Object>(0);
    if (alert != null) {
      AlertUserAction acknowledged = getAcknowledged(alert);
      dataMap.put("alertLongTime", getRaisedTime(alert));
      dataMap.put("isAcknowledged", isAcknowledged(alert));
      dataMap.put("alertAcknowledgedBy", getAcknowledgedBy(acknowledged));
      dataMap.put("alertAcknowledgedTime", getAcknowledgedTime(acknowledged));
      dataMap.put("isConditionCleared", isLowered(alert));
      dataMap.put("alertClearedTime", getLoweredTime(alert));
    }

    if (localiser != null) {
      dataMap.put("alertTitle", localiser.getAlertText());
      dataMap.put("problem", localiser.getAlertProblem());
      dataMap.put("impact", localiser.getAlertImpact());
      dataMap.put("fixes", localiser.getAlertFixes());
      dataMap.put("kb", localiser.getAlertKB());
    }

    return dataMap;
  }

  private String getRaisedTime(Alert alert) {
    Timestamp raised = alert.getRaised();
    // Missing timestamps become "" rather than null, so the template prints nothing for them.
    return (raised != null) ? WesTimestampHelper.getLongDateTimeString(raised) : "";
  }

  private Boolean isLowered(Alert alert) {
    // Cleared means the alert is no longer raised.
    return !alert.isRaised();
  }

  private String getLoweredTime(Alert alert) {

    Timestamp lowered = alert.getLowered();
    return (lowered != null) ? WesTimestampHelper.getLongDateTimeString(lowered) : "";
  }

  private Boolean isAcknowledged(Alert alert) {
    // Uses the alert state, independent of the user actions scanned by getAcknowledged, so the
    // flag and the acknowledger fields are derived separately.
    return (alert.getState() == AlertState.ACKNOWLEDGED);
  }

  // Returns the most recent acknowledge action, or null if there is none
  private AlertUserAction getAcknowledged(Alert alert) {
    AlertUserAction acknowledged = null;
    for (AlertUserAction action : alert.getUserActions()) {
      if (action.getType() == AlertUserActionType.ACKNOWLEDGE) {
        // Keeps the latest ACKNOWLEDGE action by performed time; for actions at 10:00 and 11:00
        // the 11:00 one wins. Because before is strict, an equal time keeps the earlier action in
        // iteration order.
        if ((acknowledged == null) || acknowledged.getPerformed().before(action.getPerformed())) {
          acknowledged = action;
        }
      }
    }

    return acknowledged;
  }

  private String getAcknowledgedBy(AlertUserAction acknowledged) {
    String userName = (acknowledged != null) ? acknowledged.getUserName() : null;
    // Gives "" when there is no acknowledge action or it has no user name.
    return (userName != null) ? userName : "";
  }

  private String getAcknowledgedTime(AlertUserAction acknowledged) {

    Timestamp performed = (acknowledged != null) ? acknowledged.getPerformed() : null;
    return (performed != null) ? WesTimestampHelper.getLongDateTimeString(performed) : "";
  }
  
  private Map<String, Object> createPlainTextDataMap(AlertDTO alertDTO, AlertLocaliser localiser) {
    Map<String, Object> dataMap = new HashMap<String, Object>(0);
    if (alertDTO != null) {
      // The DTO supplies pre-formatted times and flags, so none of the helpers above are used for
      // it.
      dataMap.put("alertLongTime", alertDTO.getRaisedLongTime());
      dataMap.put("isAcknowledged", alertDTO.isAcknowledged());
      dataMap.put("alertAcknowledgedBy", alertDTO.getAcknowledgedBy());
      dataMap.put("alertAcknowledgedTime", alertDTO.getAcknowledgedLongTime());
      dataMap.put("isConditionCleared", alertDTO.isConditionInactive());
      dataMap.put("alertClearedTime", alertDTO.getLoweredLongTime());
    }

    if (localiser != null) {
      dataMap.put("alertTitle", localiser.getAlertTextTextOnly());
      dataMap.put("problem", localiser.getAlertProblemTextOnly());
      dataMap.put("impact", localiser.getAlertImpactTextOnly());
      dataMap.put("fixes", localiser.getAlertFixesTextOnly());
      dataMap.put("kb", localiser.getAlertKBTextOnly());
    }

    return dataMap;
  }

  private Map<String, Object> createHTMLDataMap(AlertDTO alertDTO, AlertLocaliser localiser) {
    Map<String, Object> dataMap = new HashMap<String, Object>(0);
    if (alertDTO != null) {
      dataMap.put("alertLongTime", alertDTO.getRaisedLongTime());
      dataMap.put("isAcknowledged", alertDTO.isAcknowledged());
      dataMap.put("alertAcknowledgedBy", alertDTO.getAcknowledgedBy());
      dataMap.put("alertAcknowledgedTime", alertDTO.getAcknowledgedLongTime());
      dataMap.put("isConditionCleared", alertDTO.isConditionInactive());
      dataMap.put("alertClearedTime", alertDTO.getLoweredLongTime());
    }

    if (localiser != null) {
      // Unlike the plain map, these are the non-TextOnly localiser values used for the HTML
      // template.
      dataMap.put("alertTitle", localiser.getAlertText());
      dataMap.put("problem", localiser.getAlertProblem());
      dataMap.put("impact", localiser.getAlertImpact());
      dataMap.put("fixes", localiser.getAlertFixes());
      dataMap.put("kb", localiser.getAlertKB());
    }

    return dataMap;
  }
}
