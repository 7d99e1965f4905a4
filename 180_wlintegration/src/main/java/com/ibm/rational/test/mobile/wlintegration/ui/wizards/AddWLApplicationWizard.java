/*
 * A wizard with one location page that turns a chosen application into a scheduled build job. The
 * constructors record the application file, environment folder and environment string, and
 * addPages pre-fills the page from the application file. performFinish reads the page's target
 * file. For "android", the application's file location becomes a file URL passed straight to
 * scheduleBuildJob. For "iphone" or "ipad", a background job first runs IPAInstrumentAndUpload in
 * a temporary directory and schedules the build with the archive it produces. Any other
 * environment, null included, finishes without doing anything.
 */
package com.ibm.rational.test.mobile.wlintegration.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.mobile.wlintegration.Messages;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AddWLApplicationWizard extends AbstractPluginDialogSettingsWizard {

	private WLApplicationLocationWizardPage app_location_page;
	private IFile applicationFile;
	private String environment = null; //android, iphone or ipad
	private IFolder selectedFolder;
	/**
	 * Handed to runInstrumentation for iphone and ipad. It is true unless changed, which appends
	 * the simulator argument to the build script command.
	 */
	private boolean deployOnSimulator = true;

	public AddWLApplicationWizard() {
		this.setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("TEST_WITH_MTW"));
		setHelpAvailable(false);
	}

	public AddWLApplicationWizard(IFile appFile) {
		this.applicationFile = appFile;
		setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("TEST_WITH_MTW"));
		setHelpAvailable(false);
	}

	public AddWLApplicationWizard(IFolder selFolder, String env) {
		this.selectedFolder = selFolder;
		this.environment = env;
		setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("TEST_WITH_MTW"));
		setHelpAvailable(false);
	}

	public AddWLApplicationWizard(IFile appFile, IFolder selFolder, String env) {
		this.selectedFolder = selFolder;
		this.applicationFile = appFile;
		this.environment = env;
		setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("TEST_WITH_MTW"));
		setHelpAvailable(false);
	}

	public AddWLApplicationWizard(IFile appFile, String env ) {
		this.applicationFile = appFile;
		this.environment = env;
		setNeedsProgressMonitor(true);
		this.setWindowTitle(Messages.getString("TEST_WITH_MTW"));
		setHelpAvailable(false);
	}

	@Override
	public void addPages() {

		// WLApp location wizard page
		app_location_page = new WLApplicationLocationWizardPage(this);
		String filename = "app";
		// The page is pre-filled only when an application file was given; otherwise it is added
		// with its own defaults.
		if (applicationFile != null) {
			filename = applicationFile.getName();
			app_location_page.setFileName(filename, false);
			app_location_page.setFileExtension_Really("ma");
			String uid = null;
			// The uid is computed only for a file that exists on disk; otherwise the page receives
			// null.
			if (applicationFile.exists()) {
				uid = UidUtils.computeUid(applicationFile);
			}
			app_location_page.setAllowedAppUid(uid);
			IContainer c = applicationFile.getParent();
			app_location_page.setContainer(c);
			// Replaces the name set above with a proposal derived from the full workspace path, so
			// the page ends up suggesting a .ma name rather than the package's own name.
			app_location_page.setFileName(getAPPFileProposal(applicationFile.getFullPath().toString()), false);

		}

		addPage(app_location_page);
	}

	@Override
	public IWizardPage getStartingPage() {
		return app_location_page;
	}

	/**
	 * Relies on applicationFile being set. It repeats the page setup done in addPages and hands
	 * back the same single page, so the wizard never moves to a different page.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		IFile src = this.applicationFile;
		String uid = null;
		if (src.exists()) {
			uid = UidUtils.computeUid(src);
		}
		app_location_page.setAllowedAppUid(uid);
		IContainer c = src.getParent();
		app_location_page.setContainer(c);
		app_location_page.setFileName(getAPPFileProposal(applicationFile.getFullPath().toString()), false);
		return app_location_page;
	}

	@Override
	public boolean canFinish() {
		// Finishing depends only on the location page reporting itself complete.
		return app_location_page.isPageComplete();
	}

	/**
	 * Derives a .ma name from the file's base name. For example, /p/env/x.apk gives x.ma, while
	 * /proj/android/native/native.apk takes the folder two levels up and gives android.ma.
	 */
	private String getAPPFileProposal(String package_file_name) {

		IPath p = new Path(package_file_name);
		IPath f = new Path(p.lastSegment());
		IPath pp = f.removeFileExtension();
		String proposal = pp.toPortableString();
		// A package named native keeps that name only when its path has fewer than three segments;
		// otherwise it borrows the grandparent folder name.
		if (proposal.equals("native")) {
			if (p.segmentCount() >= 3) {
				proposal = p.removeLastSegments(2).lastSegment();
			}
		}

		return proposal + ".ma";
	}

	@Override
	public boolean performFinish() {

		IFile wrp = null;

		if ("android".equalsIgnoreCase(environment)) {

			IFile f = applicationFile;
			String source = "file://" + f.getRawLocation().makeAbsolute().toString();

			// wrp stays null when no page exists; it is passed to the build job as the workspace
			// target.
			if (app_location_page != null) {

				wrp = app_location_page.getFile();

			}

			scheduleBuildJob(source, "Application File", wrp);
		} else if ("iphone".equalsIgnoreCase(environment) || "ipad".equalsIgnoreCase(environment)) {
			
				// The temporary directory is created here on the UI thread, so a failure can be
				// shown in a dialog before any job starts; returning true still closes the wizard.
				final IPAInstrumentAndUpload ipaInstUploder = new IPAInstrumentAndUpload(this.selectedFolder);
				final File tempDir = ipaInstUploder.createTempDirectory();
				if (tempDir == null) {
					showErrorMessage(Messages.getString("PREP_UPLD_APP"),
							Messages.getString("APP_DEP_CREATE_TEMP_DIR_ERROR"));
					return true;
				}

				// The job reports 5000 units of work. The build job is scheduled from inside it
				// only after instrumentation returns an archive.
				Job job = new Job(Messages.getString("BLD_MOB_APP")) {
				
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					monitor.beginTask(Messages.getString("EXEC_BUILD_SCRIPTS"), 5000);
					File file = ipaInstUploder.runInstrumentation(tempDir, selectedFolder,
							isDeployOnSimulator(), monitor);
					// A null file means instrumentation failed or was cancelled. The temporary
					// directory is removed here, while on success it is kept because the returned
					// archive lies inside it.
					if (file == null) {
						ipaInstUploder.deleteTempDirectory(tempDir);
						return Status.OK_STATUS;

					}

					String source = "";

					source = "file://" + file.getAbsolutePath();
					
					IFile wrp = null;
					if (app_location_page != null) {
		
						wrp = app_location_page.getFile();
		
					}
					if (monitor != null) {
						monitor.done();
					}
					scheduleBuildJob(source, "Application File", wrp);
					return Status.OK_STATUS;

				}
			};
			job.schedule();
		}

		return true;
	}

	private void showErrorMessage(String msgBoxTitle, String errMsg) {
		MessageBox errMsgbox = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
		errMsgbox.setText(msgBoxTitle);
		errMsgbox.setMessage(errMsg);
		errMsgbox.open();

	}

	/**
	 * Looks for a parent shell, trying the active workbench window first, then the first open
	 * window, and using null if neither exists or the lookup throws. A null URL string gives a job
	 * with a null URL; a malformed one prints the stack trace and returns null instead of a job.
	 */
	public static BuildChainManager.BuildJob scheduleBuildJob(String s_url, String description, IFile workspace_resource_path) {
		
		Shell shell= null;
		
		try {
			
			IWorkbench w = PlatformUI.getWorkbench();
			IWorkbenchWindow win = w.getActiveWorkbenchWindow();
			
			if(win== null && w.getWorkbenchWindowCount()>0){
				win= w.getWorkbenchWindows()[0];
			}
			 
			shell= (win== null)? null: win.getShell();
		
		}catch(Exception e){
			
			
		}
		
		try {
			URL url = s_url == null ? null : new URL(s_url);

			BuildChainManager.BuildJob job = new BuildChainManager.BuildJob(url, description, null, workspace_resource_path, shell);
			job.schedule();
			return job;

		} catch (MalformedURLException x) {
			x.printStackTrace();
		}
		return null;

	}

	/**
	 * Does nothing, because every input this wizard uses comes through its constructors.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public boolean isDeployOnSimulator() {
		return deployOnSimulator;
	}

	public void setDeployOnSimulator(boolean deployOnSimulator) {
		this.deployOnSimulator = deployOnSimulator;
	}

	public String getEnvironment() {
		return environment;
	}

}
