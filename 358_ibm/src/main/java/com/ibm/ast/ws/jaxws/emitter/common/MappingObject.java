package com.ibm.ast.ws.jaxws.emitter.common;

import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;

import org.eclipse.wst.common.environment.IEnvironment;

/**
 * What a JAXB generation is given: the tool's arguments, the environment that reports its failures,
 * and the job that runs it.
 */
public class MappingObject {

	private String[] args = new String[0];
	private IEnvironment environment;
	private ChainedJob xjcJob;

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public IEnvironment getEnvironment() {
		return environment;
	}

	public void setEnvironment(IEnvironment environment) {
		this.environment = environment;
	}

	public ChainedJob getXJCJob() {
		return xjcJob;
	}

	public void setXJCJob(ChainedJob xjcJob) {
		this.xjcJob = xjcJob;
	}
}
