package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard that adds a Web UI application. The choice made on the first page decides whether a
 * location page follows and which branch performFinish takes.
 */
public class AddWebUIApplicationWizard extends AbstractPluginDialogSettingsWizard
{
   // Data Fields
   private AddWebUIApplicationChoiceWizardPage storage_choice_page;
   private ApplicationLocationWizardPage 		app_location_page;
   

   /**
    * Default constructor
    */
   public AddWebUIApplicationWizard()
   {
	   super();
       setNeedsProgressMonitor(true);
       setWindowTitle(MSG.AWAW_windowTitle);
       setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_webui_application_wiz.gif")); //$NON-NLS-1$
       setHelpAvailable(false); //TODO set help ?
       
   }

   /*
    * (non-Javadoc) Method declared on IWizard
    */
   public void addPages()
   {
       storage_choice_page = new AddWebUIApplicationChoiceWizardPage("choiceStoragePage");
       addPage(storage_choice_page);
       
       //The location of the application file 
       app_location_page = new ApplicationLocationWizardPage();
       addPage(app_location_page);
       // The empty name means nothing is suggested yet. getNextPage fills in a name once the Web
       // UI data is known.
       app_location_page.setFileName("", false);	// do not supply suggested file name //$NON-NLS-1$
       app_location_page.setFileExtension_Really("ma"); //$NON-NLS-1$
       app_location_page.restoreContainerFromDialogSettings();
   }
  
   @Override
	public IWizardPage getStartingPage() {
		return storage_choice_page; //does not require first page to be complete
	}
   
    @Override
	public IWizardPage getNextPage(IWizardPage page) 
   	{
		if (page==storage_choice_page) {
			/* TODO could simplify the following else if structure by refactoring a method like void setupNextPageForStorageChoice()
			and move the following code inside this method (which is also called in the initialization phase and whenver the choice 
			changes. the method could call setPageComplete(false) at first and then move the interface to the right state 
			(depending on choice that has been made) and call setPageComplete(true) if necessary.
			*/
			String choice =  storage_choice_page.getChoice();
			 if ("WebUI".equals(choice)) { //$NON-NLS-1$
				//we have to ask where to put the application file resource
				String managed_model_file_path= ApplicationManager.getManagedApplicationFileName(storage_choice_page.getWebUiData().address, storage_choice_page.getWebUiData().appContext, "https://".equals(storage_choice_page.getWebUiData().protocol)); //$NON-NLS-1$
				app_location_page.setFileName(managed_model_file_path, false); //provide suggestion but do not try to validate it
		        return app_location_page;
			} else if ("WorkspaceAppResource".equals(choice)) { //$NON-NLS-1$
				// A workspace resource needs no further page, so the wizard can finish after the
				// first page.
				return null;
			} else {
				throw new Error("unhandled choice:"+choice);////$NON-NLS-1$
			}
		}
		return null;
	}
    
    @Override
	public boolean canFinish() {
		// Unlike getNextPage, an unknown choice here simply blocks finishing instead of throwing.
		if (!storage_choice_page.isPageComplete()) return false;
		String choice =  storage_choice_page.getChoice();
		if ("WebUI".equals(choice)) { //$NON-NLS-1$
			return storage_choice_page.getWebUiData()!=null && storage_choice_page.getWebUiData().address!=null;
		} else if ("WorkspaceAppResource".equals(choice)) { //$NON-NLS-1$
			return true;
		} else {
			return false; //no other choice is supported for the moment
		}
	}

    @Override
	public boolean performCancel() {
		//TODO dispose all track and delete all samplers?
		return super.performCancel();
	}

