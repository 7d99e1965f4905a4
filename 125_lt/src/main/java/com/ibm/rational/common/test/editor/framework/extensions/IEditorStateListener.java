package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * Told of the life of the test editors: a test loaded in an editor, saved, and the editor closing.
 * Listeners register with the framework's plug-in (TestEditorPlugin.addEditorListener).
 */
public interface IEditorStateListener {

	/** The editor loaded its test. */
	void loaded(TestEditor editor);

	/** The editor is about to save its test; @return false to refuse the save */
	default boolean beforeSave(TestEditor editor) {
		return true;
	}

	/** The editor saved its test. */
	void afterSave(TestEditor editor);

	/** The editor is closing and unloads its test. */
	void unloading(TestEditor editor);
}
