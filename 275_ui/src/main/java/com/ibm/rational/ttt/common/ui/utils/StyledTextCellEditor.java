/*
 * A JFace cell editor that edits a String in a StyledText placed inside a composite with a
 * one-pixel margin. createControl gets the text widget from createTextControl, which stores it
 * through setStyledText, and then hooks focus, selection, key, traverse, mouse and verify
 * listeners to it. After keys, mouse-ups and the perform* edits, the check methods compare the
 * current copy/cut, delete and select-all state with cached flags. They fire an enablement event
 * only when that state changes. Default selection applies the value and ends the edit.
 */
package com.ibm.rational.ttt.common.ui.utils;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StyledTextCellEditor extends CellEditor
	{
	private StyledText styled_text;
	/**
	 * Last enablement reported for copy and cut; both flags below do the same for delete and
	 * select all. All three start false.
	 */
	private boolean is_selection;
	private boolean can_delete;
	private boolean can_select;
	
	public StyledTextCellEditor(Composite parent)
		{
		super(parent, SWT.NONE);
		}
	
	public StyledText getStyledText()
		{
		return styled_text;
		}
	
	/**
	 * Hook for subclasses. The returned size is applied to the composite, and returning
	 * current_size unchanged leaves it as is.
	 */
	protected Point controlResized(Control control, Point current_size)
		{
		return 	current_size;
		}
	
	/**
	 * Subclasses may return SWT.MULTI, which changes how Return is handled in keyReleaseOccured.
	 */
	protected int getStyledTextStyle()
		{
		return SWT.SINGLE;
		}
	
	public void applyEditorValueAndDeactivate()
		{
		// The editor is marked dirty and valid before the apply event fires, so listeners see a
		// valid value.
		markDirty();
		setValueValid(true);
		fireApplyEditorValue();
		deactivate();
		}
	
	protected Control createControl(Composite parent)
		{
		final Composite cued = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 1;
		gl.marginHeight = 1;
		cued.setLayout(gl);
		
		// createTextControl must have called setStyledText by now, because the listeners below are
		// added to styled_text.
		Control text = createTextControl(cued);

		GridData gd = new GridData(GridData.FILL_BOTH);
		text.setLayoutData(gd);
		
		cued.addControlListener(new ControlListener()
			{
			public void controlMoved(ControlEvent e)
				{
				}

			public void controlResized(ControlEvent e)
				{
				Point curr = cued.getSize();
				Point size = StyledTextCellEditor.this.controlResized(cued, curr);
				// setSize fires another resize event that reaches this handler again; the loop
				// stops once the hook returns the current size.
				if ((size != curr) && ((size.x != curr.x) || (size.y != curr.y)))
					{
					cued.setSize(size.x, size.y);
					}
				}
			});
		
		text.addFocusListener(new FocusListener()
			{
			public void focusGained(FocusEvent e)
				{
				StyledTextCellEditor.this.focusGained();
				}
			public void focusLost(FocusEvent e)
				{
				StyledTextCellEditor.this.focusLost();
				}
			});
		
		styled_text.addSelectionListener(new SelectionAdapter()
			{
			public void widgetDefaultSelected(SelectionEvent e)
				{
				StyledTextCellEditor.this.handleDefaultSelection(e);
				}
			});
		
		styled_text.addKeyListener(new KeyAdapter()
			{
			public void keyPressed(KeyEvent e)
				{
				// The forwarded key handling can end the edit, so the control is checked again
				// before its state is read.
				StyledTextCellEditor.this.keyReleaseOccured(e);
	
				if (getControl() == null || getControl().isDisposed())
					return;
				checkSelection();
				checkDeleteable();
				checkSelectable();
				}
			});
		styled_text.addTraverseListener(new TraverseListener()
			{
			public void keyTraversed(TraverseEvent e)
				{
				// Cancelling traversal for Escape and Return keeps focus in the widget and lets
				// those keys reach the key handling.
				if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN)
					{
					e.doit = false;
					}
				}
			});
		styled_text.addMouseListener(new MouseAdapter()
			{
			public void mouseUp(MouseEvent e)
				{
				checkSelection();
				checkDeleteable();
				checkSelectable();
				}
			});
		
		styled_text.addVerifyKeyListener(new VerifyKeyListener()
			{
			public void verifyKey(VerifyEvent ev)
				{
				// Stops StyledText from acting on Enter when any modifier key is held.
				if (ev.keyCode == SWT.CR && ev.stateMask != 0)
					{
					ev.doit = false;
					}
				}
			});
		
		new StyledTextMenuProvider(styled_text);
		
		return cued;
		}
	
	/**
	 * A subclass that overrides this must still call setStyledText, or createControl fails on a
	 * null styled_text.
	 */
	protected Control createTextControl(Composite parent)
		{
		StyledText ret = new StyledText(parent, getStyledTextStyle());
		setStyledText(ret);
		
		return ret;
		}
	
	protected final void setStyledText(StyledText styledText)
		{
		styled_text = styledText;
		}

	protected void focusGained()
		{
		}
	
	private void checkSelection()
		{
		boolean new_selection = styled_text.getSelectionCount() > 0;
		if (is_selection != new_selection)
			{
			is_selection = new_selection;
			// Copy and cut both depend only on whether text is selected, so they change together.
			fireEnablementChanged(COPY);
			fireEnablementChanged(CUT);
			}
		}
	
	private void checkDeleteable()
		{
		boolean delete = isDeleteEnabled();
		if (can_delete != delete)
			{
			can_delete = delete;
			fireEnablementChanged(DELETE);
			}
		}
	
	private void checkSelectable()
		{
		boolean select = isSelectAllEnabled();
		if (can_select != select)
			{
			can_select = select;
			fireEnablementChanged(SELECT_ALL);
			}
		}
	
	/**
	 * Unlike applyEditorValueAndDeactivate, this path neither marks the editor dirty nor sets the
	 * value valid before applying.
	 */
	protected void handleDefaultSelection(SelectionEvent event)
		{
		// same with enter-key handling code in keyReleaseOccured(e);
		fireApplyEditorValue();
		deactivate();
		}
	
	public boolean isCopyEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		if (styled_text.getSelectionCount() > 0)
			return true;
		return false;
		}
	
	public boolean isCutEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		if (styled_text.getSelectionCount() > 0)
			return true;
		return false;
		}
	
	public boolean isDeleteEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		// Delete is also enabled with no selection while the caret is before the end, matching
		// performDelete, which then removes the next character.
		if (styled_text.getSelectionCount() > 0  ||  styled_text.getCaretOffset() < styled_text.getCharCount())
			return true;
		return false;
		}
	
	/**
	 * Paste is reported enabled whenever the widget is alive, whatever the clipboard holds.
	 */
	public boolean isPasteEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		return true;
		}
	
	public boolean isSaveAllEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		return true;
		}
	
	public boolean isSelectAllEnabled()
		{
		if (styled_text == null || styled_text.isDisposed())
			return false;
		if (styled_text.getCharCount() > 0)
			return true;
		return false;
		}
	
	protected void keyReleaseOccured(KeyEvent keyEvent)
		{
		if (keyEvent.character == '\r' && // Return key
			// Enter is handled in handleDefaultSelection.
			// Do not propagate the enter in multi line text widget.
			styled_text != null && !styled_text.isDisposed() &&
			(styled_text.getStyle() & SWT.MULTI) != 0 &&
			(keyEvent.stateMask & SWT.CTRL) == 0)
			{
			// IS a multi-text widget, and enter is pressed,
			// so have already sent default selection
			return;
			}
		
		// With Ctrl held, or in a single-line widget, Return goes on to the inherited key
		// handling.
		super.keyReleaseOccured(keyEvent);
		}
	
	public void performCopy()
		{
		styled_text.copy();
		}
	
	public void performCut()
		{
		styled_text.cut();
		checkSelection();
		checkDeleteable();
		checkSelectable();
		}
	
	public void performDelete()
		{
		if (styled_text.getSelectionCount() > 0)
			{
			styled_text.insert("");
			}
		else
			{
			// With no selection, the character after the caret is selected and replaced. For
			// "abcdef" with the caret at 3, this removes 'd'; at the end of the text nothing
			// happens.
			int pos = styled_text.getCaretOffset();
			if (pos < styled_text.getCharCount())
				{
				styled_text.setSelection(pos, pos + 1);
				styled_text.insert("");
				}
			}
		checkSelection();
		checkDeleteable();
		checkSelectable();
		}
	
	public void performPaste()
		{
		styled_text.paste();
		checkSelection();
		checkDeleteable();
		checkSelectable();
		}
	/**
	 * Selecting does not change the character count, so select-all enablement is not rechecked.
	 */
	public void performSelectAll()
		{
		styled_text.selectAll();
		checkSelection();
		checkDeleteable();
		}
	
	protected Object doGetValue()
		{
		return styled_text.getText();
		}
	
	protected void doSetFocus()
		{
		if (styled_text != null)
			{
			// Selecting all first means typing replaces the whole value.
			styled_text.selectAll();
			styled_text.setFocus();
			checkSelection(); // allows the cut action to be activated in the edit menu
			checkDeleteable();
			checkSelectable();
			}
		}
	
	protected void doSetValue(Object obj)
		{
		// Values that are not Strings are ignored, and the previous text stays.
		if (obj instanceof String)
			styled_text.setText((String) obj);
		}

	}
