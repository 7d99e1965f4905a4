/*
 * Runs a one-page wizard that lets the user choose where a ".ma" file for an application file is
 * created, then schedules a build chain job that imports the application into it. addPages builds
 * the page and getNextPage re-proposes its container and name. Both name the file after the
 * application file with its extension replaced by "ma". The two public static helpers are also
 * used by the menu handler. One switches perspective through the first matching new-wizard
 * extension, and the other starts a build job with whatever shell it can find.
 */
package com.ibm.rational.test.mobile.android.adtintegration.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.mobile.android.adtintegration.Messages;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class AddAndroidApplicationWizard extends AbstractPluginDialogSettingsWizard {

    private AndroidApplicationLocationWizardPage app_location_page;
	private IFile applicationFile;

	public static final String TEST_WORKBENCH_PERSPECTIVE_ID	= "com.ibm.rational.test.lt.core.TestWorkbenchPerspective";
	public static final String NEW_TEST_WIZARD_CATEGORY = "org.eclipse.hyades.test.ui.wizards.new"; 
	public static final String NEW_WIZARD_EXTN_POINT = "org.eclipse.ui.newWizards"; 

	/**
	 * applicationFile stays null with this constructor, while addPages and performFinish read it,
	 * so pages can be added only when the IFile constructor was used.
	 */
	public AddAndroidApplicationWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.getString("TEST_WITH_RTW"));
		setHelpAvailable(false);
	}


	public AddAndroidApplicationWizard( IFile appFile ) {
		this.applicationFile = appFile;
		setNeedsProgressMonitor( true );
		setWindowTitle( Messages.getString("TEST_WITH_RTW"));
		setHelpAvailable(false);
	}

	public void addPages() {

    	app_location_page = new AndroidApplicationLocationWizardPage();
    	// This first name is replaced below by the proposal, once the extension and container have
    	// been set.
    	app_location_page.setFileName(applicationFile.getName(), false);
    	app_location_page.setFileExtension_Really("ma");
		
		IContainer c = applicationFile.getParent();
		app_location_page.setContainer(c);
		
		// propose a name based on the application file
		app_location_page.setFileName(getAPPFileProposal(applicationFile.getFullPath().toString()), false);
		
		addPage(app_location_page);

	}

	public IWizardPage getStartingPage() {
		return app_location_page;
	}

	public IWizardPage getNextPage(IWizardPage page) {
		
		IFile src = applicationFile; 

		String uid = null;
		if (src.exists()) {
			uid = UidUtils.computeUid(src);
		}

		// Passing the app's uid lets the page accept an existing target that already holds the
		// same application; when the file is missing the uid is null and that exception is off.
		app_location_page.setAllowedAppUid(uid);

		// adjust proposal with new name
		IContainer c = src.getParent();
		app_location_page.setContainer(c);
		app_location_page.setFileName(getAPPFileProposal(applicationFile.getFullPath().toString()), false);
		return app_location_page;
	}


	public void init(IWorkbench workbench, IStructuredSelection selection) {}

	public boolean canFinish() {
		return app_location_page.isPageComplete();
	}

	/**
	 * Only the last extension is removed, e.g. "/proj/bin/My.App.apk" → last segment "My.App.apk"
	 * → "My.App" → "My.App.ma".
	 */
	private String getAPPFileProposal(String package_file_name) {
		IPath p = new Path(package_file_name);
		IPath f = new Path(p.lastSegment());
		IPath pp = f.removeFileExtension();
		String proposal = pp.toPortableString() + ".ma";
		return proposal;
	}

	public boolean performFinish() {
		
		 switchToTestWorkbenchPerspective();
		
		String source = null;
		IFile f = applicationFile; 
		IFile wrp = null;
		source = "file://" + f.getRawLocation().makeAbsolute().toString();
		
		wrp = app_location_page.getFile();
		
		// The job description embeds the file's local filesystem location, while the URL uses its
		// raw location.
		scheduleBuildJob(source, Messages.getString("IMPORTED_FROM_WORKSPACE_FILE", f.getLocation().toPortableString()), wrp);
		
		return true;
	}

	
	/**
	 * Returns the scheduled job, or null when s_url is not a valid URL; a null s_url passes a null
	 * URL through. The shell is the active window's, else the first open window's, else null, and
	 * any exception while looking it up also leaves it null.
	 */
	public static BuildChainManager.BuildJob scheduleBuildJob(String s_url, String description, IFile workspace_resource_path) {
		Shell shell = null;
		try {
			IWorkbench w = PlatformUI.getWorkbench();
			IWorkbenchWindow win = w.getActiveWorkbenchWindow();
			if (win == null && w.getWorkbenchWindowCount() > 0) {
				win = w.getWorkbenchWindows()[0];
			}

			shell = win == null ? null : win.getShell();
		} catch (Exception e) {
			// no shell
		}

		try {
			URL url = (s_url == null) ? null : new URL(s_url);

			BuildChainManager.BuildJob job = new BuildChainManager.BuildJob(url, description, null, workspace_resource_path, shell);
			job.schedule();
			return job;
		} catch (MalformedURLException x) {
			x.printStackTrace();
		}
		return null;

	}
	
	/**
	 * Scans the new-wizards extension point for the first "wizard" element whose "project"
	 * attribute parses as true and whose category is the new-test category. updatePerspective then
	 * applies that element's perspective settings. If there is no extension point or no match,
	 * nothing changes.
	 */
	public static void switchToTestWorkbenchPerspective() {
		IExtensionPoint extensionPoint  = Platform.getExtensionRegistry().getExtensionPoint(NEW_WIZARD_EXTN_POINT);
	    
		if (extensionPoint != null) {
			IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();
			IConfigurationElement configElement = null;
			IConfigurationElement configurationElement;
			for (int counter = 0; counter < configurationElements.length; counter++) {
				configurationElement = configurationElements[counter];
	
				if ("wizard".equals(configurationElement.getName())) {
					if (Boolean.parseBoolean(configurationElement.getAttribute("project"))	&& NEW_TEST_WIZARD_CATEGORY.equals(configurationElement.getAttribute("category"))) {
						configElement = configurationElement;
						break;
					}
				}
			}
			
			if(configElement != null){
				BasicNewProjectResourceWizard.updatePerspective(configElement);
			}
		}
	}
	
	protected static final String rtwPerspective = "com.ibm.rational.test.lt.core.TestWorkbenchPerspective";
	
	
}
