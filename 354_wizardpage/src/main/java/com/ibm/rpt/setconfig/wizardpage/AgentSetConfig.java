/*
 * Sets the agent offering ID on the page; whether the page is skipped is left to the base class.
 */
package com.ibm.rpt.setconfig.wizardpage;

public class AgentSetConfig extends BaseRPTSetConfig {

	protected static final String RPT_AGENT_OFFERING_ID	="com.ibm.rational.performance.tester.agent";//$NON-NLS-1$

	public AgentSetConfig() {
		super();
	}
	
	@Override
	public boolean shouldSkip() {
		// The base implementation always returns false, so the agent page is never skipped.
		return super.shouldSkip();
	}
	
	public void setCurrentOfferingId() {
		CURRENT_OFFERING_ID=RPT_AGENT_OFFERING_ID;
	}

}
