package com.ibm.rational.test.lt.server.execution.ui.preferences;

import com.ibm.rational.test.common.cloud.IRPTLocalCloudExecution;
import com.ibm.rational.test.common.cloud.RPTLocalCloudExecution;
import com.ibm.rational.test.common.cloud.preferences.export.IPreferenceExportHandler2;
import com.ibm.rational.test.lt.execution.DeploymentException;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.execution.ui.Activator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 *  Interface implementation, where both controller or UI elements can be placed functionality in order to provide extended functionality when
 * exporting / importing preferences. For example care must be taken with preferences that need to persist only on the remote location, etc.
 *
 */
public class ServerPrefExporter implements IPreferenceExportHandler2 {

	// Keeping track of local values for post export
	private int serverPort;
	private int serverSecPort;
	private int agentPort;
	private int agentSecPort;
	private boolean allowExec;
	private boolean agentUseSecure;
	private boolean agentDelete;
	private String strUser;
	private String strPass;
	
	/*
	 * Sets the server & agent ports & other control prefs to Cloud defaults
	 */
	public void preExport(IRPTLocalCloudExecution lce, String cloudWbIp, IProgressMonitor monitor) {
		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();

		// Each setPref returns the previous value, kept in a field so postExport can put it back;
		// postExport relies on preExport having run on this same instance.
		serverPort = setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_UNSECURE_PORT, 7080);
		serverSecPort = setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_SECURE_PORT, 7443);
		agentPort = setPref(store, RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT, 8080);
		agentSecPort = setPref(store, RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT, 8443);
		allowExec = setPref(store, RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL, true);
		agentUseSecure = setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION, true);
		agentDelete = setPref(store, RPTServerBundlePlugin.RPT_AGENT_DELETE_FILES_AFTER_EXEC, false);
		// Only persistent stores are saved; a save failure is printed and the export carries on.
		if (store instanceof IPersistentPreferenceStore){
			try {
				((IPersistentPreferenceStore)store).save();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/*
	 * Restores the server & agent ports & other control prefs to local values
	 */
	public void postExport(IRPTLocalCloudExecution lce, String cloudWbIp, IProgressMonitor monitor) {
		IPreferenceStore store = RPTServerBundlePlugin.getDefault().getPreferenceStore();

		// Writes back the values captured by preExport; if preExport never ran, the field defaults
		// (0 and false) are written instead.
		setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_UNSECURE_PORT, serverPort);
		setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_SECURE_PORT, serverSecPort);
		setPref(store, RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT, agentPort);
		setPref(store, RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT, agentSecPort);
		setPref(store, RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL, allowExec);
		setPref(store, RPTServerBundlePlugin.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION, agentUseSecure);
		setPref(store, RPTServerBundlePlugin.RPT_AGENT_DELETE_FILES_AFTER_EXEC, agentDelete);
		
		if (store instanceof IPersistentPreferenceStore){
			try {
				((IPersistentPreferenceStore)store).save();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	
	/*
	 * Encodes server credentials and exports to remote
	 */
	public void postImport(IRPTLocalCloudExecution lce, String cloudWbIp, IProgressMonitor monitor) {
		ISecurePreferences secureStore = RPTServerBundlePlugin.getSecurePreference();
		
		try {
			// Missing entries come back as empty strings and are still encoded and deployed.
			strUser = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_USERID, "");
			strPass = secureStore.get(RPTServerBundlePlugin.RPT_SERVER_PASSWORD, "");
			
			IPath credPath = createCredentials();
			
			IPath metadataRoot = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata");	//$NON-NLS-1$
			// Deployed under a path relative to the workspace .metadata folder, e.g.
			// .metadata/.plugins/<id>/lce_ws10101 becomes .plugins/<id>/lce_ws10101.
			lce.deployMetadataFile(credPath.makeRelativeTo(metadataRoot).toPortableString(), "lce_ws10101", monitor);
			
			String strFile = credPath.toOSString();  
			File f = new File(strFile);
			// The local copy of the encoded credentials is removed once deployed; the delete
			// result is not checked.
			f.delete();
			try {
				monitor.subTask(Messages.ServerPrefExporter_WAITING_FOR_RESTART);
				if (lce instanceof RPTLocalCloudExecution) {
					// Give the LCE time to restart, then poll until it is listening again
					// or the user cancels.
					Thread.sleep(15000);
					// After the fixed wait, polls every 500 ms; exceptions from isListening are
					// swallowed, so the loop ends only when listening or cancelled.
					boolean b = false;
					while (!b) {
						try {
							Thread.sleep(500);
							if (monitor.isCanceled()) {
								return;
							}
							b = ((RPTLocalCloudExecution)lce).isListening();
						} catch (Exception e) {
							continue;
						}
					}
				} else {
					// Other implementations get only the fixed 15 second wait, with no readiness
					// check.
					Thread.sleep(15000);
				}
			} catch (Exception e) {
				// Ignore
			}
		}
		catch (StorageException e) {
			e.printStackTrace();
		}
		catch (DeploymentException de){
			de.printStackTrace();
		}finally{
			// Runs on every path, including the early return on cancel.
			monitor.done();
		}
	}
	
	/*
	 * This method creates a WS credential file using Base64 encoded credentials
	 */
	private IPath createCredentials() {
		// Writes two lines, Base64 of the UTF-8 user then Base64 of the UTF-8 password, e.g. "ab"
		// is written as "YWI=". strUser and strPass must be set first. On IOException the path is
		// still returned, though the file may be missing or partial.
		IPath path = Activator.getDefault().getStateLocation().append("lce_ws10101"); //$NON-NLS-1$
		String strFile = path.toOSString();
		File f = new File(strFile);
		try {
			FileWriter writer = new FileWriter(f);
			BufferedWriter buf = new BufferedWriter(writer);
			try {
				buf.write(Base64.encode(strUser.getBytes("UTF-8")));
				buf.newLine();
				buf.write(Base64.encode(strPass.getBytes("UTF-8")));
			} finally {
				buf.close();
			}
		}
		catch (IOException io) {
			io.printStackTrace();
		}
		return path;
	}
	
	// Set int preference and return previous value
	private int setPref(IPreferenceStore store, String key, int value) {
		int old = store.getInt(key);
		// putValue stores the string without firing a property change, e.g. 7080 is stored as
		// "7080".
		store.putValue(key, (new Integer(value)).toString());
		return old;
	}
	
	// Set boolean preference and return previous value
	private boolean setPref(IPreferenceStore store, String key, boolean value) {
		boolean old = store.getBoolean(key);
		store.putValue(key, (new Boolean(value)).toString());
		return old;
	}
}
