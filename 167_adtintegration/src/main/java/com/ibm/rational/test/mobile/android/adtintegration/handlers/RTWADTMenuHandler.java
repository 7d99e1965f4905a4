/*
 * Handles a menu command that passes an Android .apk to the test workbench build chain. The
 * selection is resolved to an .apk either directly or by taking a file from the bin folder of a
 * project with the Android nature. A boolean preference then picks the route: when it is off, the
 * add-application wizard opens so the user picks the target file. When it is on, the app's uid is
 * looked up and a build job is scheduled only if no application has that uid or the existing one
 * is in error. uploadFile is a separate blocking path that waits on its own build job.
 */
package com.ibm.rational.test.mobile.android.adtintegration.handlers;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.mobile.android.adtintegration.Messages;
import com.ibm.rational.test.mobile.android.adtintegration.ui.wizards.AddAndroidApplicationWizard;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.service.prefs.Preferences;

@SuppressWarnings("restriction")
public class RTWADTMenuHandler extends AbstractHandler {
	
	 public static final String ANDROID_PROJECT_NATURE = "com.android.ide.eclipse.adt.AndroidNature";
	 public static final String DOT = ".";
	 public static final String BIN_FOLDER = "bin";
	 public static final String FILE_SEPARATOR = "/";
	 public static final String ANDROID_APP_EXTN = "apk";
	 public static final String PREF_STORE_QUALIFIER = "com.ibm.rational.test.lt.ui.moeb"; 
	 public static final String KEEP_ONLY_LAST_APP_FOR_ONE_VERSION = "keepOnlyLastAppForOneVersion"; 
	 public static final String AUTO_LINK_TEST_SUITES = "autoLinkTestSuites"; 

	
    public Object execute(ExecutionEvent event) throws ExecutionException {
    	
    	// Read with no explicit scope order and a default of false, so the wizard route is used
    	// unless the preference has been set.
    	boolean keepLastAppForOneVersion = Platform.getPreferencesService().getBoolean
    		    (PREF_STORE_QUALIFIER, KEEP_ONLY_LAST_APP_FOR_ONE_VERSION, false, null);
    	
		ISelection selection = HandlerUtil.getCurrentSelection(event);

		if (selection instanceof IStructuredSelection) {
			// Only the first element of the selection is examined; further selected items are
			// ignored.
			if (((IStructuredSelection) selection).getFirstElement() instanceof IFile) {

				IFile file = (IFile) ((IStructuredSelection) selection)
						.getFirstElement();

				// The extension check ignores case, so "APP.APK" qualifies; any other file does
				// nothing and the command returns null.
				if (ANDROID_APP_EXTN.equalsIgnoreCase(file.getFileExtension())) {
					try {
						if(!keepLastAppForOneVersion){
							showWizardDialog(file);
						}else{
							// On this route the command returns the Boolean result instead of
							// null. Exceptions from either route are printed and swallowed, so the
							// command itself never reports failure.
							return replaceAppAndLinkTestSuites(file); 
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				IProject project = null;

				if (((IStructuredSelection) selection).getFirstElement() instanceof IProject) {
					project = (IProject) ((IStructuredSelection) selection)
							.getFirstElement();
				} else if (((IStructuredSelection) selection).getFirstElement() instanceof IJavaProject) {
					project = ((IJavaProject) ((IStructuredSelection) selection)
							.getFirstElement()).getProject();
				}

				if (project != null) {
					String projectLocation = project.getLocation().toString();
					// Stays false if the nature query throws, so the bin lookup is skipped for
					// such a project.
					Boolean isAndroidProject = false;
					try {
						isAndroidProject = project
								.hasNature(ANDROID_PROJECT_NATURE);
					} catch (CoreException e) {
						e.printStackTrace();
					}

					if (isAndroidProject) {
						try {
							File projectFolder = new File(projectLocation
									+ FILE_SEPARATOR + BIN_FOLDER);
		
							// listFiles gives null when bin does not exist or is not a directory;
							// null and an empty array both lead to the "no apps found" dialog.
							File[] files = projectFolder
									.listFiles(androidApkFilter);
							if(files == null || files.length == 0){
								showNoAppsFoundDialog();
								return null;
							}
							// Only the first listed .apk is used, and File.listFiles has no
							// defined order, so with several .apk files in bin the choice is not
							// fixed. The disk path is mapped back to workspace files before use.
							IFile[] iFiles = ResourcesPlugin.getWorkspace()
									.getRoot().findFilesForLocationURI(files[0].toURI());
		
							if(!keepLastAppForOneVersion){
								showWizardDialog(iFiles[0]);
							}else{
								return replaceAppAndLinkTestSuites(iFiles[0]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return null;
	}
   		
/**
 * Returns true after scheduling a build when the computed uid has no managed application, or only
 * one in ERROR status. Otherwise it shows an "already imported" message naming the app and returns
 * false.
 */
private boolean replaceAppAndLinkTestSuites(IFile appFile) {
		
	String uid = UidUtils.computeUid(appFile);
	
	Application app = ApplicationManager.getApplication(uid);

	if (app == null || (ApplicationStatus.ERROR.equals(app.getStatus()))) {
		
		 Preferences rootNode = InstanceScope.INSTANCE.getNode(PREF_STORE_QUALIFIER);
		 // Sets the auto-link flag in the instance-scope node of the same qualifier that was read
		 // in execute.
		 rootNode.putBoolean(AUTO_LINK_TEST_SUITES, true);
		 
		 AddAndroidApplicationWizard.switchToTestWorkbenchPerspective();
	
		 String source = null;
		 IFile f = appFile;
		 IFile wrp = null;
		 source = "file://" + f.getRawLocation().makeAbsolute().toString();
		 
		 AddAndroidApplicationWizard.scheduleBuildJob(source, "Application File", wrp);
	
	}else{
		showAppsUploadDialog(Messages.getString("APP_ALREADY_IMPORTED", ApplicationManager.getApplicationName(app)));
		 return false; 		
	}
	return true;
	
}
	/**
	 * Blocks the calling thread, checking every 500 ms whether the job has produced an
	 * application. A null result shows the build-canceled message, and ERROR status shows the
	 * job's status message. Only a successful application returns true.
	 */
	public boolean uploadFile(IFile appFile, String description,String mimeType) throws IOException {
		
		boolean result = false;
		Application app = null;

		BuildChainManager.BuildJob job = new BuildChainManager.BuildJob(appFile
				.getLocationURI().toURL(), description,
				mimeType, appFile, getShell());

		job.schedule();
		while ((app = job.getApplication()) == null) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// Interruption ends the wait with app still null, which reports the build as
				// canceled.
				break;
			}
		}

		if (app == null) {
			showAppsUploadDialog(Messages
					.getString("APP_BUILD_CANCELED"));

		} else if (app.getStatus().equals(ApplicationStatus.ERROR)) {
			showAppsUploadDialog(app.getStatusMsg());
		} else {
			result = true;
		}
		return result;
		
	}
    
    FilenameFilter androidApkFilter = new FilenameFilter() {
        public boolean accept(File file, String name) {
        	// Matching uses case-sensitive endsWith, unlike the case-insensitive check in execute,
        	// so "app.APK" in bin is not found.
        	if (name.endsWith("." + ANDROID_APP_EXTN)) {
        		return true;
        	}
        	return false;
        }
    };
    
    private void showWizardDialog( IFile appFile ) {

		// The override only calls super, so the dialog behaves as a plain WizardDialog around the
		// wizard for this file.
		WizardDialog d = new WizardDialog( getShell(), new AddAndroidApplicationWizard( appFile ) ) {

			protected void createButtonsForButtonBar( Composite parent ) {
				super.createButtonsForButtonBar( parent );
			}
		};

		d.open();
	}
	
    private void showAppsUploadDialog(String msg)
	{
		MessageDialog.openInformation(getShell(), Messages.getString("APP_UPLOAD_STATUS"), msg);
	}
	
     private void showNoAppsFoundDialog(){
    	MessageDialog.openInformation(getShell(),  Messages.getString("APP_FILE_NOT_FOUND"), Messages.getString("NO_ANDROID_APK_FILE_FOUND_PROJ"));
    }

    /**
     * Unlike scheduleBuildJob in the wizard, this has no fallback when no workbench window is
     * active.
     */
    private Shell getShell(){
    	return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    }
	
}
