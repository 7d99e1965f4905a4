/*
 * Makes the form viewer's text editors as SWT Text controls, after measuring their heights once on
 * throwaway Text controls made on the board in init. Every accessor casts the editor to Text, so
 * it accepts only editors of that class. Before init, getEditorHeight falls back to the viewer's
 * text height.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormControlFactory;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The form viewer's editors of texts: a single-line text field, or a multi-line one that shows
 * one line folded and EXPANDED_LINES lines unfolded.
 */
public class DefaultControlFactory implements IFormControlFactory
{
	/**
	 * The number of lines of sample text used to measure the unfolded height.
	 */
	private static final int EXPANDED_LINES = 5;

	private final LazyWidgetFormViewer viewer;
	/**
	 * -1 means not measured yet; init sets all three values.
	 */
	private int singleHeight = -1;
	private int collapsedMultiHeight = -1;
	private int expandedMultiHeight = -1;

	public DefaultControlFactory(LazyWidgetFormViewer viewer)
	{
		this.viewer = viewer;
	}

	public void init(Composite board)
	{
		Text t = new Text(board, SWT.SINGLE | SWT.BORDER);
		singleHeight = t.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		t.dispose();
		t = new Text(board, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		collapsedMultiHeight = t.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		// The sample holds EXPANDED_LINES lines joined by newlines, so 5 lines need 4 newlines.
		// The text's preferred height with that content becomes the unfolded height.
		StringBuilder lines = new StringBuilder("M"); //$NON-NLS-1$
		for (int i = 1; i < EXPANDED_LINES; i++) lines.append("\nM"); //$NON-NLS-1$
		t.setText(lines.toString());
		expandedMultiHeight = t.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		t.dispose();
	}

	public Control createEditor(Object object, Composite parent, boolean multi)
	{
		int style = multi ? SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP : SWT.SINGLE | SWT.BORDER;
		Text t = new Text(parent, style);
		setText(t, viewer.getContentProvider().getText(object));
		return t;
	}

	public int getEditorHeight(boolean expanded, boolean readOnly)
	{
		if (singleHeight < 0) return viewer.getTextHeight();
		// The folded height is the larger of the single-line height and the empty multi-line
		// height, so either kind of editor fits the same row.
		return expanded ? expandedMultiHeight : Math.max(singleHeight, collapsedMultiHeight);
	}

	public String getText(Control editor)
	{
		// Null when the editor is missing or already disposed.
		return editor == null || editor.isDisposed() ? null : ((Text) editor).getText();
	}

	public void setText(Control editor, String text)
	{
		String t = text == null ? "" : text; //$NON-NLS-1$
		// Setting only a changed text means an unchanged value fires no modify event and keeps the
		// caret in place.
		if (!t.equals(((Text) editor).getText())) ((Text) editor).setText(t);
	}

	public void addModifyListener(Control editor, ModifyListener listener)
	{
		((Text) editor).addModifyListener(listener);
	}

	public void setControlReadOnly(Control editor, boolean readOnly)
	{
		((Text) editor).setEditable(!readOnly);
	}
}
