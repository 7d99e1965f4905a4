package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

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

/**
 * Cell editor whose control is a composite holding a StyledText with a 1-pixel margin. The copy,
 * cut, delete and select-all enablement is cached in fields and only fired when it changes after
 * keys, mouse-up or edit actions.
 */
public class StyledTextCellEditor extends CellEditor {

	
	private StyledText styled_text;

	/**
	 * Remember the selection state across calls to <code>checkSelection</code>
	 * to avoid unnecessary enablement state changes.
	 */
	private boolean is_selection;

	/**
	 * Remember deleteable state across calls to <code>checkDeleteable</code>
	 * to avoid unnecessary enablement state changes.
	 */
	private boolean can_delete;

	/**
	 * Remember selectable state across calls to <code>checkSelectable</code>
	 * to avoid unnecessary enablement state changes.
	 */
	private boolean can_select;

	/**
	 * Creates a new styled text cell editor parented under the given control.
	 * The default style is single-line text.
	 *
	 * @param parent  the parent control
	 */
	public StyledTextCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}
	
	public StyledText getStyledText() { return styled_text; }

	/**
	 * Process a resized event received on the styled text. Extensible.
	 * Default behavior is to keep the current size of the cued composite.
	 * Override when a resized StyledText is not the expected behavior 
	 * @param cued The styled text composite
	 * @return A point giving the expected new size of the composite. 
	 */
	protected Point controlResized(Control cued, Point current)
	{
		return current;
	}
	
	/**
	 * Get the style to be given at creation time to the StyledText. 
	 * @return the StyledText style bits
	 */
	protected int getStyledTextStyle() {
		return SWT.SINGLE;
	}
	
	protected void applyEditorValueAndDeactivate()
	{
		markDirty();
		setValueValid(true);
		fireApplyEditorValue();
		deactivate();		
	}
	 
	/*
	 * (a more complete description is found in @see org.eclipse.jface.viewers.CellEditor)
	 */
	protected Control createControl(Composite parent) {

		// This composite, not the StyledText, is the control returned to CellEditor, so it is the
		// widget that gets placed and sized in the cell.
		final Composite cued = new Composite(parent,SWT.NONE);
		GridLayout gl = new GridLayout(1,false);
		gl.marginHeight = 1;
		gl.marginWidth = 1;
		cued.setLayout(gl);
		styled_text = new StyledText(cued, getStyledTextStyle());

		GridData gd = new GridData(GridData.FILL_BOTH);
		styled_text.setLayoutData(gd);
		
		cued.addControlListener(new ControlListener() { 
			public void controlMoved(ControlEvent e) {
			}
			public void controlResized(ControlEvent e) {
				Point curr = cued.getSize();
				Point size = StyledTextCellEditor.this.controlResized(cued,curr);
				// The default hook returns the same Point, and an equal new Point is also skipped.
				// This stops setSize inside the resize event from firing again once the size is
				// settled.
				if (size != curr && (size.x != curr.x || size.y != curr.y))
				{
					cued.setSize(size.x, size.y);
				}
			}
		});

		// Add Focus Listener
		styled_text.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				
				StyledTextCellEditor.this.focusLost();
			}

		});

		styled_text.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				StyledTextCellEditor.this.handleDefaultSelection(e);
			}
		});

		styled_text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The key handling here can end the edit. If the control is gone by then, the
				// enablement checks below are skipped.
				StyledTextCellEditor.this.keyReleaseOccured(e);
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}

				// Update enablement state for all actions
				StyledTextCellEditor.this.checkSelection();
				StyledTextCellEditor.this.checkDeleteable();
				StyledTextCellEditor.this.checkSelectable();

			}
		});

		// We really want a selection listener but it is not supported. 
		// We hear about focus and key events to toggle a selection
		//
		styled_text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Escape and Return must not move focus out of the text, so they stay with the key
				// listener and keyReleaseOccured decides what they do.
				if (e.detail == SWT.TRAVERSE_ESCAPE
						|| e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				}
			}
		});
		styled_text.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// Update enablement state for all actions
				StyledTextCellEditor.this.checkSelection();
				StyledTextCellEditor.this.checkDeleteable();
				StyledTextCellEditor.this.checkSelectable();
			}

		});

		// this is a big deal!
		// avoid propagation of enter key on the table
		// otherwise, the styledtext enter key gets hijacked by the table
		styled_text.addVerifyKeyListener(new VerifyKeyListener() {
			public void verifyKey(VerifyEvent ev) {
				// Return with any modifier down is kept out of the text. Plain Return is not
				// blocked here.
				if (ev.keyCode == SWT.CR && ev.stateMask != SWT.NONE)
					ev.doit = false;
			}
		});
		return cued;
	}

	/**
	 * Checks to see if the selection state of this cell editable has changed.
	 */
	private void checkSelection() {
		// The result is compared with the cached flag, so listeners hear of it only on a change.
		boolean new_selection = styled_text.getSelectionCount() > 0;
		if (is_selection != new_selection) {
			is_selection = new_selection;
			// COPY and CUT share one flag because both are enabled only by a non-empty selection.
			fireEnablementChanged(COPY);
			fireEnablementChanged(CUT);
		}
	}

	/**
	 * Checks to see if the deletable state of this cell editor has changed
	 */
	private void checkDeleteable() {
		boolean delete = isDeleteEnabled();
		if (can_delete != delete) {
			can_delete = delete;
			fireEnablementChanged(DELETE);
		}
	}

	/**
	 * Checks to see if the selectable state of this cell editor has changed
	 */
	private void checkSelectable() {
		boolean select = isSelectAllEnabled();
		if (can_select != select) {
			can_select = select;
			fireEnablementChanged(SELECT_ALL);
		}

	}

	/**
	 * Unlike applyEditorValueAndDeactivate, this path neither marks the editor dirty nor sets the
	 * value valid.
	 */
	protected void handleDefaultSelection(SelectionEvent event) {
		// same action as hitting on the enter key.
		fireApplyEditorValue();
		deactivate();
	}

	public boolean isCopyEnabled() {

		if (styled_text == null || styled_text.isDisposed())
			return false;

		if (styled_text.getSelectionCount() > 0)
			return true;
		else
			return false;
	}

	public boolean isCutEnabled() {

		if (styled_text == null || styled_text.isDisposed())
			return false;

		if (styled_text.getSelectionCount() > 0)
			return true;
		else
			return false;
	}

	public boolean isDeleteEnabled() {

		if (styled_text == null || styled_text.isDisposed())
			return false;
		// Delete needs a selection or a character after the caret. With text "abc" and the caret
		// at 3 with no selection, there is nothing to delete.
		if (styled_text.getSelectionCount() > 0)
			return true;
		else if (styled_text.getCaretOffset() < styled_text.getCharCount())
			return true;
		else return false;
	}

	public boolean isPasteEnabled() {
		// Pasting is assumed to be always possible

		if (styled_text == null || styled_text.isDisposed())
			return false;
		else
			return true;

	}

	public boolean isSaveAllEnabled() {

		if (styled_text == null || styled_text.isDisposed())
			return false;
		else
			return true;
	}

	public boolean isSelectAllEnabled() {

		if (styled_text == null || styled_text.isDisposed())
			return false;

		if (styled_text.getCharCount() > 0)
			return true;
		else
			return false;

	}

	/**
	 * This cell editor may face both multi-line and single line style.
	 * The default behavior in CellEditor.keyReleaseOccur() is to null the keyValue 
	 * if any control key is down. This is not quite the expected behavior for multi-line. 
	 */
	@Override
	protected void keyReleaseOccured(KeyEvent keyEvent) {
        // A single-line editor drops Return entirely. A multi-line editor passes it to super only
        // with Ctrl down, so a plain Return stays a newline in the text.
        if (keyEvent.character == '\r') { // Return key
        	
        	// special case check here for multi line. 

        	if (styled_text != null && !styled_text.isDisposed() && 
        			(styled_text.getStyle() & SWT.MULTI) != 0) { 
        		
        		// allow return to be a wanted value for multiline
        		if ((keyEvent.stateMask & SWT.CTRL) != 0)
        			super.keyReleaseOccured(keyEvent);
        	}
            return;
        }
        super.keyReleaseOccured(keyEvent);
	}

	@Override
	public void performCopy() {
		styled_text.copy();
	}

	@Override
	public void performCut() {
		styled_text.cut();

		// Update enablement state for all actions
		checkSelection();
		checkDeleteable();
		checkSelectable();

	}

	@Override
	public void performDelete() {
		if (styled_text.getSelectionCount() > 0)
		{
			// Inserting an empty string replaces the selection, which deletes it.
			styled_text.insert(""); //$NON-NLS-1$
		}
		else	
		{
			int pos = styled_text.getCaretOffset();
			if (pos < styled_text.getCharCount())
			{
				// With no selection, the one character after the caret is selected and removed. At
				// the end of the text nothing happens.
				styled_text.setSelection(pos, pos+1);
				styled_text.insert(""); //$NON-NLS-1$			
			}
		}

		// Update enablement state for all actions
		checkSelection();
		checkDeleteable();
		checkSelectable();

	}

	@Override
	public void performPaste() {
		styled_text.paste();

		// Update enablement state for all actions
		checkSelection();
		checkDeleteable();
		checkSelectable();

	}

	@Override
	public void performSelectAll() {
		// Selecting all leaves the character count as it was, so the select-all state is not
		// rechecked.
		styled_text.selectAll();

		// Update enablement state for all actions
		checkSelection();
		checkDeleteable();

	}

	@Override
	protected void doSetValue(Object obj) {
		/*
		 *  The model value is ignored here; the styled text keeps
		 *  its own content.
		 */
	}
	
	@Override
	protected Object doGetValue() {
		// doSetValue ignores its argument, so the value is always whatever the StyledText
		// currently holds.
		return styled_text.getText();
	}

	/**
	 * See note in {@link #doSetValue(Object)}
	 */
	protected void doSetFocus() {
		// styled_text is null until createControl has run.
		if (styled_text != null) {
			// Everything is selected so that typing replaces the whole content. The cached
			// enablement is then brought in line with that selection.
			styled_text.selectAll();
			styled_text.setFocus();
			checkSelection();
			checkDeleteable();
			checkSelectable();
		}

	}

}
