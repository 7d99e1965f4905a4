/*
 * Sets up the trade sample's project creation wizard: it shares the trade plugin's dialog
 * settings, takes its title from the plugin's resource strings, loads its default page image from
 * the plugin's images folder, shows a progress bar and hides the help button.
 */
package com.ibm.rational.test.lt.sample.trade;

import com.ibm.samplegallery.wizards.ExampleProjectCreationWizard;

public class TradeProjectCreationWizard extends ExampleProjectCreationWizard {

    public TradeProjectCreationWizard() {
		super();
		setDialogSettings(TradePlugin.getDefault().getDialogSettings());
	    setWindowTitle(TradePlugin.getResourceString("TradeProjectCreationWizard.title")); //$NON-NLS-1$
	    setDefaultPageImageDescriptor(TradePlugin.imageDescriptorFromPlugin(
	    		"com.ibm.rational.test.lt.sample.trade", //$NON-NLS-1$
	    		"images/import_performance_wiz.gif")); //$NON-NLS-1$
	    setNeedsProgressMonitor(true); // uses progress bar
	    setHelpAvailable(false);
	}

}
