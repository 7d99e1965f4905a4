/*
 * Edits an RGBA color with a color-picker button and four spinners, one each for red, green, blue
 * and alpha, all kept in step with an internal value. A change made in the picker updates the
 * value and the RGB spinners. A change made in a spinner updates the value and, for RGB, the
 * picker. Both paths then notify listeners. block_events mutes the handlers while the code moves
 * the widgets itself, so setValue notifies no one.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils.RGBA;

import java.util.ArrayList;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class ColorComposite extends Composite implements SelectionListener, IPropertyChangeListener {

	public interface Listener {
		public void colorChanged(ColorUtils.RGBA c);
	}
	
	private ColorSelector cs_color;
	private Spinner spn_r, spn_g, spn_b, spn_a;

	/**
	 * setValue and getValue each wrap the color in a new RGBA instead of handing this field over.
	 */
	private RGBA value;
	/**
	 * True only while this class sets widget values itself, so the events those calls raise are
	 * ignored.
	 */
	private boolean block_events;
	
	private ArrayList<Listener> listeners;

	public ColorComposite(Composite parent) {
		super(parent, SWT.NONE);
		setBackground(parent.getBackground());
		// Nine columns: the picker button, plus a label and a spinner for each of the four
		// channels (1 + 4×2).
		GridLayout gl = new GridLayout(9,false); gl.marginHeight=0; gl.marginWidth=0;
		setLayout(gl);
		cs_color = new ColorSelector(this); cs_color.getButton().setBackground(parent.getBackground()); cs_color.addListener(this);
		spn_r = createField(MSG.CC_red_label);
		spn_g = createField(MSG.CC_green_label);
		spn_b = createField(MSG.CC_blue_label);
		spn_a = createField(MSG.CC_alpha_label);
		value = new RGBA();
	}
	
	public void setValue(RGBA c) {
		value = new RGBA(c);
		block_events = true;
		spn_r.setSelection(c.r);
		spn_g.setSelection(c.g);
		spn_b.setSelection(c.b);
		spn_a.setSelection(c.a);
		cs_color.setColorValue(new RGB(c.r, c.g, c.b));
		block_events = false;
	}
	
	public RGBA getValue() {return new RGBA(value);}

	public void addListener(Listener l) {
		if(listeners==null) listeners = new ArrayList<Listener>();
		listeners.add(l);
	}
	
	public void removeListener(Listener l) {
		if(listeners!=null) listeners.remove(l);
	}

	private Spinner createField(String lbl) {
		Label l; {
			l = new Label(this, SWT.NONE);
			l.setText(lbl);
			l.setBackground(getBackground());
		}
		Spinner spn; {
			spn = new Spinner(this, SWT.BORDER);
			spn.addSelectionListener(this);
			// Starts at 0 with a range of 0–255, no decimal digits, step 1 and page step 10.
			spn.setValues(0, 0, 255, 0, 1, 10);
		}
		return spn;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The picker carries no alpha, so value.a and the alpha spinner are left untouched.
		if(block_events) return;
		RGB c = cs_color.getColorValue();
		value.r = c.red; value.g = c.green; value.b = c.blue;
		block_events = true;	// do not process the ones from the spinners
		spn_r.setSelection(c.red);
		spn_g.setSelection(c.green);
		spn_b.setSelection(c.blue);
		block_events = false;
		fireColorChanged();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if(block_events) return;
		Object src = e.getSource();
		if(src==spn_r) {
			value.r = spn_r.getSelection();
			cs_color.setColorValue(new RGB(value.r, value.g, value.b));
			fireColorChanged();
		}else if(src==spn_g) {
			value.g = spn_g.getSelection();
			cs_color.setColorValue(new RGB(value.r, value.g, value.b));
			fireColorChanged();
		}else if(src==spn_b) {
			value.b = spn_b.getSelection();
			cs_color.setColorValue(new RGB(value.r, value.g, value.b));
			fireColorChanged();
		}else if(src==spn_a) {
			value.a = spn_a.getSelection();
			fireColorChanged();
		}else throw new Error("unhandled src: "+src);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {}
	
	protected void fireColorChanged() {
		if(listeners==null) return;
		RGBA v = new RGBA(value);
		// Notification runs over an array snapshot, so a listener may add or remove listeners
		// during the loop. Every listener receives the same RGBA instance.
		for(Listener l : listeners.toArray(new Listener[0])) l.colorChanged(v);
	}
}
