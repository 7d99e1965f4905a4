package com.ibm.rational.test.lt.core.execution;

/**
 * Maintain watchdog status for this message queue.
 */

public class MajordomoInfo {

	private String 	address = null;		/*Majordomo (queue) name*/
	private long 	lastContactTime = 0;
	
	// The maximum time since the last contact for which we will continue to consider this queue active 
	private final int MIN_ACTIVITY = 10000;
	
	public MajordomoInfo(String name) {
		address = name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public long getLastContactTime() {
		return lastContactTime;
	}
	public void setLastContactTime(long lastContactTime) {
		this.lastContactTime = lastContactTime;
	}
	
	public boolean isActive() {
		if ((System.currentTimeMillis() - lastContactTime) > MIN_ACTIVITY) {
			return false;
		} else {
			return true;
		}
	}
}
