package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;

/**
 * What the error handling of an element shows: the element's own errors, over the default ones
 * of its editor.
 */
public class ExceptionsStack {

	private final CBErrorHost m_host;
	private final TestEditor m_editor;
	private final CBErrorHost m_defaults;

	public ExceptionsStack(CBErrorHost host, TestEditor editor, CBErrorHost defaults) {
		m_host = host;
		m_editor = editor;
		m_defaults = defaults;
	}

	public CBErrorHost getHost() {
		return m_host;
	}

	public TestEditor getEditor() {
		return m_editor;
	}

	public CBErrorHost getDefaults() {
		return m_defaults;
	}
}
