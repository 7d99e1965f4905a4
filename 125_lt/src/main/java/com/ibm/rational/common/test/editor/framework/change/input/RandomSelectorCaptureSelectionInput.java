package com.ibm.rational.common.test.editor.framework.change.input;

import java.util.List;

import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The input of a new random selector inserted with elements selected: the groups of the selected
 * elements, each of which goes into a weighted block of its own.
 */
public class RandomSelectorCaptureSelectionInput implements IEditorChangeInput {

	public static final String TYPE = "randomSelectorCaptureSelection"; //$NON-NLS-1$

	private List<? extends List<? extends CBActionElement>> grouping;

	public String getType() {
		return TYPE;
	}

	public void setGrouping(List<? extends List<? extends CBActionElement>> grouping) {
		this.grouping = grouping;
	}

	/** @return the groups of the selected elements, null when not said */
	public List<? extends List<? extends CBActionElement>> getGrouping() {
		return grouping;
	}
}
