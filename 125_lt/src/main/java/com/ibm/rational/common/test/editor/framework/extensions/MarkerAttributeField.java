package com.ibm.rational.common.test.editor.framework.extensions;

/**
 * A text field of the details whose edits may also change the element's label in the tree (a
 * comment, a name), which it then refreshes.
 */
public abstract class MarkerAttributeField extends TextAttributeField {

	private boolean m_refreshTreeOnEdit;

	public MarkerAttributeField(ExtLayoutProvider provider) {
		super(provider);
	}

	/** Asks for the tree to be refreshed on each edit. */
	public void setRefreshTreeOnEdit(boolean refresh) {
		m_refreshTreeOnEdit = refresh;
	}

	@Override
	public void setModelValue() {
		super.setModelValue();
		if (m_refreshTreeOnEdit)
			getLayoutProvider().refreshTree();
	}
}
