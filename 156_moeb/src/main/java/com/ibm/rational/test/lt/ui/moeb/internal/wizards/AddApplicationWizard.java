/*
 * Adds a mobile application to the workspace from one of several sources: a local file, a device,
 * a URL, a workspace file, an existing workspace application resource, or a Worklight App Center
 * entry. The choice page's getChoice string decides everything that follows. getNextPage prepares
 * the shared location page with an allowed UID, a container and a proposed ".ma" file name.
 * canFinish checks the page that the choice needs. performFinish saves settings, runs the
 * editor-open action, and works out a source URL, authorization and MIME type. It then hands them,
 * with the target file, to scheduleBuildJob, which queues a BuildChainManager build job.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AddApplicationWizard
		extends AbstractPluginDialogSettingsWizard
		 
{

	/**
	 * The value of its getChoice selects the branch taken in getNextPage, canFinish and
	 * performFinish, so all three must agree on the same choice strings.
	 */
	private AddApplicationChoiceWizardPage storage_choice_page;
	private AddApplicationFromDeviceWizardPage device_page;
	/**
	 * Shared by the LocalStorage, Url, Workspace and WorklightAppCenter choices; getNextPage
	 * rewrites its UID, container or name each time the choice page is left.
	 */
	private ApplicationLocationWizardPage app_location_page;
	
	// *******************************************************************************************
	
	public AddApplicationWizard()
	{
		super();
		
		setNeedsProgressMonitor(true); 
		setWindowTitle(MSG.AAW_windowTitle);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif")); 
		setHelpAvailable(false);
	}

	@Override
	public void addPages() 
	{
		storage_choice_page = new AddApplicationChoiceWizardPage("choiceStoragePage"); 
		addPage(storage_choice_page);
		
		device_page = new AddApplicationFromDeviceWizardPage("fromDevicePage", true);
		addPage(device_page);
		
		app_location_page = new ApplicationLocationWizardPage();
		
		// reset the container and the filename, they may have been initialized by
		// a previous use of this wizard
		app_location_page.setFileName("",false); 
		// Gives the target file the same "ma" extension that getAPPFileProposal appends to its
		// proposals.
		app_location_page.setFileExtension_Really("ma");
		
		// recover folder from settings
		app_location_page.restoreContainerFromDialogSettings();
		
		addPage(app_location_page);	
	}
	
	@Override
	public IWizardPage getStartingPage()
	{
		return storage_choice_page;
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage currentPage)
	{
		// Only the choice page has a successor; from any other page null ends the navigation.
		if (currentPage == storage_choice_page)
		{
			String choice = storage_choice_page.getChoice();

			if ("LocalStorage".equals(choice))
			{
				File f = new File(storage_choice_page.getLocalFileName());
				String uid = null;
				
				// A local file that does not exist leaves uid null instead of failing.
				if (f.exists())
					uid = UidUtils.computeUid(f);
				
				app_location_page.setAllowedAppUid(uid);
				// For a local file "/x/y/app.apk" the proposed name is "app.ma".
				app_location_page.setFileName(getAPPFileProposal(storage_choice_page.getLocalFileName()),false);
				
				return app_location_page;
			}
			else if ("Device".equals(choice))
				return device_page;
			else if ("Url".equals(choice))
			{
				app_location_page.setAllowedAppUid(null);
				return app_location_page;
			}
			else if ("Workspace".equals(choice))
			{
				IPath p = new Path(storage_choice_page.getWorkspaceFile());
				
				// An empty workspace path clears the container and name, so values from an earlier
				// pass through this page are not kept.
				if (p.isEmpty()){
					app_location_page.setAllowedAppUid(null);
					app_location_page.setContainer(null);
					app_location_page.setFileName("",false); 
				}
				else
				{
					IFile src = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
					String uid = null;

					if (src.exists())
						uid = UidUtils.computeUid(src);

					app_location_page.setAllowedAppUid(uid);
					
					// The proposal lands in the same workspace folder as the source file.
					IContainer c = src.getParent();
					app_location_page.setContainer(c);
					app_location_page.setFileName(getAPPFileProposal(storage_choice_page.getWorkspaceFile()),false);
				}
				
				return app_location_page;
			}
			else if ("WorkspaceAppResource".equals(choice))
			{
				// selected application is directly opened in an editor, there is no next page
				return null;
			}
			else if ("WorklightAppCenter".equals(choice)){
				app_location_page.setAllowedAppUid(null);
				return app_location_page;
			}
			else
				throw new Error("unhandled choice:"+choice);
		}
		else	
			return null;
	}
	
	@Override
	public boolean canFinish()
	{
		// The choice page must be complete first; only then does the page for the chosen source
		// decide.
		if (! storage_choice_page.isPageComplete())
			return false;
		
		String choice = storage_choice_page.getChoice();
		// The four choices routed through the location page depend on it, WorkspaceAppResource
		// needs no more input, and an unknown choice never finishes.
		if ("LocalStorage".equals(choice) || "Url".equals(choice) || "Workspace".equals(choice) || "WorklightAppCenter".equals(choice))
			return app_location_page.isPageComplete();
		else if ("Device".equals(choice))
			return device_page.isPageComplete();
		else if ("WorkspaceAppResource".equals(choice))
			return true;
		else
			return false;
	}
	
	// -----------------------------------------------------------------------------------------------
	private String getAPPFileProposal(String s)
	{
		IPath p = new Path(s);
		
		String ls = p.lastSegment(); // type of this path is file : lastSegment,
									 // eg "/x/y/z/zzz.ext".lastSegment ==> "zzz.ext"
		
		if (ls == null)
			return "";
		
		IPath f = new Path(ls);
		IPath pp = f.removeFileExtension(); // removes ".ext" if any and returns an IPath of type file
		// Only the last extension is removed: "/x/y/app.v2.apk" gives "app.v2" and then
		// "app.v2.ma".
		String proposal = pp.toPortableString()+".ma";
		return proposal;
	}
	
    @Override
    public boolean performCancel() {
                // Exit threads 
                storage_choice_page.cancelThreads();
                // The choice page's threads are stopped before the wizard closes.
                return super.performCancel();
    }

	@Override
	public boolean  performFinish()
	{
		// store the location(paths) as soon as the button Finish's pressed
        storage_choice_page.saveDialogSettings();  
        
		String choice = storage_choice_page.getChoice();
		// Location settings are saved only for the choices that passed through the location page.
		if ("LocalStorage".equals(choice) || "Url".equals(choice) || "Workspace".equals(choice) || "WorklightAppCenter".equals(choice))
			app_location_page.saveDialogSettings(); 
		
		// Open application editor
		OpenApplicationEditorAction openApplicationEditorAction = new OpenApplicationEditorAction();
		// The editor action runs before the source is worked out, so it also runs for the Device
		// choice and before the URL is validated.
		openApplicationEditorAction.run(null);
		
		IFile wrp = null;
		String source = null;
		String authorization = null;
        String mime_type = null;
		
		if ("LocalStorage".equals(choice))
		{
			source = "file://"+storage_choice_page.getLocalFileName();
			wrp = app_location_page.getFile();
		}
		else if ("Device".equals(choice)) // for this case, the wizard's oper is already done !
		{   
			// No build job is scheduled on this path.
			return true;
		}
		else if ("Url".equals(choice))
		{
			// When the URL is invalid and the current page is a DialogPage, the message is shown
			// and false keeps the wizard open; otherwise the code goes on with the URL as entered.
			String errMsg = storage_choice_page.validateURL();
			if (errMsg!= null){
				IWizardPage currentPage=this.getContainer().getCurrentPage();
				if(currentPage instanceof DialogPage){
					DialogPage p = (DialogPage)currentPage;
					p.setErrorMessage(errMsg);
					return false;
				}
			}
			source = storage_choice_page.getUrl();
			wrp = app_location_page.getFile();
		}
		else if ("Workspace".equals(choice))
		{
			IPath path = new Path(storage_choice_page.getWorkspaceFile());
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			source = "file://"+f.getRawLocation().makeAbsolute().toString();
			wrp = app_location_page.getFile();
		}
		else if ("WorkspaceAppResource".equals(choice))
		{
			IPath path = new Path(storage_choice_page.getWorkspaceAppResourceFile());
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			wrp = f;
			// A null source reaches scheduleBuildJob as a null URL, so the job gets no download
			// location.
			source = null; // no import
		}
		else if ("WorklightAppCenter".equals(choice)){
			WorklightApplicationCenter.App app=storage_choice_page.getWorklightApp();
			// iOS apps use the instrumented link with a zip MIME type; any other OS uses the
			// released link with the Android package type.
			if ("iOS".equals(app.os)){
				// use the instrumented ipa link
				source = app.instrumentedLink;
				// package archive.
                // iPhone or iPad app
                mime_type = "application/zip";
			}else{
				// use the released apk
				source = app.link;
				// Android package archive.
                mime_type = "application/vnd.android.package-archive"; 
			}
			authorization = storage_choice_page.getWorklightAuthorization();
			wrp = app_location_page.getFile();
		}
		
		// mime_type and authorization stay null except for the Worklight choice.
		scheduleBuildJob(source, authorization,storage_choice_page.getDescription(),mime_type,wrp);
		
		return true;
	}
	
    /**
     * Static, so other callers can queue a build; returns the scheduled job, or null when the URL
     * string is malformed.
     */
    public static BuildChainManager.BuildJob scheduleBuildJob(String s_url, String authorization,String description,String mime_type,IFile workspace_resource_path){
        URL url = null;
        Shell shell = null;
        
        // Retrieve window's shell.
        try {
                IWorkbench w = PlatformUI.getWorkbench();
                IWorkbenchWindow win = w.getActiveWorkbenchWindow();
                // With no active window, the first open workbench window provides the shell.
                if (win == null && w.getWorkbenchWindowCount() > 0)
                        win = w.getWorkbenchWindows()[0];
                shell = win == null ? null : win.getShell();
        }
        catch (Exception e) {}
        try {
            // A null source string gives a null URL rather than an exception.
            url=(s_url==null?null:new URL(s_url));
            BuildChainManager.BuildJob job =  new BuildChainManager.BuildJob(url,authorization,description,mime_type, workspace_resource_path,shell);
            job.schedule();
            return job;
        }
        catch (MalformedURLException x) {
                // A malformed URL is logged and no job is scheduled; performFinish ignores the
                // return value, so the wizard still closes.
                Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
                return null;
        }
    }

	public void init(IWorkbench workbench, IStructuredSelection selection) {	}
}
