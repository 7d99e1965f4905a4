package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.rational.test.lt.server.execution.ui.Activator;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A controller of the execution control service: it acts on the run in progress with the JSON
 * object that was posted to it. The service answers other requests itself.
 */
public abstract class RPTExecutionBaseController extends RPTServiceController {

	public RPTExecutionBaseController() {
		super(null, null, null);
	}

	public abstract void doPost(List<String> path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject)
			throws IOException, Exception;

	/**
	 * The executor of the one run in progress when it is a running schedule.
	 * @throws Exception when no such run is in progress
	 */
	protected static IScheduleExecutor getRunningScheduleExecutor() throws Exception {
		Collection<ExecutionController> controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
		if (controllers.size() == 1) {
			IControllableTest executor = controllers.iterator().next().getExecutor();
			if (executor instanceof IScheduleExecutor && executor.getStatus().equals("RUNNING")) { //$NON-NLS-1$
				return (IScheduleExecutor) executor;
			}
		}
		throw new Exception(Activator.getResourceString("NoRunningSchedule")); //$NON-NLS-1$
	}

	@Override
	public void doPut(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doGet(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPost(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doDelete(StringList pathList, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}
}
