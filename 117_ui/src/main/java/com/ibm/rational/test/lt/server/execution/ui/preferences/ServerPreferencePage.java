/*
 * Preference page that edits the agent-server ports, secure agent communication and deleting files
 * after execution, all kept in the server plugin's preference store. createFieldEditors builds the
 * editors and initialize reloads them. performOk snapshots the restart-sensitive keys, saves, then
 * compares. If any of those keys changed while an execution runs, the old values are restored and
 * the dialog stays open; otherwise such a change restarts the server service with the new
 * preferences.
 */
package com.ibm.rational.test.lt.server.execution.ui.preferences;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerFactory;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.execution.ui.Activator;

import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ServerPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Keys whose change forces a server service restart; performOk uses this list for both the
	 * snapshot and the dirty check, so a key added here becomes restart-sensitive.
	 */
	private static String[] PREF_CAUSING_RESTAT = new String[] {	RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_UNSECURE_PORT,
																	RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_SECURE_PORT,
																	RPTServerBundlePlugin.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION};
	
	private IntegerFieldEditor unsecurePort;
	private IntegerFieldEditor securePort;
	private BooleanFieldEditor useSecureCommunication;
	private BooleanFieldEditor deleteFilesAfterExecution;
	
	/**
	 *  Called when the preference page is closed with the OK button selected
	 */
	@Override
	public boolean performOk() {
		// The snapshot is taken before super.performOk() stores the field values, so comparing
		// afterwards shows which keys the user changed.
		Map<String, Object> preSave = RPTServerBundlePlugin.getPreferenceState(getPreferenceStore(),PREF_CAUSING_RESTAT);
		boolean retOk = super.performOk();
		
		if (ExecutionControllerFactory.getInstance().executionInProgress()) {
			if (RPTServerBundlePlugin.isAnyPreferenceDirty(getPreferenceStore(), preSave, PREF_CAUSING_RESTAT)){
				// Only restart-sensitive changes are refused; an edit to the delete-files option
				// alone is saved normally even during an execution.
				MessageDialog.openError(getShell(), Activator.getResourceString("ServerPreferencePage.TITLE"), Activator.getResourceString("RestartCantChangeDialog.MSG")); //$NON-NLS-1$ //$NON-NLS-2$
				
				// Restore the original values
				RPTServerBundlePlugin.restorePreferenceState(getPreferenceStore(), preSave);
				// Reload the preferences so the fields are updated as well
				initialize();
				// return false to prevent closing the preference dialog
				return false;
			}
		}else{
			if (RPTServerBundlePlugin.isAnyPreferenceDirty(getPreferenceStore(), preSave, PREF_CAUSING_RESTAT)){
				// Blocks until the server service is available, then restarts it with the plugin's
				// current preferences, so the restart uses the values just saved.
				IRptServerService service = RPTServerBundlePlugin.getDefault().waitForServerService();
				service.restartService(RPTServerBundlePlugin.getDefault().getPreferences());
			}
		}
		// Returns the base class result unchanged on the restart path and when nothing
		// restart-sensitive changed.
		return retOk;
	}
	
	public ServerPreferencePage() {
		// GRID lays the field editors out in a grid; setting the store here makes every editor
		// load from and save to the server plugin's store.
		super(GRID);
		setTitle(Activator.getResourceString("SERVER_PAGE_TITLE"));
		setPreferenceStore(RPTServerBundlePlugin.getDefault().getPreferenceStore());
		setDescription(Activator.getResourceString("SERVER_PAGE_DESCRIPTION"));
	}
	
	@Override
	protected void initialize() {
		// performOk also calls this to discard refused changes; each load() rereads the restored
		// store values so the fields match them again.
		super.initialize();
		IPreferenceStore ps = RPTServerBundlePlugin.getDefault().getPreferenceStore();
		setPreferenceStore(ps);
		unsecurePort.load();
		securePort.load();
		useSecureCommunication.load();
		deleteFilesAfterExecution.load();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.server.execution.ui.LoadGenerationAgentPreferencePage");
	}

	public void createFieldEditors() {
		// Server port details
		Group serverPortGroup = new Group(getFieldEditorParent(), SWT.NONE);
		serverPortGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		serverPortGroup.setText(Activator.getResourceString("SERVER_PORT_GROUP"));
			
		unsecurePort = new IntegerFieldEditor(RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_UNSECURE_PORT,
				Activator.getResourceString("UNSECURE_PORT_LABEL"), serverPortGroup);
		// A port outside 1 to 65535, or an empty field, marks the editor invalid, and the page
		// then does not accept OK.
		unsecurePort.setValidRange(1, 65535);
		unsecurePort.setEmptyStringAllowed(false);
		addField(unsecurePort);
		
		securePort = new IntegerFieldEditor(RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_SECURE_PORT,
				Activator.getResourceString("SECURE_PORT_LABEL"), serverPortGroup);
		securePort.setValidRange(1, 65535);
		securePort.setEmptyStringAllowed(false);
		addField(securePort);
		
		// Two columns match the label and text box that each integer editor places in the group.
		serverPortGroup.setLayout(new GridLayout(2, false));
		
		// Agent details
		Group agentGroup = new Group(getFieldEditorParent(), SWT.NONE);
		agentGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		agentGroup.setText(Activator.getResourceString("AGENT_OPTIONS_GROUP"));
		
		useSecureCommunication = new BooleanFieldEditor(RPTServerBundlePlugin.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION, 
				Activator.getResourceString("USE_SECURE_SERVER_AGENT_COMM"), agentGroup );
		addField(useSecureCommunication);
		
		deleteFilesAfterExecution = new BooleanFieldEditor(RPTServerBundlePlugin.RPT_AGENT_DELETE_FILES_AFTER_EXEC, 
				Activator.getResourceString("DELETE_DIR_AFTER_EXEC"), agentGroup );
		addField(deleteFilesAfterExecution);
		
		agentGroup.setLayout(new GridLayout(2, false));
	}

	/**
	 * Nothing is needed from the workbench; the constructor already chose the preference store.
	 */
	public void init(IWorkbench workbench) {
	}
}
