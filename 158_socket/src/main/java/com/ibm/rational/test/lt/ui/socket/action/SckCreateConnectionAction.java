/*
 * Inserts a new default connection just before a connected action and links the action to it, as a
 * Runnable to be run later. The connection gets a free rank and handle from its parent, all
 * connection positions in the test are reset, and it is marked as using an existing connection
 * when built as a reference. After the model changes, the tree is refreshed with the new
 * connection selected; for a reference, its symbolic name field is shown, and an error check is
 * scheduled.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;

import org.eclipse.jface.viewers.StructuredSelection;

public class SckCreateConnectionAction implements Runnable {
	
	private SckConnectedAction connectedAction;
	private LoadTestEditor testEditor;
	private boolean reference;
	
	public SckCreateConnectionAction(final SckConnectedAction _connectedAction, final LoadTestEditor _testEditor, final boolean _reference) {
		connectedAction = _connectedAction;
		testEditor = _testEditor;
		reference = _reference;
	}
	
	@Override
	public void run() {
		
		final CBElementHost parent = (CBElementHost)connectedAction.getParent();
		// The index is read before the insert, so adding at it places the connection directly
		// before the connected action, which moves down one place.
		final int index = parent.getElements().indexOf(connectedAction);
		
		// Create connection
		final SckConnect connection = ModelCreationUtils.createDefaultSckConnection();
		// Rank and handle are computed while the new connection is not yet in the parent.
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(parent, connection));
		connection.setHandle(ModelLookupUtils.getAvailableConnectionHandle(parent));
		ModelLookupUtils.resetAllConnectionPositions(ModelLookupUtils.getLTTestFromElement(parent));
		if(reference) {
			connection.setUseExisting(true);
		}
		ModelUpdateUtils.updateModelObjectName(connection);
		
		// Insert connection
		parent.getElements().add(index, connection);
		ModelStateManager.setStatusModified(connection, null, testEditor);
		
		// Set connect in connected action
		connectedAction.setConnection(connection);
		
		// Update generated connected action name
		ModelUpdateUtils.updateModelObjectName(connectedAction);
		// The action is flagged after its connection and generated name change, so the editor
		// saves both.
		ModelStateManager.setStatusModified(connectedAction, null, testEditor);
		
		// Clear selection, refresh tree and select the new connection
		testEditor.getForm().getTreeSection().setSelection(new StructuredSelection(), false);
		testEditor.refreshTree();
		testEditor.getForm().getTreeSection().setSelection(new StructuredSelection(connection), false);
		testEditor.refresh();
		
		// Display symbolic name
		if(reference) {
			// For a reference connection the editor jumps to the symbolic name field so the user
			// can fill it in.
			final FieldTargetDescriptor target = new FieldTargetDescriptor(connection, null, "SCK_FIELD_SYMBOLIC_NAME", 0, 0);
			testEditor.displayObject(target);
		}
		
		// Launch error checker
		new ErrorCheckerJob(testEditor).schedule();
	}

}
