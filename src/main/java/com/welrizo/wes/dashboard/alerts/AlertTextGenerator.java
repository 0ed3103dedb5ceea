package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;

/**
 * Generates text for alerts in plain text and HTML format.
 * 
 */
public interface AlertTextGenerator {

  /**
   * Generate the text description for a given alert in plain text format.
   * 
   * @param alert Alert to generate text for.
   * @param localiser Prepared alert localiser.
   * @return Description for the alert in plain text format.
   */
  String getPlainTextDescription(Alert alert, AlertLocaliser localiser);

  /**
   * Generate the text description for a given alert in HTML format.
   * 
   * @param alert Alert to generate text for.
   * @param localiser Prepared alert localiser.
   * @return Description for the alert in HTML format.
   */
  String getHTMLDescription(Alert alert, AlertLocaliser localiser);
  
  /**
   * Generate the text description for a given alert in plain text format, using an Alert DTO.
   * 
   * @param alertDTO Alert DTO to generate text for.
   * @param localiser Prepared alert localiser.
   * @return Description for the alert in plain text format.
   */
  String getPlainTextDescription(AlertDTO alertDTO, AlertLocaliser localiser);

  /**
   * Generate the text description for a given alert in HTML format, using an Alert DTO.
   * 
   * @param alertDTO Alert DTO to generate text for.
   * @param localiser Prepared alert localiser.
   * @return Description for the alert in HTML format.
   */
  String getHTMLDescription(AlertDTO alertDTO, AlertLocaliser localiser);
}
