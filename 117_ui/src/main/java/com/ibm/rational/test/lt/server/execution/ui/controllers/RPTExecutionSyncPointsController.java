/*
 * Releases the named sync points of the one active schedule that is running or ramping.
 * initScheduleExecuter chooses the executor, and doPost then logs and releases each key of the
 * posted JSON, ignoring the values. If no executor qualifies, or it is not a schedule executor,
 * nothing is released and the post still returns normally.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.ui.ExecutionUIPlugin;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTExecutionSyncPointsController extends RPTExecutionBaseController {
	/**
	 * Set again on every post, and left null when the lookup does not qualify.
	 */
	private IControllableTest executor;

	@Override
	public void doPost(List<String> path, HttpServletRequest req,
			HttpServletResponse resp, JSONObject queryObject)
					throws IOException, Exception {

		try {
			initScheduleExecuter();
			// Only the key names are used; an empty object releases nothing.
			Set<String> syncPointSet = queryObject.keySet();
			for (String syncPoint : syncPointSet) {
				// A null executor fails this test, so a post with no qualifying test does nothing
				// without reporting an error.
				if (executor instanceof IScheduleExecutor) {
					PDLog.INSTANCE.log(ExecutionUIPlugin.getDefault(), "RPTI0001I_SYNCH_POINT_MANUALLY_RELEASED", 15,
							new String[]{syncPoint});
					((IScheduleExecutor) executor).releaseSyncPoint(syncPoint);
				}
			}
			return;

		} catch (Exception e) {
			throw e;
		} 

	}

	/**
	 * Unlike the stage duration lookup, this one throws no exception and does not check the stage
	 * duration.
	 */
	private void initScheduleExecuter() {
		this.executor = null;
		@SuppressWarnings("rawtypes")
		Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		if (controllers.size() == 1) 
		{
			ExecutionController controller = (ExecutionController) controllers.iterator().next();
			IControllableTest executor = controller.getExecutor();
			// Unlike the stage duration controller, RAMPING is accepted here as well as RUNNING.
			// Otherwise the executor stays null.
			if (executor.getStatus().equals("RUNNING") || executor.getStatus().equals("RAMPING") )  
			{
				this.executor=executor;
			}
		}
	}


}
