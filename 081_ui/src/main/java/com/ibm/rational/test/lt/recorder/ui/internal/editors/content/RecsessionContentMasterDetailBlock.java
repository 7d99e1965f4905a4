/*
 * Builds the master-details area of the recording session content view: a packet list on the
 * master side and packet detail pages on the details side. Both sides get the same extension
 * provider, so the list and the detail pages look up packet UI contributions through one object.
 * Session input, timer ticks and editor actions are all passed on to the master list. These calls
 * need createContent to have run first, because that is what creates the master part.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderPacketUiProvider;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;

public class RecsessionContentMasterDetailBlock extends MasterDetailsBlock {
	/**
	 * Created together with the block and shared by the master list and the details page provider.
	 */
	private final RecorderPacketUiProvider extensionProvider = new RecorderPacketUiProvider();
	private RecsessionContentListPart masterPart;
	
	public RecsessionContentMasterDetailBlock() {
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		// 256 is the section style (title bar)
		masterPart = new RecsessionContentListPart(parent, managedForm.getToolkit(), 256, extensionProvider);
		// Adding the part to the managed form makes it follow the form's lifecycle, such as
		// refresh, form input and dispose.
		managedForm.addPart(masterPart);
	}

	@Override
	protected void createToolBarActions(IManagedForm managedForm) {
	}

	@Override
	protected void registerPages(DetailsPart detailsPart) {
		detailsPart.setPageProvider(new RecorderPacketDetailsPageProvider(extensionProvider));
	}

	public void setInput(IRecordingSession session) {
		masterPart.setInput(session);
	}

	@Override
	protected void applyLayout(Composite parent) {
		// A zero horizontal margin lets the block reach the edges of its parent.
		GridLayout gl = new GridLayout();
		gl.marginWidth=0;
		parent.setLayout(gl);
	}

	public void timerUpdate() {
		masterPart.timerUpdate();
	}

	/**
	 * Returns true only when the master list reports that it handled the action.
	 */
	public boolean run(RecordingSessionEditorAction action) {
		if (masterPart.run(action)) return true;
		return false;
	}

}
