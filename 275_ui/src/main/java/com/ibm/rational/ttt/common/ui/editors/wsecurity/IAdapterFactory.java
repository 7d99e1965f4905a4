package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import org.eclipse.swt.widgets.Composite;

/**
 * Makes the text fields of the security editor's blocks, each for one field of the security model
 * (WSField), and tells the editor when the model changes through them.
 */
public interface IAdapterFactory {

	ITextAdapter createDCText(Composite parent, String text, int style, WSField field);

	/** Forgets the fields made for a part of the model that is removed. */
	void removeDC(Object model_part);

	void wsModelChanged(Object model_part);
}
