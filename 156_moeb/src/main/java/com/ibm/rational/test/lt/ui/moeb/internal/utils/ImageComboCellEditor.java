package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor whose value is the Integer index of the chosen item in an ImageCombo.
 */
public class ImageComboCellEditor extends CellEditor {

	/**
	 * The list of items to present in the combo box.
	 */
	private ImageCombo.Item[] items;

	/**
	 * The zero-based index of the selected item.
	 */
	int selection;

	/**
	 * The custom combo box control.
	 */
	ImageCombo combo;

	/**
	 * Default ComboBoxCellEditor style
	 */
	private static final int defaultStyle = SWT.NONE;

	/**
	 * Creates a new cell editor with a combo containing the given list of
	 * choices and parented under the given control. The cell editor value is
	 * the zero-based index of the selected item.
	 * <p>
	 * Initially, the cell editor has no cell validator.
	 * </p>
	 * 
	 * @param parent
	 *            the parent control
	 * @param items
	 *            the list of items for the combo box
	 */
	public ImageComboCellEditor(Composite parent, ImageCombo.Item[] items) {
		super(parent, defaultStyle);
		// The base constructor creates the control while items is still null, so the combo is
		// filled here.
		setItems(items);
	}

	/**
	 * Sets the items to be shown in the combo box.
	 * 
	 * @param items
	 *            the items to be shown in the combo box
	 */
	public void setItems(ImageCombo.Item[] items) {
		Assert.isNotNull(items);
		this.items = items;
		populateComboBoxItems();
	}

	/**
	 * Subclasses return the width of an image the viewer draws in the cell. setBounds moves the
	 * combo left and widens it by that amount. Example: 16 turns x=40, width=100 into x=24,
	 * width=116.
	 */
	protected int getViewerImageWidth() {
		return 0;
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected Control createControl(Composite parent) {

		combo = new ImageCombo(parent, getStyle()) {
			@Override
			protected void focusLostByAllWidget() {
				ImageComboCellEditor.this.focusLost();
			}

			@Override
			public void setBounds(int x, int y, int width, int height) {
				int w = getViewerImageWidth();

				super.setBounds(x - w, y, width + w, height);
			}

			@Override
			protected void listClosedWithoutSelection() {
				// Closing the popup without a pick cancels the edit.
				fireCancelEditor();
			}

		};
		combo.setFont(parent.getFont());
		combo.setBackground(parent.getBackground());
		combo.setForeground(parent.getForeground());

		populateComboBoxItems();

		combo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Key presses, not releases, drive Escape, Tab and Return handling.
				ImageComboCellEditor.this.keyReleaseOccured(e);
			}
		});

		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent event) {
				applyEditorValueAndDeactivate();
			}

			public void widgetSelected(SelectionEvent event) {
				selection = combo.getSelection();
				applyEditorValueAndDeactivate();
			}
		});

		combo.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
					// Escape and Return are handled in keyReleaseOccured. Blocking traversal keeps
					// them from moving focus out of the cell.
					e.doit = false;
				}
			}
		});

		combo.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				ImageComboCellEditor.this.controlDisposed();
			}
		});

		return combo;
	}

	public void openList() {
		combo.openList();
	}

	public boolean isListOpened() {
		return combo.isShellOpened();
	}

	protected void controlDisposed() {
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	public Control getControl() {
		return combo;
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected Object doGetValue() {
		return new Integer(selection);
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetFocus() {
		combo.setFocus();
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	public LayoutData getLayoutData() {
		LayoutData layoutData = super.getLayoutData();

		if ((combo == null) || combo.isDisposed()) {
			// Example: an average character width of 7 gives 7*10+10 = 80. Without a live control
			// the width is 60.
			layoutData.minimumWidth = 60;
		} else {// make the comboBox 10 characters wide
			GC gc = new GC(combo);
			layoutData.minimumWidth = (gc.getFontMetrics().getAverageCharWidth() * 10) + 10;
			gc.dispose();
		}
		return layoutData;
	}

	/*
	 * (non-Javadoc) Method declared on CellEditor.
	 */
	protected void doSetValue(Object value) {
		// Only Integer values are accepted, and only after the control exists.
		Assert.isTrue(combo != null && (value instanceof Integer));
		selection = ((Integer) value).intValue();
		combo.setSelection(selection);
	}

	/**
	 * Updates the list of choices for the combo box for the current control.
	 */
	private void populateComboBoxItems() {
		if (combo != null && items != null) {
			combo.setItems(items);
			setValueValid(true);
			// New items always reset the value to the first item, matching ImageCombo.setItems.
			selection = 0;
		}
	}

	/*
	 * (non-Javadoc) Method declared in CellEditor.
	 */
	protected void deactivate(ColumnViewerEditorDeactivationEvent event) {
		// The popup is closed before the base class deactivates the editor.
		if (combo != null && !combo.isDisposed() && combo.isShellOpened())
			onListOpenedAtDeactivate();
		super.deactivate(event);
	}

	/**
	 * Called when the cell editor is deactivated while the list is still
	 * open. Closes the list.
	 */
	protected void onListOpenedAtDeactivate() {
		combo.closeList();
	}

	void applyEditorValueAndDeactivate() {
		// must set the selection before getting value
		selection = this.combo.getSelection();
		Object newValue = doGetValue();
		markDirty();
		boolean isValid = isCorrect(newValue);
		setValueValid(isValid);

		if (!isValid) /*
						 * try to insert the current value into the error message.
						 */
			setErrorMessage(MessageFormat.format(getErrorMessage(), new Object[] { combo.getText() }));

		// Listeners get the value before the editor deactivates.
		fireApplyEditorValue();
		deactivate();
	}

	/**
	 * Tells that this cell editor does not depend on an external focus listener.
	 */
	protected boolean dependsOnExternalFocusListener() {
		/*
		 * If the focus is lost from the table, let the CellEditor take care of
		 * applying the value.
		 */
		return false;
	}

	/**
	 * The <code>ImageComboCellEditor</code> implementation of this <code>CellEditor</code>
	 * framework method ignores focus events if the list popup is showing.
	 * 
	 * @see #onListOpenedAtDeactivate()
	 */
	protected void focusLost() {
		// Opening the popup moves focus to another shell, so that loss must not end the edit.
		if (!combo.isShellOpened())
			super.focusLost();
	}

	/**
	 * Process a key event that occurred in this cell editor. Escape cancels
	 * the edit, tab or return applies the value and deactivates the editor.
	 */
	protected void keyReleaseOccured(KeyEvent keyEvent) {
		if (keyEvent.character == '\u001b') { // Escape character
			fireCancelEditor();
		} else if (keyEvent.character == '\t' || keyEvent.character == '\r') { // tab or return
			applyEditorValueAndDeactivate();
		}
	}

}
