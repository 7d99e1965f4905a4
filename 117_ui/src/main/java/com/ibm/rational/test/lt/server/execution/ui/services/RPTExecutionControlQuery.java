/*
 * Answers a GET with a JSON object whose single flag, isExecutionControlEnabledForTest, tells
 * whether a running test can be controlled. The flag is false only when the request is a
 * change-stage, change-users or change-log-level query, exactly one controller is active, and that
 * controller's executor is the FastLoadTestExecutorStub, or when any exception occurs. Otherwise
 * it is true.
 */
package com.ibm.rational.test.lt.server.execution.ui.services;

import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.rac.FastLoadTestExecutorStub;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.server.execution.ui.util.ExecutionControllerConstants;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RPTExecutionControlQuery extends HttpServlet {

	private static final long serialVersionUID = -2710203562531658400L;

	
	public void doGet (HttpServletRequest req, HttpServletResponse resp) throws IOException {
		
		String jsonStr = RPTServerUtilities.getPostData(req);
		jsonStr = jsonStr.replaceAll("undefined", "\"undefined\""); //$NON-NLS-1$ //$NON-NLS-2$
		JSONObject jsonObject = null;

		// Starts as true, so other keys, no active controller, or several active controllers all
		// report control as enabled.
		Boolean isExecutionControlEnabled = true;		
		try {
			// based on the query type, check to see if the controller is creating the
			// "controllable" or "simulation" version of the executor
			// the latter will always return false
			String key = req.getPathInfo().replace("/", ""); //$NON-NLS-1$ //$NON-NLS-2$		

			if(key.equals(ExecutionControllerConstants.CHANGE_STAGE.getDesc()) ||
					key.equals(ExecutionControllerConstants.CHANGE_USERS.getDesc()) ||
					key.equals(ExecutionControllerConstants.CHANGE_LOG_LEVEL.getDesc())) {

				Collection controllers = ExecutionControllerFactory.getInstance().getAllActiveControllers();
				if(controllers.size() == 1) {
					ExecutionController controller = (ExecutionController) controllers.iterator().next();
					IControllableTest executor = controller.getExecutor();
					if(executor instanceof FastLoadTestExecutorStub) {
						isExecutionControlEnabled = false;
					}
				}	

			}

		} catch (Exception e) {			
			// Any failure, including a bad cast of the controller, reports control as disabled
			// instead of producing an error reply.
			isExecutionControlEnabled = false;
		}

		jsonObject = new JSONObject();
		jsonObject.put("isExecutionControlEnabledForTest", isExecutionControlEnabled); //$NON-NLS-1$

		RPTServerUtilities.writeResponse(jsonObject.toString().getBytes(), req, resp, null);

		
	}
	


}
