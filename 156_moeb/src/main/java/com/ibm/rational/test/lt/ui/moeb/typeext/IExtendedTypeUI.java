/*
 * UI for one extended type, found through ExtendedTypeUIManager, which keys its cache by getUID.
 */
package com.ibm.rational.test.lt.ui.moeb.typeext;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.swt.graphics.Image;

public interface IExtendedTypeUI {
	String getUID();
	String getLocalizedName();
	Image getImage();
	IEditorBlock getEditorBlock(IEditorBlock valueEditorBlock);
	boolean isSingleLineEditor();
}
