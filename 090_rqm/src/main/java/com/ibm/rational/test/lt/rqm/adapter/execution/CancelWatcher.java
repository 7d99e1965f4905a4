/*
 * Polls the quality-management server for cancel instructions aimed at one task and, when one
 * matches, stops the single active test run. The constructor reads the task id and fixes the poll
 * interval. startWatching launches a thread running watchLoop, which queries instructions each
 * interval until a matching CANCEL is seen or stopWatching clears the shared volatile running
 * flag. processStopRequest waits for a controller in a stoppable status, asks its executor to
 * stop, and records success in the flag that wasStopped reports.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rqm.adapter.library.data.AdapterConstants;
import com.ibm.rqm.adapter.library.data.AdapterException;
import com.ibm.rqm.adapter.library.data.NewRequester;

import java.util.Collection;
import java.util.List;

import org.apache.abdera.model.Element;

public class CancelWatcher implements AdapterConstants {

	private NewRequester requester;
	private Thread thread;
	private int sleepTime;
	private String taskId = null;
	/**
	 * Shared between the caller and the watcher thread; volatile so a false written by
	 * stopWatching is seen by the poll loop and the wait loops in processStopRequest.
	 */
	private volatile boolean running = false;
	/**
	 * Set only after stopTest has been issued; stays false if the stop was skipped, failed or
	 * abandoned.
	 */
	private boolean stopped = false;
	
	public CancelWatcher(NewRequester requester, int sleepTime, Element taskElement) {
		super();
		this.requester = requester;
		// Intervals below one second fall back to five seconds: 500 becomes 5000, while 2000 is
		// kept.
		if (sleepTime >= 1000) {
			this.sleepTime = sleepTime;
		}
		else {
			this.sleepTime = 5000;
		}
		this.taskId = requester.getValue("dc:identifier", taskElement); //$NON-NLS-1$
		// A missing or empty id is only logged; startWatching then starts no thread, so no cancel
		// is ever detected.
		if (this.taskId == null || this.taskId.length() < 1) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1058E_CANCEL_WATCHER_INVALID_TASK_ID", 15); //$NON-NLS-1$
		}
	}
		
	/**
	 * start the watcher thread
	 */
	synchronized public void startWatching() {
		// The guard makes repeated calls harmless while a watcher is active and skips watching
		// when there is no task id.
		if (! running && taskId != null && taskId.length() > 0) {
			running = true;
			thread = new Thread(new Runnable() {
				public void run() {
					watchLoop();
					// Clears the flag when the loop ends after handling a stop, so a later
					// startWatching can start a new thread.
					running = false;
				}
			});
			thread.start();
		}
	}

	
	/** 
	 * signal the thread to end and wait for it to do so
	 */
	synchronized public void stopWatching() {
		// The flag is checked only between polls and the sleep is not interrupted, so join can
		// block for up to one poll interval.
		if (running ) {
			running = false;
			try {
				thread.join();
			}
			catch(Throwable e) {
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e); //$NON-NLS-1$
			}
		}
	}
	
	public boolean wasStopped() {
		return stopped;
	}
	
	private void watchLoop() {
		while (running) {
			try {
				if (detectedStopRequest()) {
					processStopRequest();
					break;
				}
				else {
					// Rechecks the flag so a stop requested during the server query does not cost
					// a full sleep.
					if (running) {
						Thread.sleep(sleepTime);
					}
				}
			}
			catch(Throwable e) {
				// Any failure, including a server error from detectedStopRequest, is logged and
				// followed by one interval's pause, so polling continues rather than spinning or
				// ending.
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e); //$NON-NLS-1$
				if (running) {
					try {
						Thread.sleep(sleepTime);
					}
					catch (InterruptedException ie) {}
				}
			}
		}
		AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1057I_CANCEL_WATCH_EXITING", 15); //$NON-NLS-1$
	}
	
	private boolean detectedStopRequest() throws AdapterException {
		boolean stopRequestDetected = false;
		
		Element instructions = requester.getAdapterInstructions();
		List<Element> elements = instructions.getElements();
		for (Element e : elements) {
			// Only CANCEL-typed children are passed to the requester, which decides whether each
			// applies to this task; the first match ends the scan.
			if ("CANCEL".equals(e.getAttributeValue("type"))) { //$NON-NLS-1$ //$NON-NLS-2$
				if (requester.shouldCancelExecution(taskId, e)) {
					stopRequestDetected = true;
					break;
				}
			}
		}
		
		return stopRequestDetected;
	}
	
	private void processStopRequest() {
		AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2031I_STOP_REQUEST_RECEIVED", 19); //$NON-NLS-1$
		Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		// With more than one active controller the run to cancel is ambiguous, so nothing is
		// stopped and the not-performed warning follows.
		if (controllers.size() > 1) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2027W_STOP_WARNING_TO_MANY_RUNS", 49); //$NON-NLS-1$
			// don't try to stop, too many tests running
		}
		else {
			try {
				if (controllers.size() == 0) {
					while (running && controllers.size() == 0) {
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1060W_CONTROLLER_NOT_CREATED_YET", 15); //$NON-NLS-1$
						try {
							Thread.sleep(5000);
						}
						catch (Exception e) {}
					}
				}
				ExecutionController controller = null;
				if (controllers.size() > 0) {
					controller = (ExecutionController) controllers.iterator().next();
				}
				boolean showDelayMessage = true;
				// The first pass logs a delay notice and later passes a warning, every five
				// seconds, until the status becomes stoppable or watching ends.
				while (running && ! isTestStoppable(controller)) {
					if (showDelayMessage) {
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2030I_STOP_TEST_DELAY", 19); //$NON-NLS-1$
						showDelayMessage = false;
					}
					else {
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1059W_CANCEL_WATCHER_DELAY_STOP", 15); //$NON-NLS-1$
					}
					try {
						Thread.sleep(5000);
					}
					catch(Exception e){}
				}
				if (running) {
					// Stops with a delay of 30*1000 = 30000 ms and with history collection.
					long delay = 30*1000;
					boolean collectHistory = true;
					controller.getExecutor().stopTest(delay, collectHistory, 3);
					controller.testhasStop = true;
					stopped = true;
					
				}
			}
			catch (Throwable t) {
				// Any failure during the stop is logged and leaves stopped false, which yields the
				// not-performed message below.
				AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2033E_ERROR_DOING_STOP", 69, t); //$NON-NLS-1$
			}
		}
		if (stopped) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2032I_STOP_REQUEST_ISSUED", 19); //$NON-NLS-1$
		}
		else {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2029W_STOP_NOT_PERFORMED", 49); //$NON-NLS-1$
		}
	}
	
	/**
	 * Returns false for a null controller, a null executor, or any status other than RUNNING,
	 * RAMPING or LAG.
	 */
	public static boolean isTestStoppable(ExecutionController controller){
		/*
		 * low-level validation
		 */
		if (controller == null){
			return false;
		}
		
		IControllableTest executor = controller.getExecutor();
		if (executor == null) {
			return false;
		}

		if (!(executor.getStatus().equals("RUNNING") //$NON-NLS-1$
				|| executor.getStatus().equals("RAMPING") //$NON-NLS-1$
				|| executor.getStatus().equals("LAG"))){ //$NON-NLS-1$
			return false;
		}
		
		return true;
	}
	
	

}
