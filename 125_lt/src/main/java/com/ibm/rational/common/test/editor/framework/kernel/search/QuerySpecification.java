package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * What a test search looks for: the text, in the test of an editor, with the search types
 * (handler ids of the extension point searchTypes) that compare the test's elements with it.
 */
public class QuerySpecification {

	private final TestEditor m_editor;
	private final String m_searchText;
	private final String[] m_handlers;
	private boolean m_caseSensitive;

	public QuerySpecification(TestEditor editor, String searchText, String handlerId) {
		this(editor, searchText, new String[] {handlerId}, false);
	}

	public QuerySpecification(TestEditor editor, String searchText, String[] handlerIds, boolean caseSensitive) {
		m_editor = editor;
		m_searchText = searchText == null ? "" : searchText; //$NON-NLS-1$
		m_handlers = handlerIds;
		m_caseSensitive = caseSensitive;
	}

	public TestEditor getTestEditor() {
		return m_editor;
	}

	public String getSearchText() {
		return m_searchText;
	}

	public String[] getHandlers() {
		return m_handlers;
	}

	public boolean isCaseSensitive() {
		return m_caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		m_caseSensitive = caseSensitive;
	}
}
