package com.ibm.rational.common.test.editor.framework.kernel.search;

import org.eclipse.core.resources.IMarker;
import org.eclipse.search.ui.text.Match;

/**
 * A match of a test search: a whole element (no offset), or a region of a field of an element,
 * whose element is then a FieldMatch.
 */
public class SearchMatch extends Match {

	/** The marker's attribute that holds the matched text. */
	public static final String MATCHED_TEXT = IMarker.TEXT;

	private IMarker m_marker;

	/**
	 * A match of the whole element.
	 */
	public SearchMatch(Object element) {
		super(element, 0, 0);
	}

	/**
	 * A match of the region offset, length in a field of the parent element.
	 */
	public SearchMatch(Object parent, int offset, int length, String fieldName, String fieldId,
			IPreviewProvider previewProvider) {
		super(new FieldMatch(parent, fieldName, fieldId, previewProvider), offset, length);
		((FieldMatch)getElement()).setMatch(this);
	}

	/**
	 * A match of the text found at offset in a field of the parent element.
	 */
	public SearchMatch(Object parent, int offset, String text, String fieldName, String fieldId,
			IPreviewProvider previewProvider) {
		this(parent, offset, text == null ? 0 : text.length(), fieldName, fieldId, previewProvider);
	}

	/**
	 * The marker that shows the match in the test's resource; its attribute MATCHED_TEXT holds the
	 * matched text.
	 */
	public void setMarker(IMarker marker) {
		m_marker = marker;
	}

	public IMarker getMarker() {
		return m_marker;
	}

	/**
	 * @return the matched text, read from the field's preview; null for an element match.
	 */
	public String getMatchedText() {
		if (!(getElement() instanceof FieldMatch))
			return null;
		String text = ((FieldMatch)getElement()).getPreviewText();
		if (text == null || getOffset() < 0 || getOffset() + getLength() > text.length())
			return null;
		return text.substring(getOffset(), getOffset() + getLength());
	}
}
