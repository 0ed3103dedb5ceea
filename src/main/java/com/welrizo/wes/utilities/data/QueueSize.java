/*
 * Holds a queue name paired with its size; both stay null until set by the two-argument
 * constructor or the setters.
 */
package com.welrizo.wes.utilities.data;

public class QueueSize {
	
	private String queueName = null;
	private Long size = null;
	
	public QueueSize() {
		
	}

	public QueueSize(String queueName, Long size) {
		this.queueName = queueName;
		this.size = size;
	}
	
	public String getQueueName() {
		return queueName;
	}
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}

}
