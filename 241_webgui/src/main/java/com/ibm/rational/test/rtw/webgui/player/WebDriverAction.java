/*
 * Runs a task on a named daemon thread, waiting a fixed time for it.
 */
package com.ibm.rational.test.rtw.webgui.player;

public class WebDriverAction {
	
	private static int MAX_TIME_FOR_ACTION = 5000; // in ms
	
	public static void executeAction(Runnable r){
		try{
	    	Thread th = new Thread(r);
	    	th.setDaemon(true);
	    	th.setName("WebDriverActionThread");
	    	th.start();
	    	// Returns after 5000 ms even if the task is still running; the daemon thread keeps
	    	// going.
	    	th.join(MAX_TIME_FOR_ACTION);
    	} catch (InterruptedException e){
    		// Restores the interrupt flag so the caller can still see it.
    		Thread.currentThread().interrupt();
    	} catch (Exception e){	}
	}

}
