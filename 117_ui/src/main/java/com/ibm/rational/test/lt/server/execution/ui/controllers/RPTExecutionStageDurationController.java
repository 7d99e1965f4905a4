/*
 * Reports and changes the timing of the current stage of the one schedule that is running. process
 * calls run, which finds the executor through initScheduleExecuter, reads the stage's remaining
 * time and duration in milliseconds, and stores them as seconds and h:mm:ss labels in fields;
 * process then copies those four fields into JSON. doPost converts the posted time to milliseconds
 * by its scale and passes it to the executor, turning a non-OK status into an exception. The
 * fields persist between calls on the same instance, so a value that run does not set keeps its
 * earlier value.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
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

import org.eclipse.core.runtime.IStatus;

/**
 * RPTExecutionStageDurationController
 */
public class RPTExecutionStageDurationController extends RPTExecutionBaseController
{
	// Attributes
	private String m_lblTimeLeft;
	/**
	 * Reset and set again by initScheduleExecuter on every request, so it holds only the executor
	 * found by the latest lookup.
	 */
	private IScheduleExecutor m_executor;
	private String m_lblTimeTotal;  
	/**
	 * Elapsed seconds of the stage: with a 600000 ms duration and 150 s left, this is 600 - 150 =
	 * 450.
	 */
	private Long m_prBar;           
	private Long m_lblTimeTotalSec;

	/**
	 * Refreshes the current stage timing values and returns them as JSON.
	 */
	public JSONObject process() throws Exception
	{
		JSONObject jsonObject=null;

		try
		{
			run() ; 

			jsonObject = new JSONObject() ;

			jsonObject.put("m_lblTimeLeft", m_lblTimeLeft) ;
			jsonObject.put("m_lblTimeTotal", m_lblTimeTotal) ;
			jsonObject.put("m_lblTimeTotalSec", m_lblTimeTotalSec) ;
			jsonObject.put("m_prBar", m_prBar) ;

			return jsonObject ;
		} 
		catch (Exception e) 
		{
			throw e;
		} 
	}

	public void run() throws Exception
	{
		initScheduleExecuter() ;

		// Integer division to whole seconds: 1999 ms gives 1, while 999 ms gives 0 and takes the
		// zero branch below.
		long timeLeft = m_executor.getCurrentStageRemainingTime() / 1000;
		
		// Couldn't update time left yet
		if (timeLeft <= 0) 
		{
			// Only this label is reset here; total, total seconds and progress keep the values of
			// an earlier call, or stay null if there was none.
			m_lblTimeLeft =  "00:00:00";
		} 
		else 
		{
			m_lblTimeLeft = formatTime(timeLeft) ;
   	
			long duration = m_executor.getCurrentStageDuration() ;
			m_prBar = duration / 1000 - timeLeft;
			// Keeps -1 as it is, because -1 / 1000 would otherwise become 0.
			m_lblTimeTotalSec = duration == -1 ? -1 : duration / 1000 ;
			m_lblTimeTotal =  formatTime(duration / 1000) ;
		} 
	}

	@Override
	public void doPost(List<String> path, HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject)throws IOException, Exception 
	{
		try
		{
			// The cast needs a Long in the JSON; any other type fails with ClassCastException.
			Long duration  = (Long) queryObject.get("specifiedTime");
			String timeScale = (String)(queryObject.get("timeScale"));
			duration = convertDuration(duration, timeScale) ;
			
			initScheduleExecuter() ;
			setCurrentStageDuration(duration, m_executor) ;
			return;
		} 
		catch (Exception e) 
		{
			throw e;
		} 
	}

	private void initScheduleExecuter() throws Exception
	{
		// Cleared first so that an executor from an earlier request cannot survive a failed
		// lookup.
		m_executor = null;
		Collection<ExecutionController> controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		// m_executor is only set when exactly one controller is active and its test is
		// RUNNING. Otherwise it stays null.
		if (controllers.size() == 1) 
		{
			ExecutionController controller = controllers.iterator().next();
			IControllableTest executor = controller.getExecutor();
			if (executor.getStatus().equals("RUNNING")) 
			{
				// A stage without a set duration is rejected here, with the message taken from the
				// status of a set call made with -1.
				if (((IScheduleExecutor)executor).getCurrentStageDuration() == -1)
				{
					IStatus st = ((IScheduleExecutor)executor).setCurrentStageDuration(-1);
					throw new Exception(st.getMessage());
				}
				m_executor = (IScheduleExecutor)executor;
			}
		}
		// Reached when no controller or several are active, or when the single test is not
		// RUNNING.
		if (m_executor == null)
		{
			throw new Exception(Activator.getResourceString("NoRunningSchedule")); //$NON-NLS-1$
		}
	}

	private void setCurrentStageDuration(Long duration, IScheduleExecutor m_executor) throws Exception
	{
		IStatus status = m_executor.setCurrentStageDuration(duration);
		if (!status.isOK())
		{
			String msg = status.getMessage();
			msg = ExecutionUIPlugin.getResourceString("ChangeStageDuration.ERROR", new String[] {msg});
			throw new Exception(msg);
		}
	}

	/**
	 * Hours are not padded or wrapped at 24; 3725 s gives hr 1, mn (3725 - 3600) / 60 = 2, sc 5,
	 * so "1:02:05".
	 */
	private String formatTime(long timeLeft)
	{
		long hr = timeLeft / 3600;
		long mn = (timeLeft - hr * 3600) / 60;
		long sc = timeLeft % 60;

		return String.format("%d:%02d:%02d", hr, mn, sc);
	}

	/**
	 * Converts the specified time to milliseconds according to the given scale.
	 * @param duration time in the given scale
	 * @param timeoutScale description of the time scale
	 * @return time in milliseconds
	 */
	private Long convertDuration(Long duration,String timeoutScale)
	{
		// Stays 0 when no constant's description equals the scale; the loop does not stop at a
		// match, so the last match wins. With HOUR, 2 gives 7200000; constants outside the four
		// cases count as seconds.
		Long milli=0L;
		for(ExecutionControllerConstants c : ExecutionControllerConstants.values())
		{
			if(c.getDesc().equals(timeoutScale))
			{
				switch (c)
				{
					case MILLISECONDS :
						milli = duration;
						break;
					case SEC :
						milli = duration*1000;
						break;
					case MIN :
						milli = duration*60*1000;
						break;
					case HOUR :
						milli = duration*60*60*1000;
						break;
					default :
						milli = duration*1000;
				}
			}
		}
		return milli ;
	}
}
