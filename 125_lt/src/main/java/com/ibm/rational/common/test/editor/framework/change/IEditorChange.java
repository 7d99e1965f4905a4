package com.ibm.rational.common.test.editor.framework.change;

import java.util.Collection;
import java.util.Collections;

/**
 * A change of a test made in the test editor. Executing a change returns the change that undoes
 * it, so that the editor's undo and redo run changes back and forth.
 */
public interface IEditorChange {

	/** The change that does nothing; its undo is itself. */
	IEditorChange VOID = new IEditorChange() {
		public boolean canExecute() {
			return true;
		}

		public IEditorChange execute() {
			return this;
		}

		public String getLabel() {
			return ""; //$NON-NLS-1$
		}

		public Collection<IEditorChangeInput> getInputs() {
			return Collections.emptyList();
		}

		public Object getPostRunTarget() {
			return null;
		}
	};

	/** @return whether the change can be executed in the current state of the test */
	boolean canExecute();

	/** Executes the change; @return the change that undoes it */
	IEditorChange execute();

	/** @return the label of the change, as the undo and redo menu items show it */
	String getLabel();

	/** @return the inputs that the change needs from the user before it is executed */
	Collection<IEditorChangeInput> getInputs();

	/** @return the object that the editor selects once the change has run, or null */
	Object getPostRunTarget();
}
