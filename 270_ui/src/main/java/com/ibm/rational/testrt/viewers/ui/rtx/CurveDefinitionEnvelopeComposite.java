/*
 * Edits an envelope curve definition: which Y axis it is drawn along, an override style for the
 * minimum curve, and the two data sets that bound it, picked from the data sets of an RTXData.
 * setInput must run before any widget event, because the listeners and validate read the input and
 * data fields without null checks. Both combos are filled from the data in iteration order, so a
 * combo index is used directly as an index into the data. Each edit writes straight into the
 * definition and then revalidates it, which updates the error label and the definition's error
 * flag.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionEnvelope;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.ISharedImages;

public class CurveDefinitionEnvelopeComposite extends AbstractCurveDefinitionComposite implements SelectionListener {
	
	private Combo cmb_1;
	private Combo cmb_2;
	private CurveDefinitionEnvelope input;
	private RTXData data;
	/**
	 * Disabled when created and enabled by setInput, so the style menu can only write into a
	 * definition once one is set.
	 */
	private StyleToolItem ti_style;
	private Button rb_y;
	private Button rb_y2;
	private CLabel lbl_error;

	public CurveDefinitionEnvelopeComposite(Composite p) {
		this(p, "obj48/envelope.png", MSG.ENV_usage);
	}

	public CurveDefinitionEnvelopeComposite(Composite p, String img, String text) {
		super (p, img, text);
		Composite c;
		GridLayout gl;
		
		// toolbar
		c = new Composite(this, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		createStyles(c);

		// axis
		Group g = new Group(this, SWT.NONE);
		g.setText(MSG.ENV_axis);
		g.setLayout(new GridLayout(2, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		rb_y = new Button(g, SWT.RADIO);
		rb_y.setText(MSG.ENV_primaryYAxis);
		rb_y.addSelectionListener(this);

		rb_y2 = new Button(g, SWT.RADIO);
		rb_y.setImage(VIMG.Get("obj16/axis_y.gif"));
		rb_y2.setText(MSG.ENV_secondaryYAxis);
		rb_y2.addSelectionListener(this);
		rb_y2.setImage(VIMG.Get("obj16/axis_y2.gif"));

		// Runs after the axis group and before the min/max combos, so anything a subclass adds
		// here appears between them.
		createBeforeCombos(this);

		c = new Composite(this, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		createCombos(c);
		
		lbl_error = new CLabel(this, SWT.NONE);
		lbl_error.setLayoutData(new GridData(SWT.FILL, GridData.END, true, true));
	}
	
	/**
	 * Called from the constructor before the combos exist, so an override must not use cmb_1 or
	 * cmb_2.
	 */
	protected void createBeforeCombos(Composite p) {
		// hook for subclasses, nothing by default
	}

	/**
	 * Each call adds two cells to the parent, the caption label and then the combo, which fill one
	 * row of a two-column grid; the combo reports to this composite's widgetSelected.
	 */
	protected Combo createCombo(Composite p, String caption) {
		Label lbl = new Label(p, SWT.NONE);
		lbl.setText(caption);
		Combo cmb = new Combo(p, SWT.READ_ONLY);
		cmb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb.addSelectionListener(this);
		return cmb;
	}

	protected void createCombos(Composite p) {
		cmb_1 = createCombo(p, MSG.ENV_minValues);
		cmb_2 = createCombo(p, MSG.ENV_maxValues);
	}

	protected void createStyles(Composite p) {
		Label lbl = new Label(p, SWT.NONE);
		lbl.setText(MSG.ENV_overrideMinStyle);
		ToolBar tb = new ToolBar(p, SWT.FLAT);
		ti_style = new StyleToolItem(tb, true) {
			// Writes the chosen style index straight into the current definition.
			protected void valueChanged(int style_index) {
				input.setStyleIndex(style_index);
			}
		};
		ti_style.setEnabled(false);
	}
	
	public void setInput(CurveDefinitionEnvelope def, RTXData d) {
		this.input = def;
		this.data = d;
		rb_y.setSelection(input.isAlongYAxis());
		rb_y2.setSelection(!input.isAlongYAxis());
		ti_style.setEnabled(input != null);
		ti_style.setStyleIndex(input.getStyleIndex());
		cmb_1.removeAll();
		cmb_2.removeAll();
		// Both combos get the same names in the same order, so an index in either combo matches
		// the same data set.
		for (RTXDataSet ds : data) {
			cmb_1.add(ds.getName());
			cmb_2.add(ds.getName());
		}
		// A bound that is not in the data gives -1; that leaves the combo without a selection, and
		// validate then reports the missing values.
		cmb_1.select(data.indexOf(def.getMin()));
		cmb_2.select(data.indexOf(def.getMax()));
		validate();
	}
	
	/**
	 * The checks run in order and the first failure wins, so the max lookup is skipped when min is
	 * missing. For example, with data [A, B, C], min B and max B, both indexes are 1 and the
	 * same-values error is shown.
	 */
	protected void validate() {
		String msg = null;
		int min_index = data.indexOf(input.getMin());
		if (min_index < 0) {
			msg = MSG.ENV_errorNoMinValues;
		} 
		int max_index = -1;
		if (msg == null) {
			max_index = data.indexOf(input.getMax());
			if (max_index < 0) {
				msg = MSG.ENV_errorNoMaxValues;
			} 
		}
		if (msg == null && min_index >= 0 && min_index == max_index) {
			msg = MSG.ENV_errorSameValues;
		}
		setError(msg);
	}

	protected void setError(String msg)  {
		if (msg == null) {
			lbl_error.setImage(null);
			lbl_error.setText("");
		} else {
			lbl_error.setImage(VIMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			lbl_error.setText(msg);
		}
		// Every validation ends here, so the definition's error flag always matches the message on
		// the label.
		input.setError(msg != null);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == cmb_1) {
			int index = cmb_1.getSelectionIndex();
			input.setMin(data.get(index));
			// Min and max may not be the same data set, so the other bound is moved to a
			// neighbour. With data [A, B, C], min A and max B, picking B for min gives index 1,
			// which drops to 0, so max becomes A. Picking A (index 0) would move max to index 1.
			// With only one data set the index becomes 1, which fails the bound check, so max
			// stays equal and validate reports the same-values error.
			if (input.getMin() == input.getMax()) {
				if (index == 0) {
					index++;
				} else {
					index--;
				}
				if (index >= 0 && index < data.size()) {
					input.setMax(data.get(index));
					cmb_2.select(index);
				}
			}
			validate();
		} else if (src == cmb_2) {
			// This is the mirror of the min branch: here it is the min bound that moves to the
			// neighbour of the chosen index.
			int index = cmb_2.getSelectionIndex();
			input.setMax(data.get(index));
			if (input.getMin() == input.getMax()) {
				if (index == 0) {
					index++;
				} else {
					index--;
				}
				if (index >= 0 && index < data.size()) {
					input.setMin(data.get(index));
					cmb_1.select(index);
				}
			}
			validate();
		} else if (src == rb_y) {
			// SWT sends a selection event to both the radio button being cleared and the one being
			// chosen, so only the one now selected is allowed to write the axis.
			if (rb_y.getSelection()) {
				input.setAlongYAxis(true);
			}
		} else if (src == rb_y2) {
			if (rb_y2.getSelection()) {
				input.setAlongYAxis(false);
			}
		} else {
			throw new Error("unhandled source:"+src);
		}
	}
	
}
