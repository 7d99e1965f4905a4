/*
 * Opens the organize wizard for the socket actions in the current selection and applies the
 * organization the user confirms. Selected packets contribute their connections, and the selected
 * sends and receives are split into chunks before the wizard opens. After OK,
 * SckOrganizationUtils.applyOrganization returns the changed actions; each is flagged as modified,
 * and only if there are any is the tree rebuilt, the selection moved to them and an error check
 * scheduled. selectionChanged enables the action only when there is something it can organize.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.impl.SckConnectImpl;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizationUtils;
import com.ibm.rational.test.lt.ui.socket.wizards.SckOrganizeSendReceiveActionsWizard;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class SckActionOpenOrganizeSendReceiveActions extends SckAbstractAction {

	@Override
	public void run(final IAction action) {
		
		LTTest test = getTest();
		final List<SckConnect> selectedConnections = getAllConnectFromSelection();
		final List<SckSend> selectedSends = getAllSendFromSelection();
		final List<SckReceive> selectedReceives = getAllReceiveFromSelection();
		// All four lists come from the same selection; the connection list is then extended in
		// place with the connections that own the selected packets.
		final List<SckPacket> selectedPackets = getAllPacketFromSelection();
		
		// Add connections of the selected packets
		ModelLookupUtils.collectConnectionsOfPackets(selectedConnections, selectedPackets);
		
		// Extract send and receive chunks from selection
		final List<List<? extends SckPacket>> sendChunks = ModelLookupUtils.chunkPackets(selectedSends);
		// The chunks are computed once here and handed both to the wizard and, unchanged, to
		// applyOrganization.
		final List<List<? extends SckPacket>> receiveChunks = ModelLookupUtils.chunkPackets(selectedReceives);
		
		final SckOrganizeSendReceiveActionsWizard organizeWizard = new SckOrganizeSendReceiveActionsWizard(test, selectedConnections, selectedPackets,
				selectedSends, selectedReceives,
				sendChunks, receiveChunks);
		// The wizard dialog is parented on the current display's active shell, so this must run on
		// the UI thread.
		final WizardDialog organizeDialog = new WizardDialog(Display.getCurrent().getActiveShell(), organizeWizard);
		organizeDialog.setBlockOnOpen(true);
		if(organizeDialog.open() == Window.OK) {
			try {
				// Do organization
				final SckNamedStrategy namedStrategy = organizeWizard.getNamedStrategy();
				
				// The connections come back from the wizard, which may differ from the initial
				// selection; when no named strategy was chosen, null options are passed.
				final List<SckTesterAction> results = SckOrganizationUtils.applyOrganization(test,
						organizeWizard.getActionKind(),
						organizeWizard.getChangeControl(),
						organizeWizard.getOptions(),
						organizeWizard.getSelectedConnections(),
						selectedSends,
						selectedReceives,
						sendChunks,
						receiveChunks,
						namedStrategy != null ? namedStrategy.getOptions() : null);
				
				// Update dirty state
				final TestEditor testEditor = getTestEditor();
				for(SckTesterAction result : results) {
					ModelStateManager.setStatusModified(result, null, testEditor);
				}
				
				// Refresh tree and check errors
				if(results.size() > 0) {

					// Reorganise the tree
					testEditor.markDirty();
					// The selection is cleared before the tree is rebuilt and then set to the
					// changed actions so they are shown to the user.
					setEmptySelection();
					((LoadTestEditor)testEditor).refreshTree();
					setSelection(results);
					
					// Launch error checker
					testEditor.refresh();
					// The error checker runs as a scheduled job, so its results appear after this
					// method returns.
					new ErrorCheckerJob(testEditor).schedule();
				}
				
			} catch (Throwable t) {
				Log.log(Activator.getDefault(), LogConstants.RPKH0110E_EXCEPTION_ORGANIZING_SEND_RECEIVE, t);
			}
		}
		
	}
	
	/**
	 * Returns true as soon as one connection is of exactly the SckConnectImpl class; an empty list
	 * gives false.
	 */
	private boolean hasConcreteSocketConnection(final List<SckConnect> list) {
		for(SckConnect connection : list) {
			// An exact class comparison, so subclasses of SckConnectImpl do not count as concrete
			// socket connections.
			if(connection.getClass().equals(SckConnectImpl.class)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void selectionChanged(final IAction action, final ISelection selection) {
		super.selectionChanged(action, selection);
		// Outside a load test editor the enabled state set by the superclass is kept.
		if (isLoadTestEditor) {
			// Enable if selection contains a packet, or the selection or the test has a concrete socket connection
			action.setEnabled(!getAllPacketFromSelection().isEmpty()
					|| hasConcreteSocketConnection(getAllConnectFromSelection())
					|| hasConcreteSocketConnection(ModelLookupUtils.getAllConnections(getTest())));
		}
	}

}
