package com.ibm.rational.common.test.editor.framework.change.input;

import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;

/**
 * The input of an insertion with elements selected: whether the new container takes them. Unset,
 * the container's action handler asks the user.
 */
public class CaptureSelectionInput implements IEditorChangeInput {

	public static final String TYPE = "captureSelection"; //$NON-NLS-1$

	private Boolean capture;

	public String getType() {
		return TYPE;
	}

	public void setCapture(boolean capture) {
		this.capture = capture;
	}

	/** @return whether the selection is taken, null when not said yet */
	public Boolean getCapture() {
		return capture;
	}
}
