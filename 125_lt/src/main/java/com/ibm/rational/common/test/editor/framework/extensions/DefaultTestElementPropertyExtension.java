package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.swt.widgets.Composite;

/**
 * The part of an element's property page that an element type contributes: its controls under
 * the name field, the check of what the user typed, and what OK writes into the element.
 */
public class DefaultTestElementPropertyExtension {

	/** The page that shows the extension. */
	protected TestElementPropertyPage m_page;

	/** Binds the extension to its page; @return whether it shows on it */
	public boolean setPropertyPage(TestElementPropertyPage page) {
		m_page = page;
		return true;
	}

	/** Creates the extension's controls; @return their composite, null for none */
	public Composite createContents(Composite parent) {
		return null;
	}

	/** @return whether what the page shows may be written into the element */
	public boolean isValid() {
		return m_page.getNameWidget() == null || m_page.getNameWidget().getText().trim().length() > 0;
	}

	/** Writes the page into the element; @return whether the page may close */
	public boolean onOkPressed() {
		return true;
	}

	public void onCancelPressed() {
	}

	/** The page is closed: the extension lets go of what it holds. */
	public void dispose() {
	}

	/** The user cancels the page; @return whether the page may close */
	public boolean onCancelPressedWithReturn() {
		onCancelPressed();
		return true;
	}
}
