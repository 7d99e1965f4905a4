package com.ibm.rational.ttt.common.ui.formview;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Makes the editors of a form viewer's texts and tells their sizes, so that the viewer lays out
 * controls that it hasn't made yet.
 */
public interface IFormControlFactory
{
	/** Reads the metrics of the controls on the viewer's board. */
	public void init(Composite board);

	/** An editor of the text of an object, multi-line or not, holding the object's text. */
	public Control createEditor(Object object, Composite parent, boolean multi);

	/** The height of an editor, expanded (multi-line) or not. */
	public int getEditorHeight(boolean expanded, boolean readOnly);

	public String getText(Control editor);

	public void setText(Control editor, String text);

	public void addModifyListener(Control editor, ModifyListener listener);

	public void setControlReadOnly(Control editor, boolean readOnly);
}
