package com.welrizo.wes.dashboard.model;

/**
 * This class tracks an estimate for the growth and timeframe in which a queue grows.
 */
public class QueueGrowthEstimate {

  private Long timeRangeSeconds;
  private Long growth;
  
  /**
   * Values are held as given: the range is in seconds, and growth is in queue size units.
   */
  public QueueGrowthEstimate(Long timeRangeSeconds, Long growth) {
    this.timeRangeSeconds = timeRangeSeconds;
    this.growth = growth;
  }
  
  public Long getTimeRangeSeconds() {
    return timeRangeSeconds;
  }
  
  public void setTimeRangeSeconds(Long timeRangeSeconds) {
    this.timeRangeSeconds = timeRangeSeconds;
  }
  
  public Long getGrowth() {
    return growth;
  }
  
  public void setGrowth(Long growth) {
    this.growth = growth;
  }

}
