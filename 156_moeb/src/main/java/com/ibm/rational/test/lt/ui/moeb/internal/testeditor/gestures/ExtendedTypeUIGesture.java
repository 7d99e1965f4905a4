package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gestures;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.typeext.IExtendedTypeUI;

import org.eclipse.swt.graphics.Image;

/**
 * This class represents the UI part of the 'Gesture' extended type
 */
public final class ExtendedTypeUIGesture implements IExtendedTypeUI {
	public ExtendedTypeUIGesture() {
	}

	/** @see IExtendedTypeUI#getUID() */
	public String getUID() {
		// The identifier is "motion", not the class or package name, so any lookup of this type by
		// UID must use "motion".
		return "motion";
	}

	/** @see IExtendedTypeUI#getLocalizedName() */
	public String getLocalizedName() {
		return MSG.GestureType_name;
	}

	/** @see IExtendedTypeUI#getImage() */
	public Image getImage() {
		return IMG.Get("obj16/gestures_16.png");
	}

	/** @see IExtendedTypeUI#getEditorBlock(IEditorBlock) */
	public IEditorBlock getEditorBlock(IEditorBlock parent) {
		return new GestureEBlock(parent);
	}

	/** @see IExtendedTypeUI#isSingleLineEditor() */
	public boolean isSingleLineEditor() {
		// Reported as multi-line, unlike the GPX type, which returns true.
		return false;
	}
}
