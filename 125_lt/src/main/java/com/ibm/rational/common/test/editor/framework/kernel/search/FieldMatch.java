package com.ibm.rational.common.test.editor.framework.kernel.search;

/**
 * The element of a search match found in a field of a test element: the element (parent), the
 * field (its name as shown and its id) and the match, whose offset and length are in the field's
 * text.
 */
public class FieldMatch {

	private Object m_parent;
	private final String m_fieldName;
	private final String m_fieldId;
	private final IPreviewProvider m_previewProvider;
	private SearchMatch m_match;

	public FieldMatch(Object parent, String fieldName, String fieldId, IPreviewProvider previewProvider) {
		m_parent = parent;
		m_fieldName = fieldName;
		m_fieldId = fieldId;
		m_previewProvider = previewProvider;
	}

	public Object getParent() {
		return m_parent;
	}

	public void setParent(Object parent) {
		m_parent = parent;
	}

	public String getFieldName() {
		return m_fieldName;
	}

	public String getFieldId() {
		return m_fieldId;
	}

	public SearchMatch getMatch() {
		return m_match;
	}

	void setMatch(SearchMatch match) {
		m_match = match;
	}

	public IPreviewProvider getPreviewProvider() {
		return m_previewProvider;
	}

	/**
	 * @return the field's text, or null when no preview provider gives it.
	 */
	public String getPreviewText() {
		return m_previewProvider == null ? null : m_previewProvider.getText(this);
	}

	public String toString() {
		return m_fieldName;
	}
}
