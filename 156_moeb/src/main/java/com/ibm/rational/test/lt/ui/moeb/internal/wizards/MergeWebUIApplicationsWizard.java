/*
 * Wraps a single merge page in a wizard that resolves a list of Web UI applications, passing the
 * page both the list and the application given as the more recent one. Finishing only needs that
 * page to be complete and just saves its dialog settings. Callers read the outcome afterwards
 * through getKeptApplication, which delegates to the page and so works only once addPages has
 * created it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class MergeWebUIApplicationsWizard extends AbstractPluginDialogSettingsWizard {
	// Data Fields
	private MergeWebUIAppsPropertiesWizardPage wp_merge;
	private List<Application> apps;
	private Application more_recent;
    /**
     * Default constructor
     */
    public MergeWebUIApplicationsWizard(List<Application> _apps, Application _more_recent)
    {
        super();
        setNeedsProgressMonitor(false);
        setWindowTitle(MSG.MWUIW_window_title);
        setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/merge_webui_wiz.gif")); //$NON-NLS-1$
        setHelpAvailable(false); // No help
        apps=_apps;
        more_recent=_more_recent;
    }
    
    public Application getKeptApplication(){
    	return wp_merge.getKeptApplication();
    }

   

    /**
     * Adds the merge page to this wizard.
     */
    public void addPages()
    {
    	
        wp_merge = new MergeWebUIAppsPropertiesWizardPage("mergeWPage", apps, more_recent);
        addPage(wp_merge);
    }

    @Override
	public boolean canFinish() {
		if (!wp_merge.isPageComplete()) return false;
		return true;
	}

    @Override
	public boolean performFinish() {
		wp_merge.saveDialogSettings();
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

}
