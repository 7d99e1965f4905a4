package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.core.prefs.RITPrefs;
import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.prefs.MSG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Integrates elements of the RIT workbench and the RIT studio (Rational Integration Tester).
 */
public class RITWorkbench {

	public static final String D_CONFIGURE_ITB = "RITWorkbench#ConfigureIntegrationTesterBinary";
	
	/**
	 * Open a resource (test) in an integration tester.<br>
	 * The integration tester is launched for it.
	 * @param resource
	 */
	public static void open(IResource resource) 
	{
		// The asset is resolved through the project's resources; if none is found, nothing is
		// opened.
		IProject prj = resource.getProject();
		try {
			RITResources res = RITResourcesPool.get().getResources(prj);
			RITAsset asset = res.getAssetFromResource(resource);
			if (asset!=null) {
				open(asset);
			}
		} catch (CoreException x) {
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	public static void open(RITAsset asset) 
	{
		// If the binary is not flagged as installed, the preference page is shown once, and
		// opening is abandoned while the flag is still false.
		if (! RITPrefs.GetBoolean("RITInstalledLocally")) {
			setupIntegrationTesterBinaryPath();
			if (!RITPrefs.GetBoolean("RITInstalledLocally")) {
				Log.log(Log.RRITUI1002W_OPEN_RIT_RESOURCE_DISABLED);
				return;
			}
		}
		
		
		//------------ Check that the binary exists, otherwise ask for its path.
		boolean setup = false;
		// An unset path falls back to the default. A missing file opens the page again, and cancel
		// aborts.
		String path = RITPrefs.GetString("integrationTesterBinaryLocalPath");
		if (path==null) path=RITPrefs.INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT;
		File f = new File(path);
		if (!f.exists()) setup = true;
		if (setup) {
			if (!setupIntegrationTesterBinaryPath())
				return;
		}
		// Read again because the preference page may have changed it.
		String binary_path = RITPrefs.GetString("integrationTesterBinaryLocalPath");
		if (binary_path==null) binary_path=RITPrefs.INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT;
				
		// try to start.
		RITAsset project = asset.getAncestor();
		startLauncher(binary_path,project,asset);
	}
	
	/**
	 * Note: no check about the configuration of the path and the related preferences.<br>
	 * @param path
	 * @param project
	 * @param asset
	 */
	private static void startLauncher(String path, RITAsset project,RITAsset asset) 
	{
		// The launcher receives the project asset's file as an absolute OS path.
		IFile gph = (IFile)project.get("iFile");
		String gph_abs_path = gph.getRawLocation().toOSString();
		try {
			List<String> command = new ArrayList<String>();
			command.add(path);
			command.add("-project");
			command.add(gph_abs_path);
			// -openResource is added only for non-project assets; a project alone just opens the
			// project.
			if (asset!=null && asset.getType()!=RIT.Project) {
				command.add("-openResource");
				command.add(asset.getId());
			}
			
			ProcessBuilder builder = new ProcessBuilder(command);
			// The child process shares this process's standard streams; start() does not wait for
			// it.
			builder.inheritIO();
			builder.start();
		}
		catch(IOException x) {
			// mark as not installed so the setup is asked for next time
			RITPrefs.SetBoolean("RITInstalledLocally", false);
			MessageDialog.openError(null, MSG.IntegrationTesterBinary_dialogTitle, x.getLocalizedMessage());
			Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION,x);
		}
	}

	private static boolean setupIntegrationTesterBinaryPath() 
	{
		// The dialog is filtered to show only this page.
		String id = "com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage";
		Shell shell = null;
		PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(shell, id, new String[] {id}, null);
		// Returns true only when the page is closed with OK.
		if (dlg.open() == Window.OK)
			return true;
		else
			return false;
	}
}
