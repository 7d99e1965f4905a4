/*
 * Extends the multi-curve editor with a combo that picks which data set supplies the X axis,
 * placed under the two Y axis radio buttons. Its setInput must be used in place of the base one:
 * it fills the X combo from the data in iteration order, then hands over to the base class, which
 * stores the definition and validates it. The base checks run first, and the missing X axis is
 * reported only when they pass.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXY;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CurveDefinitionXYComposite extends CurveDefinitionXComposite implements SelectionListener {
	
	private Combo cmb_x_axis;

	public CurveDefinitionXYComposite(Composite p) {
		super(p, "obj48/xy.png", MSG.XY_usage);
	}
	
	/**
	 * Runs inside the base constructor. cmb_x_axis has no field initializer, so the combo assigned
	 * here is kept once construction finishes.
	 */
	protected void createAxisGroup(Group g) {
		super.createAxisGroup(g);
		Composite c = new Composite(g, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		// Spans both columns of the axis group, so the X axis row sits below the two radio
		// buttons.
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.XY_XAxis);
		cmb_x_axis = new Combo(c, SWT.READ_ONLY | SWT.BORDER);
		cmb_x_axis.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_x_axis.addSelectionListener(this);
	}

	public CurveDefinitionXY getInput() {
		return (CurveDefinitionXY)super.getInput();
	}

	public void setInput(CurveDefinitionXY def, RTXData d) {
		cmb_x_axis.removeAll();
		for (RTXDataSet ds : d) {
			cmb_x_axis.add(ds.getName());
		}
		// An X axis that is not in the data gives -1, which leaves the combo without a selection.
		cmb_x_axis.select(d.indexOf(def.getXAxis()));
		super.setInput(def, d);
	}

	/**
	 * Blocks the base overload, so the definition is always an XY definition and the cast in
	 * getInput holds.
	 */
	public void setInput(CurveDefinitionX def, RTXData d) {
		throw new IllegalStateException();
	}

	protected void validate() {
		super.validate();
		// The base validate has just set the error flag, so this reads it to keep a base error,
		// such as no data sets, instead of overwriting it.
		if ( ! getInput().hasError()) {
			String msg = null;
			RTXDataSet x_axis = getInput().getXAxis();
			if (x_axis == null) {
				msg = MSG.XY_errorNoXAxis;
			}
			setError(msg);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == cmb_x_axis) {
			int index = cmb_x_axis.getSelectionIndex();
			// data is the base class field set by setInput, and combo indexes follow its order.
			getInput().setXAxis(data.get(index));
			validate();
		} else {
			super.widgetSelected(e);
		}
	}
	
}
