/*
 * A client proxy for a task. Making a generated task is passed to
 * WvcmServiceConverter.doCreateGeneratedTask with this proxy, and the result is cast back to Task.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Task;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Task</p>
 */
public class TaskImpl
    extends ResourceImpl
	implements Task
{
    public TaskImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	public Task doCreateGeneratedResource(Feedback feedback) throws WvcmException {
		return (Task)WvcmServiceConverter.doCreateGeneratedTask(this, feedback);
	}
}
