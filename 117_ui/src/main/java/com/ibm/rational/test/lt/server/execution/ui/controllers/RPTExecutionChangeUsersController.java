package com.ibm.rational.test.lt.server.execution.ui.controllers;

import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IStatus;

/**
 * Adds users to the running schedule, or removes them: {"numUsers": n}, negative to remove.
 */
public class RPTExecutionChangeUsersController extends RPTExecutionBaseController {

	@Override
	public void doPost(List<String> path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject)
			throws IOException, Exception {
		// Unboxing a missing count throws NullPointerException.
		int numUsers = ((Long) queryObject.get("numUsers")).intValue(); //$NON-NLS-1$
		IStatus status = getRunningScheduleExecutor().changeUsers(numUsers);
		if (!status.isOK()) {
			throw new Exception(status.getMessage());
		}
	}
}
