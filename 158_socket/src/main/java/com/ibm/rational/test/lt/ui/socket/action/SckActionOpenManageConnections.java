/*
 * Opens the manage-connections dialog for the current test and, when it is confirmed with OK,
 * either disables or removes the chosen connections together with their related actions. The
 * dialog's choices drive apply, which picks doDisable or doRemove, marks the editor dirty,
 * refreshes the tree and, if asked, passes the dialog's host lists to alsoIgnoreHosts to update
 * the test generation preferences. Any error during these steps is logged, not shown.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.dialogs.SckManageConnectionsDialog;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHost;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHostsAssociation;
import com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPrefs;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;

public class SckActionOpenManageConnections extends SckAbstractAction {
	
	@Override
	public void run(final IAction action) {
		LTTest test = getTest();
		// The selected connections only seed the dialog; the list actually acted on comes back
		// from getConnectionsToRemoveOrDisable.
		final List<SckConnect> selectedConnections = getAllConnectFromSelection();
		final SckManageConnectionsDialog manageConnectionsDialog = new SckManageConnectionsDialog(test, selectedConnections);
		// Blocking makes open() return only after the dialog closes, so its result and choices can
		// be read right away.
		manageConnectionsDialog.setBlockOnOpen(true);
		if(manageConnectionsDialog.open() == Window.OK) {
			// Remove or disable wanted connections
			try {
				// A Throwable thrown partway is only logged, so changes already made to the model
				// stay in place.
				apply(action, test, manageConnectionsDialog.onlyDisable(), manageConnectionsDialog.getConnectionsToRemoveOrDisable(), manageConnectionsDialog.alsoIgnoreHosts(),
						manageConnectionsDialog.getIgnoredHosts());
			} catch (Throwable t) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0100E_EXCEPTION_MANAGING_CONNECTIONS, t);
			}
		}
	}
	
	private void apply(final IAction action, final LTTest test, final boolean onlyDisable, final List<SckConnect> connectionsToRemoveOrDisable, final boolean alsoIgnoreHosts,
			final List<SckIgnoredHostsAssociation> ignoredHosts) {
		final TestEditor testEditor = getTestEditor();
		
		// Disable
		if(onlyDisable) {
			doDisable(testEditor, connectionsToRemoveOrDisable);
		}
		
		// Remove
		else {
			doRemove(testEditor, connectionsToRemoveOrDisable);
		}
		
		// Mark editor dirty
		testEditor.markDirty();

		// Refresh tree
		setEmptySelection();
		// The selection is emptied before the refresh and set to the test afterwards, so it never
		// points at actions that doRemove has just detached.
		testEditor.getForm().getMainSection().getTreeView().refresh(false);
		setSelection(test);
		
		// Also ignore hosts
		if(alsoIgnoreHosts) {
			alsoIgnoreHosts(ignoredHosts);
		}
	}
	
	private void doDisable(final TestEditor testEditor, final List<SckConnect> connectionsToRemoveOrDisable) {
		// Only actions that are still enabled are changed and flagged as modified; already
		// disabled ones are left alone.
		final List<SckTesterAction> actions = ModelLookupUtils.getConnectAndRelatedActions(connectionsToRemoveOrDisable);
		for(SckTesterAction action : actions) {
			if(action.isEnabled()) {
				action.setEnabled(false);
				ModelStateManager.setStatusModified(action, null, testEditor);
			}
		}
	}
	
	private void doRemove(final TestEditor testEditor, final List<SckConnect> connectionsToRemoveOrDisable) {
		final List<SckTesterAction> actions = ModelLookupUtils.getConnectAndRelatedActions(connectionsToRemoveOrDisable);
		for(SckTesterAction action : actions) {
			// Each action is detached from its own parent, and the parent, not the removed action,
			// is flagged as modified.
			final CBElementHost parent = (CBElementHost)action.getParent();
			parent.getElements().remove(action);
			ModelStateManager.setStatusModified((CBActionElement)parent, null, testEditor);
		}
		
		// Fix handles and rank
		final LoadTestEditor ltte = (LoadTestEditor)testEditor;
		// The cast requires the editor to be a LoadTestEditor, since the test whose positions are
		// reset is read from it.
		final LTTest ltTest = ltte.getLtTest();
		ModelLookupUtils.resetAllConnectionPositions(ltTest);
	}
	
	private void alsoIgnoreHosts(final List<SckIgnoredHostsAssociation> ignoredHosts) {
		final SckTestGenPrefs testGenPrefs = SckTestGenPrefs.getTestGenPrefs();
		for(SckIgnoredHostsAssociation association : ignoredHosts) {
			// Hosts are merged into the stored association for the same application name rather
			// than replacing it.
			SckIgnoredHostsAssociation existingAssociation = testGenPrefs.getAssociationForApplication(association.getAppName());
			for(SckIgnoredHost ignoredHost : association.getHosts()) {
				final SckIgnoredHost host = existingAssociation.getHost(ignoredHost.getHostName());
				if(host == null) {
					// Add if host not exists
					existingAssociation.getHosts().add(ignoredHost);
					// The host object from the dialog is added itself, so checking it after the
					// add also checks the stored entry.
					ignoredHost.setChecked(true);
				} else {
					// Set checked if host exists
					host.setChecked(true);
				}
			}
		}
		
		// Save preference changes
		testGenPrefs.save();
	}

}
