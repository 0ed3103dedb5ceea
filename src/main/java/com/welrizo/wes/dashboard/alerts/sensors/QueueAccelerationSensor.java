/*
 * Takes the latest queue snapshot and, for each queue in it, raises or updates an INFO alert keyed
 * by queue name rather than by server. The alert is raised when the queue is in the configured
 * list and its growth is excessive against the configured threshold, and lowered otherwise. A
 * raised alert reports the estimated growth and the estimate's time span in minutes.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.QueueData;
import com.welrizo.wes.dashboard.model.QueueGrowthEstimate;
import com.welrizo.wes.dashboard.model.ServerQueueData;
import com.welrizo.wes.data.queue.QueueDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueueAccelerationSensor extends AlertSensorImpl {
  
  
  private QueueDataManager queueDataManager;
  
  public QueueAccelerationSensor(QueueDataManager queueDataManager, AlertManager alertManager) {
    super(alertManager);
    this.queueDataManager = queueDataManager;
  }

  @Override
  public void trigger() {
    // When no snapshot exists yet, nothing is raised or lowered, and any existing queue alerts
    // keep their state.
    ServerQueueData serverQueueData = queueDataManager.getLatestServerQueueData();
    if (serverQueueData != null) {
      Map<Queue, QueueData> queues = serverQueueData.getQueues();
      for (Queue queue : queues.keySet()) {
        updateQueueAlert(queues, queue);
      }
    }
  }

  private void updateQueueAlert(Map<Queue, QueueData> queues, Queue queue) {
    QueueData queueData = queues.get(queue);
    // A queue missing from alertConfig.getQueues() is always lowered, so removing a queue from the
    // configuration clears its alert on the next run. Because of the short-circuit,
    // isExcessiveGrowth is only evaluated for configured queues.
    if ( alertConfig.getQueues().contains(queue) 
            && queueData.isExcessiveGrowth(queueData.getQueueSize(), alertConfig.getQueueThreshold())) {
      // The server argument is null, and the queue name identifies the alert.
      alertManager.raiseOrUpdateAlert(AlertType.EXCEEDED_ACCELERATION_QUEUE, AlertSeverity.INFO, 
              queueData.getQueue().getQueueName(), null, createParameters(queueData));
    } else {
      alertManager.lowerAlert(AlertType.EXCEEDED_ACCELERATION_QUEUE, queueData.getQueue().getQueueName(), null);
    }
    
  }
  
  private List<AlertParameter> createParameters(QueueData queueData) {
    List<AlertParameter> params = new ArrayList<AlertParameter>();
    QueueGrowthEstimate growth = queueData.getGrowthEstimate();
    params.add(new AlertParameter(null, AlertParameterName.MESSAGES, AlertParameterType.NUMBER, 
            growth.getGrowth().intValue()));
    params.add(new AlertParameter(null, AlertParameterName.TIME_PERIOD, AlertParameterType.NUMBER, 
            (int) (growth.getTimeRangeSeconds().longValue() / 60)));
    return params;
  }

}
