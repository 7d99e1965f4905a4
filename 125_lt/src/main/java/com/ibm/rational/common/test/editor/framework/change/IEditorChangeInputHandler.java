package com.ibm.rational.common.test.editor.framework.change;

import java.util.Collection;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * Fills the inputs of a change before it runs, usually by asking the user.
 */
public interface IEditorChangeInputHandler {

	/** Fills the inputs that the handler knows; @return false to cancel the change */
	boolean fillInputs(TestEditor editor, Collection<IEditorChangeInput> inputs);
}
