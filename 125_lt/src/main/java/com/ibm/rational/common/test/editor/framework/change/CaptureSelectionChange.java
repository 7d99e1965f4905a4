package com.ibm.rational.common.test.editor.framework.change;

import java.util.List;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Runs after a new container (loop, if, transaction ...) is inserted with elements selected: the
 * selected elements move into the new container.
 */
public class CaptureSelectionChange extends DelayedChange {

	protected final TestEditor editor;

	protected final IEditorAddChange addChange;

	protected final String type;

	/**
	 * @param type the type of the added element that captures the selection
	 */
	public CaptureSelectionChange(TestEditor editor, IEditorAddChange addChange, String type) {
		this.editor = editor;
		this.addChange = addChange;
		this.type = type;
	}

	public String getLabel() {
		return addChange.getLabel();
	}

	@Override
	protected IEditorChange computeChange() {
		AddChangeResult result = addChange.getResult();
		if (result == null || !result.isSuccess())
			return VOID;
		for (CBActionElement added : result.getAddedElements())
			if (type.equals(added.getType()))
				return createMoveChange(added);
		return VOID;
	}

	/** @return the change that moves the selected siblings of the addition into the container */
	protected IEditorChange createMoveChange(CBActionElement container) {
		List<CBActionElement> selected = addChange.getContext().selectedSiblings();
		if (selected == null || selected.isEmpty())
			return VOID;
		return new MoveElementsChange(selected, container, -1, getLabel());
	}
}
