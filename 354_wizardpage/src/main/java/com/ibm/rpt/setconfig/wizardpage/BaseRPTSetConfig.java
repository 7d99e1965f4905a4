/*
 * Base for the offering-specific configuration pages: it holds the offering and feature IDs that
 * subclasses match against. By default it never skips the page and always reports it complete.
 */
package com.ibm.rpt.setconfig.wizardpage;

import com.ibm.rational.agent.controller.configwizard.WizardPageRAC;

public class BaseRPTSetConfig extends WizardPageRAC {

	protected static final String RPT_OFFERING_ID		="com.ibm.rational.performance.tester";//$NON-NLS-1$
	protected static final String RPT_AGENT_OFFERING_ID	="com.ibm.rational.performance.tester.agent";//$NON-NLS-1$
	protected static final String DCI_OFFERING_ID	    ="com.ibm.rational.ipot";//$NON-NLS-1$
	protected static final String RPT_RAC_DCI_FEATURE_ID	="com.ibm.rpt.rpt_rac_dci";//$NON-NLS-1$
		

	public BaseRPTSetConfig() {
		super();
	}
	
	/**
	 * Subclasses override this. RPTSetConfig discards this result and skips its page only when the
	 * RAC DCI feature is not selected.
	 */
	public boolean shouldSkip() {
		boolean retVal=false;
	
		return retVal;
	}

	public boolean isPageComplete() {
			return true; //default implementation
	}
}
