/*
 * Draws a small borderless composite whose flat toolbar button toggles an expanded or collapsed
 * state. The button's image and tooltip follow that state through updateUI. A click on the button
 * flips the state and notifies every registered IListener with the new value. setExpanded changes
 * the state and the icon but notifies no listener. The listener list is created the first time a
 * listener is added.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TinySection extends Composite implements SelectionListener {
	
	public interface IListener {
		public void sectionToggled(TinySection source, boolean open);
	}

	protected Label lbl_text;
	protected ToolItem ti_toggle;
	protected boolean expanded;
	protected ArrayList<IListener> listeners;
	
	public TinySection(Composite parent, boolean expanded) {
		super(parent, SWT.NONE);
		this.expanded = expanded;
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		this.setLayout(gl);
		this.setBackground(parent.getBackground());
		
		ToolBar tb = new ToolBar(this, SWT.RIGHT|SWT.FLAT);
		tb.setBackground(this.getBackground());
		this.ti_toggle = new ToolItem(tb, SWT.PUSH);
		// updateUI sets the icon and tooltip on ti_toggle, so the tool item has to exist before
		// this call.
		updateUI();
		this.ti_toggle.addSelectionListener(this);
	}
	
	/**
	 * Duplicates are kept, so a listener added twice is notified twice per click.
	 */
	public void addListener(IListener l) {
		if ( listeners==null) 
			listeners = new ArrayList<IListener>();
		listeners.add(l);
	}
	public void removeListener(IListener l) {
		if ( listeners!=null )
			listeners.remove(l);
	}
	
	public void setExpanded(boolean ex) {
		// Setting the current value does nothing, and no listener is notified either way.
		if ( expanded != ex ) {
			expanded = ex;
			updateUI();
		}
	}
	
	private void updateUI() {
		if ( expanded ) {
			this.ti_toggle.setImage( IMG.Get("obj16/expanded.gif") ); //$NON-NLS-1$
			this.ti_toggle.setToolTipText(MSG.TISE_hideParameters_ttip);
		}else {
			this.ti_toggle.setImage( IMG.Get("obj16/collapsed.gif") ); //$NON-NLS-1$
			this.ti_toggle.setToolTipText(MSG.TISE_showParameters_ttip);
		}
	}

	@Override public void widgetDefaultSelected(SelectionEvent e) {
		// Nothing to do
	}

	@Override public void widgetSelected(SelectionEvent e) {
		expanded = !expanded;
		updateUI();
		if ( this.listeners!=null ) {
			// Iterating over an array copy lets a listener add or remove listeners during
			// notification without a ConcurrentModificationException.
			for ( IListener l : this.listeners.toArray(new IListener[0]) ) {
				l.sectionToggled(this, this.expanded);
			}
		}
	}

}
