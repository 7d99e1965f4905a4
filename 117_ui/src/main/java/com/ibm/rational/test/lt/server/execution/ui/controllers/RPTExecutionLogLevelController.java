/*
 * Translates between the log level keywords that the execution control service receives and the
 * kernel log levels of the one running schedule: a level's index in LEVELS is also its keyword's
 * offset from LOG_All among the constants. Reading and setting both throw when no single schedule
 * is running.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.rational.test.lt.core.logging.IPDAbstractLog;
import com.ibm.rational.test.lt.server.execution.ui.util.ExecutionControllerConstants;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IStatus;

/**
 * The problem determination log level of the running schedule's kernels: {"logLevel": "fine"},
 * one of the log level keywords of ExecutionControllerConstants.
 */
public class RPTExecutionLogLevelController extends RPTExecutionBaseController {

	/** The log levels by keyword, in the order of the constants from LOG_All to LOG_NONE. */
	private static final int[] LEVELS = { IPDAbstractLog.ALL, IPDAbstractLog.FINEST, IPDAbstractLog.FINER, IPDAbstractLog.FINE,
			IPDAbstractLog.CONFIG, IPDAbstractLog.INFO, IPDAbstractLog.WARNING, IPDAbstractLog.SEVERE, IPDAbstractLog.NONE };

	/**
	 * A level that matches no entry leaves the object empty, with no logLevel key.
	 */
	public JSONObject process() throws Exception {
		int level = getRunningScheduleExecutor().getLogLevel();
		JSONObject jsonObject = new JSONObject();
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i] == level) {
				jsonObject.put("logLevel", logLevel(i).getDesc()); //$NON-NLS-1$
			}
		}
		return jsonObject;
	}

	@Override
	public void doPost(List<String> path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject)
			throws IOException, Exception {
		// A missing or unknown keyword matches no entry and ends in IllegalArgumentException.
		String desc = (String) queryObject.get("logLevel"); //$NON-NLS-1$
		for (int i = 0; i < LEVELS.length; i++) {
			if (logLevel(i).getDesc().equals(desc)) {
				IStatus status = getRunningScheduleExecutor().setLogLevel(LEVELS[i]);
				if (!status.isOK()) {
					throw new Exception(status.getMessage());
				}
				return;
			}
		}
		throw new IllegalArgumentException(desc);
	}

	/**
	 * Relies on the constants from LOG_All being in LEVELS order; index 3 gives LOG_All's ordinal
	 * plus 3, whose keyword pairs with FINE.
	 */
	private static ExecutionControllerConstants logLevel(int i) {
		return ExecutionControllerConstants.values()[ExecutionControllerConstants.LOG_All.ordinal() + i];
	}
}
