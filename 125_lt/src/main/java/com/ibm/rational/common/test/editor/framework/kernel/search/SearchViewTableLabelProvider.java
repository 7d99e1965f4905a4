/*
 * Builds the table's column labels for search rows, each of which is either a field match or a
 * plain element. Column 0 shows the owning element (a field match's parent) through the test
 * editor's label provider when one is given, column 1 shows the field name with a location icon,
 * and column 2 shows the field text cropped around the match. getFieldMatchText and getPreview are
 * static so that the tree labels can reuse them. The single-column getText and getImage map to
 * column 0, and colours and font return null, which leaves them to the viewer's defaults.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the result table: column 0 the element holding the match, 1 the field, 2 the field's
 * text around the match.
 */
public class SearchViewTableLabelProvider extends LabelProvider
		implements ITableLabelProvider, ITableColorProvider, IColorProvider, IFontProvider {

	/** Characters of the field's text shown before and after the match. */
	private static final int CONTEXT = 30;

	private final LT_LabelProvider m_ltLabelProvider;

	public SearchViewTableLabelProvider(LT_LabelProvider ltLabelProvider) {
		m_ltLabelProvider = ltLabelProvider;
	}

	/**
	 * @return the field's name and the text around the match, the match in brackets.
	 */
	static String getFieldMatchText(FieldMatch fmatch) {
		String preview = getPreview(fmatch);
		// Without any preview text, only the field name is shown.
		return preview == null ? fmatch.getFieldName() : fmatch.getFieldName() + ": " + preview; //$NON-NLS-1$
	}

	static String getPreview(FieldMatch fmatch) {
		String text = fmatch.getPreviewText();
		SearchMatch match = fmatch.getMatch();
		// With no match, or a match that runs past the end of the text, the whole text is returned
		// uncropped, so the substrings below never get an index outside the text.
		if (text == null || match == null || match.getOffset() + match.getLength() > text.length())
			return text;
		// Example: for a text of length 100 and a match at offset 50 of length 5, start is 20 and
		// end is 85. The result is "..." + characters 20 to 49 + "[" + 50 to 54 + "]" + 55 to 84 +
		// "...". An ellipsis appears only on a side that was cut.
		int start = Math.max(0, match.getOffset() - CONTEXT);
		int end = Math.min(text.length(), match.getOffset() + match.getLength() + CONTEXT);
		return (start > 0 ? "..." : "") + text.substring(start, match.getOffset()) //$NON-NLS-1$ //$NON-NLS-2$
				+ '[' + text.substring(match.getOffset(), match.getOffset() + match.getLength()) + ']'
				+ text.substring(match.getOffset() + match.getLength(), end) + (end < text.length() ? "..." : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * A field match's row stands for its parent element in column 0, so field matches and element
	 * rows share one label and icon there.
	 */
	private static Object getOwner(Object element) {
		return element instanceof FieldMatch ? ((FieldMatch)element).getParent() : element;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// The column 0 icon comes only from the editor label provider; without that provider there
		// is no icon.
		if (columnIndex == 0 && m_ltLabelProvider != null)
			return ((ILabelProvider)m_ltLabelProvider).getImage(getOwner(element));
		if (columnIndex == 1 && element instanceof FieldMatch)
			return TestEditorPlugin.getDefault().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		switch (columnIndex) {
		case 0:
			Object owner = getOwner(element);
			// Without the editor provider, the owner's string form is shown, which is "null" for a
			// null owner.
			return m_ltLabelProvider != null ? ((ILabelProvider)m_ltLabelProvider).getText(owner) : String.valueOf(owner);
		case 1:
			// Plain element rows leave columns 1 and 2 empty.
			return element instanceof FieldMatch ? ((FieldMatch)element).getFieldName() : ""; //$NON-NLS-1$
		case 2:
			return element instanceof FieldMatch ? getPreview((FieldMatch)element) : ""; //$NON-NLS-1$
		default:
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * The single-column label is column 0, so this provider also serves viewers without columns.
	 */
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	public Image getImage(Object element) {
		return getColumnImage(element, 0);
	}

	public Color getBackground(Object element) {
		return null;
	}

	public Color getForeground(Object element) {
		return null;
	}

	/**
	 * The per-column colours defer to the per-element ones, which return null for the viewer's
	 * default.
	 */
	public Color getBackground(Object element, int columnIndex) {
		return getBackground(element);
	}

	public Color getForeground(Object element, int columnIndex) {
		return getForeground(element);
	}

	public Font getFont(Object element) {
		return null;
	}
}
