/*
 * Declares shared string constants: six dotted keys, five under the rptagent prefix and one under
 * rptserver, plus the fully qualified name of a runner class.
 */
package com.ibm.rational.test.lt.nextgenagent.config;

public interface NextGenConst {

	public static final String	RPTAGENT_DEPLOY_DIR			= "rptagent.rptDeployDir";
	public static final String	RPTAGENT_DEPLOY_URL			= "rptserver.rootDiscoveryUrl";
	public static final String	RPTAGENT_AGENT_NAME			= "rptagent.agentName";
	public static final String	RPTAGENT_SCH_NAME			= "rptagent.scheduleName";
	public static final String	RPTAGENT_ENGINE_NAME		= "rptagent.engineName";
	public static final String	RPTAGENT_ENGINE_ARGS		= "rptagent.engineArgs";
	
	public static final String	RUNNER_MAIN_CLASS = "com.ibm.rational.test.lt.kernel.runner.impl.RPTNextgenRunner";
}
