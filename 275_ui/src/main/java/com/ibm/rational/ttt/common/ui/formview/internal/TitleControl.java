package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormActionProvider;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The title of an area: the text of its object, and for an item the controls that change it: a
 * check box when the item is optional (flag 4), a combo of its choices (flag 2), a text field when
 * its title is edited (flag 8).
 */
public class TitleControl extends Composite
{
	private static final int F_CHOICE = 2;
	private static final int F_OPTIONAL = 4;
	private static final int F_EDITABLE = 8;

	private final LazyWidgetFormViewer viewer;
	private final BlockArea owner;
	private final Object data;
	private Button check;
	private Combo combo;
	private Text text;
	private Label label;
	private Object[] choices = new Object[0];
	private boolean readOnly;

	public TitleControl(Composite parent, LazyWidgetFormViewer viewer, BlockArea owner)
	{
		super(parent, SWT.NONE);
		this.viewer = viewer;
		this.owner = owner;
		this.data = owner.getData();
		setBackground(parent.getBackground());
		int flags = getItemFlags(viewer.getContentProvider(), data);
		int columns = 0;
		if ((flags & F_OPTIONAL) != 0) {
			check = new Button(this, SWT.CHECK);
			check.setBackground(getBackground());
			check.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					IFormActionProvider ap = TitleControl.this.viewer.getActionProvider();
					run(ap == null ? null : ap.getOptionalChangeAction(data, check.getSelection()));
				}
			});
			columns++;
		}
		if ((flags & F_EDITABLE) != 0) {
			text = new Text(this, SWT.SINGLE | SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			text.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) { saveTextValue(); }
			});
		} else {
			label = new Label(this, SWT.NONE);
			label.setBackground(getBackground());
			new ToolTipManager(owner, label);
		}
		columns++;
		if ((flags & F_CHOICE) != 0) {
			combo = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
			combo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int i = combo.getSelectionIndex();
					IFormActionProvider ap = TitleControl.this.viewer.getActionProvider();
					if (ap != null && i >= 0 && i < choices.length) run(ap.getChoiceChangeAction(data, choices[i]));
				}
			});
			columns++;
		}
		GridLayout gl = new GridLayout(columns, false);
		gl.marginWidth = gl.marginHeight = 0;
		setLayout(gl);
		for (Control c : getFocusableControls()) {
			c.setData(FocusManager.BLOCK, owner);
			c.addFocusListener(viewer.getFocusManager());
			c.addTraverseListener(viewer.getFocusManager());
		}
		refreshContent();
		setElements();
		setSelection();
		setReadOnly(viewer.isReadOnly());
	}

	private static int getItemFlags(IFormContentProvider provider, Object data)
	{
		return provider.getKind(data) == IFormContentProvider.Kind.ITEM ? provider.getFlags(data) : 0;
	}

	/** True when the title of the object holds a control that takes the focus. */
	public static boolean isFocusable(IFormContentProvider provider, Object data)
	{
		return (getItemFlags(provider, data) & (F_CHOICE | F_OPTIONAL | F_EDITABLE)) != 0;
	}

	public static int getTitleHeight(LazyWidgetFormViewer viewer, Object data)
	{
		int flags = getItemFlags(viewer.getContentProvider(), data);
		int h = (flags & F_EDITABLE) != 0 ? viewer.getTextHeight() : viewer.getLabelHeight();
		if ((flags & F_OPTIONAL) != 0) h = Math.max(h, viewer.getCheckHeight());
		if ((flags & F_CHOICE) != 0) h = Math.max(h, viewer.getComboHeight());
		return h;
	}

	public static int getMinimumWidth(LazyWidgetFormViewer viewer, Object data)
	{
		int flags = getItemFlags(viewer.getContentProvider(), data);
		int w;
		if ((flags & F_EDITABLE) != 0) {
			w = viewer.getTextWidth();
		} else {
			// the label's width, from the width of the viewer's sample of 15 wide characters
			String t = viewer.getContentProvider().getText(data);
			int chars = Math.min(t == null ? 0 : t.length(), 15);
			w = chars * viewer.getLabelWidth() / 15;
		}
		if ((flags & F_OPTIONAL) != 0) w += viewer.getCheckWidth();
		if ((flags & F_CHOICE) != 0) w += viewer.getComboWidth();
		return w;
	}

	private List<Control> getFocusableControls()
	{
		List<Control> l = new ArrayList<Control>();
		if (check != null) l.add(check);
		if (text != null) l.add(text);
		if (combo != null) l.add(combo);
		return l;
	}

	private void run(IAction action)
	{
		if (action != null && action.isEnabled()) action.run();
	}

	/** Shows the text of the object again. */
	public void refreshContent()
	{
		String t = viewer.getContentProvider().getText(data);
		if (t == null) t = ""; //$NON-NLS-1$
		if (label != null) label.setText(t);
		if (text != null && !t.equals(text.getText())) text.setText(t);
	}

	/** Fills the combo with the choices of the object. */
	public void setElements()
	{
		if (combo == null) return;
		Object[] e = viewer.getContentProvider().getElements(data);
		choices = e == null ? new Object[0] : e;
		String[] items = new String[choices.length];
		for (int i = 0; i < choices.length; i++) {
			String t = viewer.getContentProvider().getText(choices[i]);
			items[i] = t == null ? "" : t; //$NON-NLS-1$
		}
		combo.setItems(items);
	}

	/** Shows the state of the object: its choice, whether it is there. */
	public void setSelection()
	{
		int sel = viewer.getContentProvider().getSelection(data);
		if (combo != null) {
			if (sel >= 1 && sel <= combo.getItemCount()) combo.select(sel - 1);
			else combo.deselectAll();
		}
		if (check != null) check.setSelection(sel != 0);
	}

	/** Applies the edited title text, when it changed. */
	public void saveTextValue()
	{
		if (text == null || text.isDisposed() || readOnly) return;
		String value = text.getText();
		String old = viewer.getContentProvider().getText(data);
		if (!value.equals(old)) {
			IFormActionProvider ap = viewer.getActionProvider();
			run(ap == null ? null : ap.getEditAction(data, value));
		}
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		if (check != null) check.setEnabled(!readOnly);
		if (combo != null) combo.setEnabled(!readOnly);
		if (text != null) text.setEditable(!readOnly);
	}

	/** Clicks on the title's text go to the listener. */
	public void setMouseListener(MouseListener listener)
	{
		if (label != null) label.addMouseListener(listener);
	}

	@Override
	public void setCursor(Cursor cursor)
	{
		super.setCursor(cursor);
		if (label != null) label.setCursor(cursor);
	}

	/** Gives the focus to the control after c (the first when c is null); false when there is none. */
	public boolean setNextFocus(Control c)
	{
		List<Control> l = getFocusableControls();
		int i = c == null ? 0 : l.indexOf(c) + 1;
		if (c != null && i == 0) return false;
		if (i >= l.size()) return false;
		return l.get(i).setFocus();
	}

	/** Gives the focus to the control before c (the last when c is null); false when there is none. */
	public boolean setPreviousFocus(Control c)
	{
		List<Control> l = getFocusableControls();
		int i = c == null ? l.size() - 1 : l.indexOf(c) - 1;
		if (i < 0) return false;
		return l.get(i).setFocus();
	}

	/** Disposes the title, applying its edited text first unless its object is gone. */
	public void dispose(boolean dataDiscarded)
	{
		if (!dataDiscarded) saveTextValue();
		dispose();
	}
}
