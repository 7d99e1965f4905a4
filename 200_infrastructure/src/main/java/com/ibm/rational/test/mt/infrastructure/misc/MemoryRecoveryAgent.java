package com.ibm.rational.test.mt.infrastructure.misc;

//TODO: robustify this class organization ... 
public class MemoryRecoveryAgent extends Thread{
		
	private static int TIMEOUT = 30000;
	private static MemoryRecoveryAgent instance = null; 
	
	private MemoryRecoveryAgent() {
		//do nothing 
	}
	
	public static synchronized MemoryRecoveryAgent getInstance() {
		if (instance == null) {
			instance = new MemoryRecoveryAgent(); 
		}
		return instance; 
	}
	
	public void run() {
		// Wakes every TIMEOUT ms, so one System.gc() request every 30 seconds; the loop never
		// exits, and an interrupt only cuts one sleep short.
		while (true) {
			try {
				sleep(TIMEOUT);
				System.gc();
			} catch (InterruptedException e) {
				//interruption is ignored; keep running 
			}
		}
	}
}
