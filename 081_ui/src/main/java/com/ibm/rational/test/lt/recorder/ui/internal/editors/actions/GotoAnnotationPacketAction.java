/*
 * Editor action that sends the content list part to a stored annotation packet index and names the
 * content page to activate.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.actions;

import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.content.RecsessionContentListPart;

public class GotoAnnotationPacketAction extends RecordingSessionEditorAction {
	private int index = -1;

	public GotoAnnotationPacketAction(RecordingSessionEditor editor) {
		super(editor);
		setText(Messages.GOTO_ANN_PCKT_TEXT);
	}

	public void setAnnotationIndex(int index) {
		this.index = index;
		// An index of -1 stands for no annotation, which disables the action.
		setEnabled(index != -1);
	}

	public void run(RecsessionContentListPart recsessionContentListPart) {
		recsessionContentListPart.gotoAnnotationPacket(index);
	}
	
	public String getPageIdToActivate() {
		return "content";
	}
}
