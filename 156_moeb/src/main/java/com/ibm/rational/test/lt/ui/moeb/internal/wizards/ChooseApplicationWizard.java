package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.NoDiskSpaceException;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ProgrammaticWizardDialog;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that picks an application and, when its package file is not already in the workspace,
 * saves it to a location page. Filter settings given before addPages are stored here and pushed to
 * the choose page once it exists.
 */
public class ChooseApplicationWizard
	extends AbstractPluginDialogSettingsWizard
{
	// Properties
	private ChooseApplicationWizardPage   wp_choose_application;
	private ApplicationLocationWizardPage wp_app_location;
	private boolean is_save_package_required;	
	
	/** Define a file extension to force a specific extension to the file located in wp_app_location.
	 * If set to <code>null</code> no extension is forced. */
	private String file_extension;

	/** Variable that hold the user selection */
	private Application selection;

	/** Variable that define if the user can choose the application. If <code>false</code>, then the application passed in constructor is used,
	 * provided it is valid */
	private boolean let_user_choose_application;
	
	/** Filter applications that are available */
	private boolean available_apps_only;
	
	/** Filter applications for a specific operating system */
	private ApplicationOS os_only;
	
	/** Filter applications that are not usable because the same as the one being modified */
	private Application remove_me_from_list;
	
	// Group applications with the same remove before alphabetical order
	private boolean group_same_removed_app_first;
	
	/** Store information about whether the user wants to replace all applications in actions after. Useful when used to replace an application in an action, when set to <code>true</code>,
	 * then all actions accepting the replaced application are replaced by the chosen one. If set to <code>false</code>, only the curreant action is replaced. */
	private boolean update_all;
	
	
	
	/** Create the wizard 
	 * @param app preselected application, or <code>null</code> to let the user choose */
	public ChooseApplicationWizard( Application app)
	{
		super();
		setNeedsProgressMonitor(false);
		setWindowTitle(MSG.CAW_windowTitle);
		setDefaultPageImageDescriptor( IMG.GetImageDescriptor("wizban/choose_application_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
		
		selection = app;
		
		update_all = false;
		is_save_package_required = true;
		file_extension = null;
		// Passing an application skips the choose page and that application is used as is; passing
		// null shows the chooser.
		let_user_choose_application = app==null;
	}
	
	/** Define on which operating system applications should be kept */
	public void setOperatingSystem( ApplicationOS _os)
	{
		// Stored so addPages can apply it later; forwarded at once only when the choose page
		// already exists. The other setters follow the same rule.
		os_only = _os;
		if( wp_choose_application != null)
			wp_choose_application.setOperatingSystem(os_only);		
	}
	
	/** Define an application to exempt in the choice */
	public void setChooseApplicationsExcept( Application app, boolean group_same_app_first)
	{
		this.remove_me_from_list = app;
		this.group_same_removed_app_first = group_same_app_first;
		if( wp_choose_application != null)
			wp_choose_application.setChooseApplicationsExcept(app,group_same_app_first);		
	}
	
	/** Define whether only applications available or all applications are displayed. */
	public void setAvailableApplicationsOnly( boolean only)
	{
		available_apps_only = only;
		if( wp_choose_application != null)
			wp_choose_application.setAvailableApplicationsOnly(available_apps_only);		
	}
	
	/** Get the selected application as a result. */
	public Application getSelection() { return selection; }
	
	/** Define the selected application. */
	public void setSelection( Application app)
	{
		selection = app;

		if( wp_choose_application != null)
			wp_choose_application.setSelection(app);
	}
	
	/** Get the update all method. */
	public boolean getUpdateAll() { return update_all; }
	
	@Override
	public void addPages()
	{
		// The chooser is built only when no application was given; otherwise getStartingPage falls
		// back to the location page.
		if( let_user_choose_application){
			// Add choose application page
			wp_choose_application = new ChooseApplicationWizardPage("chooseAppPage") //$NON-NLS-1$
			{
				@Override
				public void doubleClick( DoubleClickEvent event) 
				{ ChooseApplicationWizard.this.chooseApplicationPageDoubleClicked(); }								
			};
			// Filters recorded before the page existed are applied here, before the page builds
			// its table.
			wp_choose_application.setAvailableApplicationsOnly(available_apps_only);
			wp_choose_application.setOperatingSystem(os_only);
			wp_choose_application.setChooseApplicationsExcept(remove_me_from_list, group_same_removed_app_first);
			addPage(wp_choose_application);
		}
		
		// Add application location page
		wp_app_location = new ApplicationLocationWizardPage();
		wp_app_location.setAllowExistingResourceReally( false);
		wp_app_location.setFileName( "", false); //$NON-NLS-1$
		
		// Initialize choose application and application location pages with selection
		if( selection != null)
		{
			// With a chooser, the preselection goes to that page; without one, the location page
			// is prefilled from the managed file name.
			if( wp_choose_application != null)
				wp_choose_application.setSelection(selection);
			else
				updateLocationPage( selection);
		}
	}
	
	private void chooseApplicationPageDoubleClicked()
	{
		// Double click only finishes or advances when the container is a ProgrammaticWizardDialog;
		// other containers ignore it.
		if( canFinish()){
			IWizardContainer wd = getContainer();
			if( wd instanceof ProgrammaticWizardDialog)
				((ProgrammaticWizardDialog)wd).finishPressed();
		}
		else if( wp_choose_application.isPageComplete()){
			IWizardContainer wd = getContainer();
			if( wd instanceof ProgrammaticWizardDialog)
				((ProgrammaticWizardDialog)wd).nextPressed();
		}
	}
	
	private void updateLocationPage( Application app)
	{
		if( app == null)
			return;
		
		// A null managed file name leaves the location page unchanged.
		String f = ApplicationManager.getManagedApplicationFileName(app);
		if( f == null)
			return;
		
		// Retrieve file
		IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(f);
		// An existing workspace file is used directly. Otherwise the path is split: for
		// "proj/apps/demo.ma" the container proj/apps is set if it exists, and the name is
		// demo.ma. A single-segment path has no parent, so only the name is set.
		if( r instanceof IFile){					
			wp_app_location.setFile((IFile)r);
		}
		else{
			// Retrieve container and file
			IPath p = new Path(f);				
			IPath parent = p.removeLastSegments(1);				
			if( parent.segmentCount() > 0){
				r = ResourcesPlugin.getWorkspace().getRoot().findMember(parent);
				if( r instanceof IContainer)
					wp_app_location.setContainer((IContainer)r);
			}
			String fn = p.lastSegment();
			wp_app_location.setFileName( fn, false);
		}
	}
	
	@Override
	public IWizardPage getStartingPage()
	{
		return wp_choose_application != null? wp_choose_application : wp_app_location;
	}
	
	/**
	 * A next page exists only from the chooser and only while a save is required; returning null
	 * ends navigation.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page)
	{
		// From application chooser page to application location
		if(    (page == wp_choose_application)
			&& is_save_package_required)
		{
			wp_choose_application.getSelection();

			return wp_app_location;	
		}
						
		return null;
	}
	
	private void checkIfSavePackageRequired()
	{
		// Reset to true on each call and cleared only when the application's workspace path names
		// an existing file.
		is_save_package_required = true;
		
		Application app = wp_choose_application == null ? selection : wp_choose_application.getSelection(); 
		if( app == null)
			return;
		
		// Edit file extension
		file_extension = "ma"; //$NON-NLS-1$ // By default, set file extension to .ma
		// The .ma extension is forced on the location page whenever an application is chosen, even
		// if no save turns out to be needed.
		wp_app_location.setFileExtension_Really( file_extension);
		
		// Check managed file existence
		if( app.getWorkspaceResourcePath() == null || app.getWorkspaceResourcePath().length() == 0)
			return;

		// A null or empty workspace path leaves the save required.
		IPath p = new Path( app.getWorkspaceResourcePath());
		IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember( p);
		if(    (res != null)
			&& (res instanceof IFile)
			&& (res.exists()))
			is_save_package_required = false;
	}
	
	@Override
	public boolean canFinish()
	{
		checkIfSavePackageRequired();
		is_save_package_required = false;
		
		// Check that data are complete
		
		// Validate application is complete
		if(   (wp_choose_application != null)
		   && (! wp_choose_application.isPageComplete()))
				return false;
		
		// If save required, then check location is OK
		if( is_save_package_required)
			return wp_app_location.isPageComplete();

		return true;
	}
	
	@Override
	public boolean performFinish()
	{
		// First save dialog settings
		if( is_save_package_required)
			wp_app_location.saveDialogSettings();

		// Save dialog settings and retrieve selected application
		if( wp_choose_application != null)
		{
			// Selection and update flag are read from the page only at finish; update_all stays
			// false when there was no chooser.
			wp_choose_application.saveDialogSettings();
			selection = wp_choose_application.getSelection();
			
			update_all = wp_choose_application.getUpdateAll();
		}

		// If save is not required, then exit
		if( ! is_save_package_required)
			return true;
		
		// Retrieve the file to create
		IFile file = wp_app_location.getFile();
		
		// Edit file extension
		if(    (file_extension != null)
			&& (! file_extension.equals(file.getFileExtension())))
		{
			// If the chosen file lacks the forced extension, a sibling with it appended is looked
			// up, e.g. "demo.apk" becomes "demo.apk.ma". That sibling replaces the file only if it
			// already exists as a file.
			IPath p = file.getFullPath();
			IResource res = file.getParent().findMember(p.lastSegment() + "." + file_extension); //$NON-NLS-1$
			if( res instanceof IFile)
				file = (IFile)res;
		}

		// If file already exists, ask to overwrite it
		if(    (file.exists())
			&& (! MessageDialog.openQuestion( getShell(), MSG.CAW_Overwrite_title, MSG.CAW_Overwrite_message)))
			return false;
		
		// Update (or create) application
		try
		{
			// Try to save or update an application to generate package
			ApplicationManager.createManagedApplication(selection, file, true);

			// Save application in database
			ApplicationManager.saveOrUpdateApplication(selection);
		}
		catch( NoDiskSpaceException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(), MSG.CAW_Error_title, MSG.CAW_not_enough_disk_space);
			return false;
		}
		catch( FileNotFoundException x){
			// This clause must stay ahead of the IOException clause, since FileNotFoundException
			// is a subclass of IOException.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(), MSG.CAW_Error_title, MSG.CAW_missingPackage_message);
			return false;
		}
		catch( IOException x) {
			// Returning false keeps the wizard open after general I/O or workspace errors.
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(), MSG.CAW_Error_title, MSG.CAW_Error_message);
			return false;
		}
		catch( CoreException x){
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(getShell(), MSG.CAW_Error_title, MSG.CAW_Error_message);
			return false;
		}
		return true;
	}
	
	/**
	 * Nothing to set up here; all state comes from the constructor and setters.
	 */
	public void init( IWorkbench workbench, IStructuredSelection selection)
	{
	}

}
