/*
 * Stops the one active test in response to a post. doPost reads the two flags, the timeout and its
 * scale, converts the timeout to milliseconds and calls runWithEvent, which schedules an Eclipse
 * Job that calls stopTest and returns at once. An exception raised inside the job is kept in ex
 * and rethrown by whichever post on this instance checks it next, which may be a later one, since
 * the job may not have run when doPost checks. With zero or several active controllers, the post
 * logs a message and fails.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.ui.ExecutionUIPlugin;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.server.execution.ui.Activator;
import com.ibm.rational.test.lt.server.execution.ui.util.ExecutionControllerConstants;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This controller is for stopping the test
 * 
 */
public class RPTExecutionStopRunController extends RPTExecutionBaseController
{
	/**
	 * Written from the stop job's thread. The next post on this instance rethrows it once and
	 * clears it.
	 */
	Exception ex = null;	
	
	/**
	 * Returns as soon as the stop job is scheduled, without waiting for the test to stop.
	 */
	@Override
	public void doPost(List<String> path, final HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject)
					throws IOException, Exception {
		try{
			// These are unboxed into runWithEvent's primitive parameters, so a missing key ends in
			// a NullPointerException.
			Boolean btnResultCollection = (Boolean)(queryObject.get("btnResultCollection"));
			Boolean btnExecFinally = (Boolean)(queryObject.get("btnExecFinally"));
			Long timeout  = (Long)queryObject.get("timeout");
			String timeoutScale = (String)(queryObject.get("timeoutScale"));
			timeout = convertTimeout(timeout, timeoutScale) ;

			runWithEvent(timeout, btnResultCollection, btnExecFinally);
			// Reads what a stop job has stored so far; a failure from the job just scheduled may
			// only appear on a later post.
			if(ex!=null)
			{
				Exception pending = ex;
				ex = null;
				throw pending ;
			}
			return;
			
			
		}catch(Exception e){
			throw e;
		} 
      
	}
	

	
	public void runWithEvent(final Long timeout,
			final boolean btnResultCollection,
			final boolean btnExecFinally) throws Exception{
		
		Collection<ExecutionController> controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		if (controllers.size() == 1) {
			final ExecutionController controller = controllers.iterator().next();
			final IControllableTest executor = controller.getExecutor();
			// With no executor, no job is scheduled and the post still returns normally.
			if (executor != null) {
				final long delay = timeout;
				final boolean collectHistory = btnResultCollection;
				final boolean execFinally = btnExecFinally;				
				Job stopJob = new Job(Activator.getResourceString("STOP_TEST_TOOLTIP")) { //$NON-NLS-1$
					
					protected IStatus run(IProgressMonitor monitor) {					
						try {
							// The delay is in milliseconds, as converted in doPost.
							executor.stopTest(delay, collectHistory, execFinally,
									3); 
							// Set only when stopTest returns without throwing.
							controller.testhasStop = true;
						} catch (Exception e) {
							// Stored for the next post on this controller, and the job ends with
							// CANCEL_STATUS instead of OK_STATUS.
							ex = e;
							return Status.CANCEL_STATUS;
						}
						return Status.OK_STATUS;
					}
				};
				stopJob.schedule();
			}	
			
		}else {
			// Reached when zero or more than one controllers are active.
			PDLog.INSTANCE.log(ExecutionUIPlugin.getDefault(), "RTPI0007I_MULTITEST_RUNNIN_UNABLE_TO_STOPTEST", 15);					
			throw new Exception(Activator.getResourceString("StopTestAction.0"));			
		}
	}
	
	/**
	 * Converts the specified time to milliseconds according to the given scale.
	 * @param delay time in the given scale
	 * @param timeoutScale description of the time scale
	 * @return time in milliseconds
	 */
	private static Long convertTimeout(Long delay, String timeoutScale) {
		// Same scale mapping as the stage duration controller: 0 when nothing matches, and the
		// last matching constant wins; 3 MIN gives 180000.
		Long timeout=0L;
		for(ExecutionControllerConstants c : ExecutionControllerConstants.values())
		{
			if(c.getDesc().equals(timeoutScale))
			{
				switch (c)
				{
				case MILLISECONDS :
					timeout = delay;
					break;
				case SEC :
					timeout = delay*1000;
					break;
				case MIN :
					timeout = delay*60*1000;
					break;
				case HOUR :
					timeout = delay*60*60*1000;
					break;
				default :
					timeout = delay*1000;
				}
			}
		}
		return timeout ;
	}
}
