package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.wst.common.environment.IEnvironment;

/**
 * A job of the emitter's chain of generation jobs; it reports its failures to the environment that
 * it was made in, when it has one.
 */
public abstract class ChainedJob extends Job {

	private final IEnvironment environment;

	public ChainedJob(String name) {
		this(name, null);
	}

	public ChainedJob(String name, IEnvironment environment) {
		super(name);
		this.environment = environment;
	}

	public IEnvironment getEnvironment() {
		return environment;
	}
}
