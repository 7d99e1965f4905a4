package com.ibm.rational.test.lt.ui.ws.testeditor;

/**
 * Joins an editor of a web-service element's part to what hosts it: a test editor (the element
 * and its layout) or a wizard. The host is told of each change that the editor makes.
 */
public abstract class RPTGlue {

	/** What hosts the editor. */
	public enum Kind {
		TEST_SUITE_EDITOR, WIZARD_RECORDER
	}

	/**
	 * @param kind what hosts the editor
	 * @param element the element of the test that the editor edits (none in a wizard)
	 * @param host the layout that shows the editor (none in a wizard)
	 */
	public RPTGlue(Kind kind, Object element, Object host) {
	}

	/** The editor changed the model: the block (or object) that changed. */
	public abstract void fireModelChanged(Object block);
}
