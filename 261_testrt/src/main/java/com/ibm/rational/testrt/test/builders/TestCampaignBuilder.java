/*
 * Job for a campaign resource: it ignores the campaign, generates nothing, and its status stays
 * OK.
 */
package com.ibm.rational.testrt.test.builders;

import com.ibm.rational.testrt.model.testresource.TestCampaign;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class TestCampaignBuilder extends AbstractTestResourceBuilder
{
	public TestCampaignBuilder(TestCampaign tc, ICProject prj)
	{
		super(prj);
	}

	public void run(IProgressMonitor monitor)
	{
		// nothing is generated for a campaign
	}
}
