/*
 * Test-and-deployment launch tab whose test tree is switched over to this plugin's provider after
 * the base control is built, keeping the mode and configuration type so the provider can filter by
 * launchability.
 */
package com.ibm.rational.test.mt.launcher;

import org.eclipse.hyades.test.ui.internal.launch.tabs.TestAndDeploymentTab;
import org.eclipse.swt.widgets.Composite;

public class MtTestAndDeploymentTab extends TestAndDeploymentTab {

	private String mode;
	private String launchConfigurationType;

	public MtTestAndDeploymentTab(String mode, String launchConfigurationType)
	{
		super(mode, launchConfigurationType);
		this.mode = mode;
		this.launchConfigurationType = launchConfigurationType;
	}
	
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		MtTestProvider prov = null;
		
		// Replace the tree's providers once the base control exists
		testTreeViewer.setContentProvider(prov = new MtTestProvider(mode,
				launchConfigurationType));
		testTreeViewer.setLabelProvider(prov);
	}
	
}
