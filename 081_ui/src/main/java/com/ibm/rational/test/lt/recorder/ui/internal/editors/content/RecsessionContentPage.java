/*
 * Provides the content page of the recording session editor, which hosts the packet master-details
 * block. createFormContent puts the block in a composite inside the form body, pushes the editor's
 * current session into it, and then registers the page as an editor listener. After that, attach
 * and upgrade events push the session again and timer ticks go to the block. dispose removes the
 * listener. While a session is converting, the page passes a null input instead of the session.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.IRecordingSessionEditorListener;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.GotoAnnotationPacketAction;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.actions.RecordingSessionEditorAction;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

public class RecsessionContentPage
	extends FormPage 
	implements IRecordingSessionEditorListener
{
	/**
	 * Identifier under which the editor registers this page.
	 */
	public static final String PAGE_ID = "content"; //$NON-NLS-1$

	/**
	 * Created with the page, but it has no controls until createFormContent calls createContent.
	 */
	private RecsessionContentMasterDetailBlock block = new RecsessionContentMasterDetailBlock();
	
	public RecsessionContentPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}
	
	@Override
	public RecordingSessionEditor getEditor() {
		return (RecordingSessionEditor) super.getEditor();
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		GridLayout gl = new GridLayout();
		managedForm.getForm().getBody().setLayout(gl);
		Control content = createBodyContent(managedForm.getForm().getBody(), managedForm);
		
		// The block takes up all spare space in the body, and the height hint and minimum height
		// keep it at least 200 pixels tall.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		gd.minimumHeight = 200;
		content.setLayoutData(gd);

		// The first input is set before the listener is added, so callbacks only ever update a
		// block that already has an input.
		refreshInput();
		getEditor().addListener(this);
	}
	
	private Control createBodyContent(Composite parent, IManagedForm managedForm) {
		Composite ret = managedForm.getToolkit().createComposite(parent);
		block.createContent(managedForm, ret);
		return ret;
	}
	
	/**
	 * Disposes every control in the form body. Nothing in this method creates them again.
	 */
	protected void refresh() {
		for (Control c:getManagedForm().getForm().getBody().getChildren()) {
			c.dispose();
		}
	}
	
	@Override
	public void dispose() {
		// Removing the listener before super.dispose stops later editor events from reaching a
		// page that is being torn down.
		getEditor().removeListener(this);
		super.dispose();
	}

	@Override
	public void aboutToDetachSession() {
	}

	@Override
	public void sessionAttached() {
		refreshInput();
	}

	@Override
	public void timerUpdate() {
		block.timerUpdate();
	}

	@Override
	public void sessionUpgraded() {
		refreshInput();
	}

	@Override
	public void sessionUpgrading() {
		refreshInput();
	}

	private void refreshInput() {
		IRecordingSession session = getEditor().getRecordingSession();
		// A session in the CONVERTING state is replaced by null, so both the form and the list see
		// no session until an upgrade event pushes it again.
		if (session.getState()==RecordingSessionState.CONVERTING) session = null;
		getManagedForm().setInput(session);
		block.setInput(session);
	}

	@Override
	public boolean runAction(RecordingSessionEditorAction action) {
		// Only GotoAnnotationPacketAction is claimed, and true is returned whatever the block's
		// run reports.
		if (action instanceof GotoAnnotationPacketAction) {
			block.run(action);
			return true;
		} else {
			return false;
		}
	}
	
}
