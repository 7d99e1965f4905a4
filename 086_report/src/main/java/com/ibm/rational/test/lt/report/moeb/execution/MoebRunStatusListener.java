/*
 * When statistics finish for a run with exactly one active execution controller that recorded a
 * stop, tells the ExecutionManager the user forced the stop, at most once per facade set.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import com.ibm.rational.test.lt.execution.results.data.IRPTRunStatusListener;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;

import java.util.Collection;

public class MoebRunStatusListener implements IRPTRunStatusListener
{
	private boolean alreadySeenStop;


	public void setFacade(IStatModelFacade facade)
	{
		// Re-arms the once-only stop report for the next run.
		alreadySeenStop = false;
	}


	public void statusChanged(int newStatus)
	{
		// statistics done
		if (newStatus == 9)
		{
			Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
			// With zero or several active controllers, no stop is reported.
			if (controllers.size() == 1)
			{
				ExecutionController info = (ExecutionController) controllers.iterator().next();
				if(info.testhasStop && !alreadySeenStop) {
					alreadySeenStop = true;	
					ExecutionManager.getInstance().setUserForcedStop();	
				}
			}
		}
	}


	public boolean isEnabled()
	{
		return true;
	}

}
