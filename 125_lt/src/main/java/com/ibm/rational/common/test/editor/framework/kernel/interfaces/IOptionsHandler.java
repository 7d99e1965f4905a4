package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import org.eclipse.swt.widgets.Composite;

/**
 * Supplies the options block of an editor's root element: the block is laid out in the parent
 * that the editor gives, once, and shown again on each display.
 */
public interface IOptionsHandler {

	/** @return whether the options block is shown */
	boolean isVisible();

	/** @return the title of the options block */
	String getOptionsBlockTitle();

	/** Gives the composite that the options are laid out in. */
	void setParent(Composite parent);

	/** @return whether the options controls are created */
	boolean isInitialized();

	/** Creates the options controls if needed and brings them up to date. */
	void displayOptions();

	void dispose();
}
