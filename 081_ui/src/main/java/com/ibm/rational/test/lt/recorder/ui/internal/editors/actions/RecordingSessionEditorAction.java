/*
 * Base for editor actions: the final run hands the action to its editor, and subclasses may name a
 * page to activate, null by default.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.actions;

import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;

import org.eclipse.jface.action.Action;

public abstract class RecordingSessionEditorAction extends Action {
	protected final RecordingSessionEditor editor;

	public RecordingSessionEditorAction(RecordingSessionEditor editor) {
		this.editor = editor;
	}

	public final void run() {
		editor.run(this);
	}

	public String getPageIdToActivate() {
		return null;
	}
}
