/*
 * Labels the search tree's nodes. Field matches get the field name and cropped preview from the
 * table label provider's static getFieldMatchText, plus the search location icon. Other nodes use
 * the test editor's label provider when one is given; otherwise they get LabelProvider's default
 * text, the element's toString or "" for null, and no icon. The content provider is kept for
 * callers through getContentProvider.
 */
package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the result tree: the test editor's labels for the elements, the field and its matched
 * text for a field match.
 */
public class SearchViewTreeLabelProvider extends LabelProvider {

	private final LT_LabelProvider m_ltLabelProvider;
	private final SearchViewTreeContentProvider m_contentProvider;

	public SearchViewTreeLabelProvider(LT_LabelProvider ltLabelProvider, SearchViewTreeContentProvider contentProvider) {
		m_ltLabelProvider = ltLabelProvider;
		m_contentProvider = contentProvider;
	}

	public SearchViewTreeContentProvider getContentProvider() {
		return m_contentProvider;
	}

	public String getText(Object element) {
		if (element instanceof FieldMatch)
			return SearchViewTableLabelProvider.getFieldMatchText((FieldMatch)element);
		if (m_ltLabelProvider != null)
			return ((ILabelProvider)m_ltLabelProvider).getText(element);
		return super.getText(element);
	}

	public Image getImage(Object element) {
		if (element instanceof FieldMatch)
			return TestEditorPlugin.getDefault().getImageManager().getImage("rpt_search_location.gif"); //$NON-NLS-1$
		if (m_ltLabelProvider != null)
			return ((ILabelProvider)m_ltLabelProvider).getImage(element);
		return null;
	}
}
