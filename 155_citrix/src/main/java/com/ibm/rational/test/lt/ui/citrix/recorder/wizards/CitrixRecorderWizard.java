/*
 * Hosts the Citrix recording pages in an Eclipse wizard, taking them from the page provider
 * registered for the Citrix recorder id. Field initializers run before the constructor body, so
 * the provider already holds this wizard and the page array exists when addPages runs. Lookups of
 * recorder data go through the pages in provider order and return the first non-null answer.
 * Finishing fills the provider's options and then launches the recorder with this wizard as the
 * client.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.wizards;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.RecorderClientUI;
import org.eclipse.hyades.test.internal.testgen.ui.TestgenUIWrapper;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.IWorkbench;

public class CitrixRecorderWizard extends Wizard implements IGenericRecorderWizard {

    private CitrixRecorderPageProvider provider = (CitrixRecorderPageProvider)RecorderFactory.getInstance()
    .getWizardPageProvider("com.ibm.rational.test.lt.ui.citrix.citrixRecorder", false); //$NON-NLS-1$

    /**
     * getWizardPages also stores this wizard in the provider, and the provider's finish logic
     * depends on that.
     */
    private IGenericRecorderPage[] recPages = provider.getWizardPages(this);
    
    public CitrixRecorderWizard()
    {
        super();
        setWindowTitle(UiCitrixPlugin.getResourceString("CitrixRecorderWizard.Title")); //$NON-NLS-1$
        setDefaultPageImageDescriptor(UiCitrixPlugin
                .getResourceImageDescriptor("wizban/", "record_wiz.gif")); //$NON-NLS-1$ //$NON-NLS-2$        
    }

    public void addPages()
    {
        // Null entries are skipped, so only pages that were created join the wizard.
        for(int i = 0; recPages != null && i < recPages.length; i++)
        {
        	if(recPages[i] != null)
        	{
        		addPage(recPages[i]);
        	}
        }    
    }

    public boolean performFinish() {
    	provider.doFinish();
		// Uses the provider's recorder, which doFinish resolves when none was set.
		RecorderClientUI.launchRecorder(provider.getRecorder(), this);
    	
        // Always true, so the wizard closes once the recorder has been launched.
        return true;
    }

    public void runTestGen(Recorder rec) {
		String testgenID = rec.getScriptgenID();
		String recPath   = rec.getRecordingPath();
		String testPath  = rec.getTestPath();
		// Generation needs all three values; if any one is missing, it is skipped without notice.
		if (testgenID == null || recPath == null || testPath == null)
			return;
        TestgenUIWrapper wrapper = new TestgenUIWrapper(testgenID, recPath, testPath);
	    wrapper.launchGenerator();
    }

	public void saveSettings() {
        for(int i = 0; recPages != null && i < recPages.length; i++)
        {
        	if( recPages[i] != null)
        	{
        		recPages[i].saveSettings();
        	}
        }    	
	}
 
	public IGenericRecorderPage[] getProvidedPages(String arg0) {
		// The argument is not consulted, so any id gets the same pages.
		return recPages;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	public void registerListeners() {
	}
	public void notifyRecorderChanged() {
	}

	@Override
	public String getRecorderData(String key) {
		for (int i = 0; i<recPages.length; i++)
		{
			// The first page with a non-null value wins, so an earlier page masks the same key on
			// a later page.
			if(recPages[i].getRecorderData(key) != null)
			{
				return recPages[i].getRecorderData(key);
			}
		}
		return null;
	}
	public String getRecorderID() {
		// Same id as the provider's getRecorderID and the factory lookups made for this wizard.
		return "com.ibm.rational.test.lt.ui.citrix.citrixRecorder"; //$NON-NLS-1$
	}
	public Object getRecorderObjectData(String key) {
		for(int i = 0; i<recPages.length; i++)
		{
			if(recPages[i] != null)
			{
				Object res = recPages[i].getRecorderObjectData(key); 
				if(res != null)
				{
					return res;
				}
			}
		}
		return null;
	}

}
