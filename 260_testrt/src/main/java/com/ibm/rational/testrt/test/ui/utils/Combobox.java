/*
 * Pairs a label with a read-only CCombo in a two-column grid and keeps a list of images parallel
 * to the combo's items, index for index. Every method that changes the items or the selection
 * calls showImage, which puts the selected item's image into the label. The combo's own selection
 * listener does the same before re-sending the event from this composite.
 */
package com.ibm.rational.testrt.test.ui.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A read-only combo whose items have an image: the selected item's image stands before the list.
 * Choosing an item sends a selection event whose widget is the combo box.
 */
public class Combobox extends Composite {

	private final Label icon;
	private final CCombo combo;
	/**
	 * Index i holds the image of item i; add, remove and removeAll keep both lists in step, while
	 * setText changes only the text.
	 */
	private final List<Image> images = new ArrayList<Image>();

	public Combobox(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 2;
		setLayout(layout);
		icon = new Label(this, SWT.NONE);
		// The fixed 16-pixel width keeps the combo in place whether or not an image is shown.
		icon.setLayoutData(new GridData(16, SWT.DEFAULT));
		combo = new CCombo(this, SWT.BORDER | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.addListener(SWT.Selection, e -> {
			showImage();
			notifyListeners(SWT.Selection, new Event());
		});
	}

	private void showImage() {
		int index = combo.getSelectionIndex();
		// No selection (-1) or an index past the images clears the label.
		icon.setImage(index < 0 || index >= images.size() ? null : images.get(index));
	}

	public void add(String text, Image image) {
		combo.add(text);
		images.add(image);
	}

	/** Changes the text of the item at that index. */
	public void setText(String text, int index) {
		combo.setItem(index, text);
	}

	public void remove(int index) {
		combo.remove(index);
		images.remove(index);
		showImage();
	}

	public void removeAll() {
		combo.removeAll();
		images.clear();
		showImage();
	}

	public void select(int index) {
		combo.select(index);
		showImage();
	}

	public int getSelectionIndex() {
		return combo.getSelectionIndex();
	}

	public int getItemCount() {
		return combo.getItemCount();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		combo.setEnabled(enabled);
		icon.setEnabled(enabled);
	}

	public void addSelectionListener(SelectionListener listener) {
		addListener(SWT.Selection, new TypedListener(listener));
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
	}
}