    /**
     * (non-Javadoc). Method declared on IWizard.
     * <BR>
     * Saves the dialog settings, stores the Web UI data and schedules the build job that creates the Web UI application.
     */
    @Override
	public boolean performFinish() {
		//INFO: check 'canFinish' returns true before to execute
		//Save last used dialog settings
		storage_choice_page.saveDialogSettings();
		String choice = storage_choice_page.getChoice();	    	
		// Location page settings are saved only for the WebUI choice, the only branch that leads
		// to that page, and only when finishing on it: finishing from the first page chooses no file.
		boolean on_location_page = getContainer().getCurrentPage() == app_location_page;
		if ("WebUI".equals(choice) && on_location_page) { //$NON-NLS-1$
			app_location_page.saveDialogSettings();
		} 
	    
	    final WebUIBuildChain.WebUIData d = storage_choice_page.getWebUiData();
    		
    	new OpenApplicationEditorAction().run(null);
		IFile app_file=null;
		String source=null;

		if ("WebUI".equals(choice)) { //$NON-NLS-1$
			// A fresh uid names the builds/<uid>/ metadata folder that holds both the favicon and
			// the data file of this application.
			d.uid=UidUtils.createUid();
			
			//Favicon
			Image img=storage_choice_page.getWebUiFavicon();
			// Without a favicon, no icon file is written and d.icon is left unchanged.
			if (img!=null) {
				ImageLoader img_loader = new ImageLoader();
				img_loader.data = new ImageData[] {img.getImageData()}; 
				File icon_file=MobileWebBehaviorPlugin.getDefault().getMetadataFile("builds/"+d.uid+"/favicon.png", true); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					FileOutputStream img_os = new FileOutputStream(icon_file);
					try {
						img_loader.save(img_os,SWT.IMAGE_PNG);
					} finally {
						img_os.close();
					}
					// The icon name is set only after the PNG was written. A failed write is only
					// logged and finishing goes on.
					d.icon="favicon.png"; //provide icon name //$NON-NLS-1$
				} catch (IOException x) {
					//can't save simply log
					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				}
			}
				
			//save data in the appropriate file
			File data_file=MobileWebBehaviorPlugin.getDefault().getMetadataFile("builds/"+d.uid+"/webuiApp.wui", true); //$NON-NLS-1$ //$NON-NLS-2$
			// This is written after the favicon step, so the saved data already carries the icon
			// name.
			WebUIBuildChain.saveDataFile(data_file, d);
			String build_output=new StringBuilder("file://").append(data_file.getAbsolutePath()).toString(); //$NON-NLS-1$
			source=build_output;
		    							    		 
	        //application model file chosen by the user
			IFile application_model_file =on_location_page ? app_location_page.getFile() : null;
			app_file=application_model_file;
		} 
		else if ("WorkspaceAppResource".equals(choice)) { //$NON-NLS-1$
			//just get resource and link it to the application having the given in content
			Path selected_resource_path=new Path(storage_choice_page.getWorkspaceAppResourceFile());
	        IFile app_xml_res=ResourcesPlugin.getWorkspace().getRoot().getFile(selected_resource_path);
	        app_file=app_xml_res;
		}
		// The build job creates the application from the data file (a null source for the workspace
		// resource, whose original package is rebuilt) and stores its model in app_file.
		scheduleBuildJob(source, null, storage_choice_page.getDescription(), null, app_file); //TODO could add /!\http or https to AppName as description
			
	    // Always true, so the wizard closes even when saving the favicon failed.
	    return true;
	}
    
	/**
	 * Schedules a build job and returns it so the caller can wait for it. Returns null when s_url
	 * is malformed.
	 */
	public static BuildChainManager.BuildJob scheduleBuildJob(String s_url, String authorization, String description, String mime_type, IFile workspace_resource_path)
	{
		/** try to get shell on active window to display some
		warnings if during the build process, we get some issues...
		 */
		Shell shell=null;
		try {
			IWorkbench w=PlatformUI.getWorkbench();
			IWorkbenchWindow win=w.getActiveWorkbenchWindow();
			// The shell stays null if the workbench has no window or throws. The job is then
			// created with a null shell.
			if (win==null && w.getWorkbenchWindowCount()>0) win=w.getWorkbenchWindows()[0];// second chance to get a window
			shell=(win==null)?null:win.getShell();
		} catch (Exception x) {/*nothing to do, just take null*/}
	    
		try {
			// A null s_url is passed on as a null URL rather than rejected.
			URL url=(s_url==null)?null:new URL(s_url);
		    final BuildChainManager.BuildJob job=new BuildChainManager.BuildJob(url, authorization, description, mime_type, workspace_resource_path, shell);
		    job.schedule();
		    return job; //can be used after to wait for the end of the job
		} catch (MalformedURLException x) {
			// Callers must handle the null return.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			return null;
		}
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

   
}
