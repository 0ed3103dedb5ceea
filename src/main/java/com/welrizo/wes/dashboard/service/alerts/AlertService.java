/*
 * Defines the dashboard's alert operations. It fetches aggregated alert rows, and acknowledges or
 * dismisses one or several rows on behalf of a named user. It also looks up the sound file name
 * and MP3 flag for each severity.
 */
package com.welrizo.wes.dashboard.service.alerts;

import java.util.List;

public interface AlertService {

    List<AlertDTO> getDashboardAlerts();

    void acknowledgeAlert(AlertDTO alert, String userName);

    void acknowledgeAlerts(List<AlertDTO> alerts, String userName);

    void dismissAlert(AlertDTO alert, String userName);

    void dismissAlerts(List<AlertDTO> alerts, String userName);

    String getErrorSoundFileName();

    String getInfoSoundFileName();

    String getWarningSoundFileName();

    boolean isErrorSoundFileMp3();

    boolean isInfoSoundFileMp3();

    boolean isWarnSoundFileMp3();

}
