/*
 * Exposes the rate controls of the one running schedule as a JAX-RS sub-resource under
 * "active/rate". Each request for "rate" looks up the executor again and wraps it in a
 * RateResource. When no suitable executor exists, the request gets a 404.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers2;

import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionController;
import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;

import java.util.Collection;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Hosts a resource to manage the current execution.
 * <p>
 * The only capability provided is managing the execution rates.
 */
@Path("active")
public class ExecutorsResource {

	private static IScheduleExecutor getExecutor() {
		Collection<ExecutionController> controllers = ExecutionControllerFactory.getInstance()
				.getAllActiveControllers();
		// Only a single active controller qualifies. With zero or several controllers the method
		// returns null, so the request fails with 404.
		if (controllers.size() == 1) {
			ExecutionController controller = controllers.iterator().next();
			IControllableTest executor = controller.getExecutor();
			// The executor must exist, report the status "RUNNING" and be a schedule executor. Any
			// other executor yields null.
			if (executor != null && "RUNNING".equals(executor.getStatus()) &&
					executor instanceof IScheduleExecutor) {
				return (IScheduleExecutor) executor;
			}
		}
		return null;
	}

	@Path("rate")
	public RateResource getRate() {
		IScheduleExecutor executor = getExecutor();
		
		if (executor != null) {
			return new RateResource(executor);
		}

		throw new WebApplicationException(Response.Status.NOT_FOUND);
	}
}
