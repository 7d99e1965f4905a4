package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gpx;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.typeext.IExtendedTypeUI;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents the UI part of the 'GPX' extended type
 */
public final class ExtendedTypeUIGPX implements IExtendedTypeUI {
	public ExtendedTypeUIGPX() {
	}

	/** @see IExtendedTypeUI#getUID() */
	public String getUID() {
		return "gpx";
	}

	/** @see IExtendedTypeUI#getLocalizedName() */
	public String getLocalizedName() {
		return MSG.GPX_type_name;
	}

	/** @see IExtendedTypeUI#getImage() */
	public Image getImage() {
		// No icon is provided for this type, so callers receive null.
		return null;
	}

	/** @see IExtendedTypeUI#getEditorBlock(IEditorBlock) */
	public IEditorBlock getEditorBlock(IEditorBlock parent) {
		return new GPXEBlock(parent);
	}

	/** @see IExtendedTypeUI#isSingleLineEditor() */
	public boolean isSingleLineEditor() {
		// Reported as single-line: the GPX block is one row of icon, file name and browse button.
		return true;
	}
}
