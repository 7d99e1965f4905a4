/*
 * Gives each wizard subclass its own dialog-settings section inside the plug-in activator's
 * settings, keyed by the concrete class name and created on first use. This keeps stored values of
 * one wizard type apart from those of another.
 */
package com.ibm.rational.test.mobile.wlintegration.ui.wizards;

import com.ibm.rational.test.mobile.wlintegration.Activator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;

public abstract class AbstractPluginDialogSettingsWizard extends Wizard implements INewWizard {

	    @Override
	    public IDialogSettings getDialogSettings() {
	        IDialogSettings ds = super.getDialogSettings();
	        if( ds == null ) {
	            ds = loadDialogSettings();
	        }
	        return ds; 
	    }
	 
	    protected IDialogSettings loadDialogSettings() {
	         IDialogSettings pds = Activator.getDefault().getDialogSettings();
	        IDialogSettings ds= pds.getSection(this.getClass().getName()); 
	        if( ds == null ) {
	            ds = pds.addNewSection(this.getClass().getName());
	        }
	        // Storing the section on the wizard means later getDialogSettings calls return it
	        // directly, without another lookup.
	        setDialogSettings(ds);
	        return ds; 
	    }
	    

}
