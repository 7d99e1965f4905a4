/*
 * A read-only combo with previous and next arrow buttons that steps through a list of objects;
 * subclasses supply each entry's text through getTextForDeclaration. setTestAssets fills the list
 * and the combo, keeping the earlier selection when the same object is still present. Arrow clicks
 * and combo picks all change currentIndex and call updateState to sync the buttons and combo. They
 * then re-fire a Selection event from this composite to listeners registered with
 * addSelectionListener. updateState reads declarations, so setTestAssets must run before the user
 * interacts.
 */
package com.ibm.rational.testrt.ui.widgets;

import com.ibm.rational.testrt.test.ui.utils.IMG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

public abstract class AbstractTestAssetCombo extends Composite implements SelectionListener {
	
	private Button previous;
	private Button next;
	private Combo l_editedAsset;
	/**
	 * Assets in combo order; null until setTestAssets is first called.
	 */
	private List<Object> declarations;
	/**
	 * Single index shared by the combo and both arrows.
	 */
	private int currentIndex = 0;

	public AbstractTestAssetCombo(Composite parent, int style) {
		super(parent,style);
		this.setLayout(new GridLayout(3,false));
		l_editedAsset = new Combo(this,SWT.READ_ONLY);
		l_editedAsset.setLayoutData(new GridData(SWT.FILL,SWT.NONE,true,false));
		l_editedAsset.addSelectionListener(this);
	
		previous = new Button(this,SWT.NONE);
		previous.addSelectionListener(this);
		previous.setImage(IMG.Get("obj16/arrow_left.gif"));
		next = new Button(this,SWT.NONE);
		next.addSelectionListener(this);
		next.setImage(IMG.Get("obj16/arrow_right.gif"));
		
	}
	
	/**
	 * The wrapped listener is registered for both Selection and DefaultSelection on this
	 * composite, though handleListeners only sends Selection.
	 */
	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		if (listener == null) return;
		TypedListener typedListener = new TypedListener (listener);
		addListener (SWT.Selection,typedListener);
		addListener (SWT.DefaultSelection,typedListener);
	}
	 
	/**
	 * Builds a new event whose widget is this composite, so outside listeners never see the inner
	 * combo or button as the source.
	 */
	private void handleListeners(SelectionEvent sel_e) {
		Event e = new Event();
		e.widget = this;
		e.item = sel_e.item;
		e.doit = sel_e.doit;
		notifyListeners(SWT.Selection,e);
	}	
	
	public int getSelectionIndex() {
		return this.currentIndex;
	}
	
	/**
	 * Returns null when no assets were set or the index is out of range.
	 */
	public Object getSelection() {
		if (this.declarations!=null && currentIndex>=0 && currentIndex<declarations.size())
			return declarations.get(getSelectionIndex());
		return null;
	}
	
	public Object[] getItems() {
		if (this.declarations!=null)
			return declarations.toArray();
		return new Object[0];
	}

	/**
	 * This method refresh widgets according to the current state
	 */
	private void updateState() {
		// With 3 assets at index 0, next is enabled (0 < 2) and previous is disabled; at index 2
		// next becomes disabled.
		next.setEnabled(currentIndex<declarations.size()-1);
		previous.setEnabled(currentIndex>0);
		
		// The selection listener is disconnected so that select() does not trigger
		// a further selection event.
		l_editedAsset.removeSelectionListener(this);
		l_editedAsset.select(currentIndex);
		l_editedAsset.addSelectionListener(this);		
	}

	/**
	 * This method update the internal declarations list and set the combo items with provided assets.
	 * First, it saves the current selection and tries to restore it the list version, if it is possible.
	 * @param assets
	 */
	public void setTestAssets(Object[] assets) {
		final Object last_selected = getSelection();
		declarations = new ArrayList<Object>();
		for ( Object obj : assets  ) {
				declarations.add(obj);
		}
		l_editedAsset.removeAll();
		for ( Object d : declarations ) {
			l_editedAsset.add(getTextForDeclaration(d));
		}
		// indexOf uses equals: if the old selection is third in the new list, index 2 is restored,
		// otherwise the first item is chosen.
		int idx = declarations.indexOf(last_selected);
		this.currentIndex = (idx!=-1)?idx:0;
		l_editedAsset.select(currentIndex);
		updateState();
		
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		if ( e.widget==this.previous ) {
			if (this.currentIndex>0) this.currentIndex--;
			updateState();
			handleListeners(e);
		} else if ( e.widget==this.next ) {
			if (this.currentIndex<this.declarations.size()) this.currentIndex++;
			updateState();
			handleListeners(e);
		} else if ( e.widget==this.l_editedAsset ) {
			// Takes the index from the combo itself so the shown item and currentIndex agree.
			currentIndex = l_editedAsset.getSelectionIndex();
			updateState();
			handleListeners(e);			
		}
	}

	protected abstract String getTextForDeclaration(Object declaration);

}
