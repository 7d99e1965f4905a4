/*
 * Listens for execution property changes. On "STATSDONE" it tells the ExecutionManager the user
 * forced a stop, if the one active controller recorded a stop. This is reported at most once
 * between "LAUNCHED" events.
 */
package com.ibm.rational.test.lt.report.moeb.execution;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTRunStatusListener_90;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

public class MoebUIRunStatusListener implements IRPTRunStatusListener_90
{
	private boolean alreadySeenStop;


	public void setExecutionInfo(ExecutionControllerData info)
	{
	}


	public void propertyChange(PropertyChangeEvent event)
	{
		// The event's new value must be a String; any other value is ignored unless it equals one
		// of the two event names.
		String eventString = (String)event.getNewValue();
		
		if( eventString.compareTo("LAUNCHED") == 0 )
		{
			// A new launch re-arms the once-only stop report.
			alreadySeenStop = false;
		}
		else
		if( eventString.compareTo("STATSDONE") == 0 )
		{
			Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
			// Only a single active controller is inspected; with zero or several, nothing is
			// reported.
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
