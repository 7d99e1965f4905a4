/*
 * Edits a three-dimensional curve definition: two combos choose the data sets for the X and Y
 * axes, and a checkable list holds the Z curves. The list's tool bar sets style and line width for
 * the selected curve. setInput stores the definition and data, fills the list and both combos, and
 * validates. After that, every combo pick or check change writes into the definition and validates
 * it again. Validation keeps the error label and the definition's error flag in step.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionXYZ;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

public class CurveDefinitionXYZComposite extends AbstractCurveDefinitionComposite implements SelectionListener {
	
	/**
	 * Curve list whose tool items write the style and line width of the selected data set into the
	 * enclosing definition's per-set Info.
	 */
	private class DSLComposite extends RTXDataSetListComposite {
		private StyleToolItem ti_style;
		private LineWidthToolItem ti_line_width;
		
		public DSLComposite(Composite p) {
			super(p);
		}
		
		protected void createToolBar(ToolBar tb) {
			// valueChanged looks up the selected data set when it fires, so the value goes to
			// whichever set is selected at that moment.
			ti_style = new StyleToolItem(tb, true) {
				protected void valueChanged(int style_index) {
					RTXDataSet ds = getSelectedDataSet();
					CurveDefinitionXYZComposite.this.input.getInfo(ds).style_index = style_index;
				}
			};
			ti_line_width = new LineWidthToolItem(tb) {
				protected void valueChanged(int line_width) {
					RTXDataSet ds = getSelectedDataSet();
					CurveDefinitionXYZComposite.this.input.getInfo(ds).line_width = line_width;
				}
			};
			new ToolItem(tb, SWT.SEPARATOR);
			super.createToolBar(tb);
		}
		
		public void setInput(RTXData _input, RTXData d) {
			super.setInput(_input, d);
			updateToolBar();
		}

		/**
		 * With no selection both items are disabled, so their handlers never run without a
		 * selected data set.
		 */
		private void updateToolBar() {
			RTXDataSet ds = getSelectedDataSet();
			if (ds == null) {
				ti_style.setEnabled(false);
				ti_line_width.setEnabled(false);
			} else {
				CurveDefinitionXYZ.Info info = CurveDefinitionXYZComposite.this.input.getInfo(ds);
				ti_style.setEnabled(true);
				ti_style.setStyleIndex(info.style_index);
				ti_line_width.setEnabled(true);
				ti_line_width.setLineWidth(info.line_width);
			}
		}

		public void selectionChanged(SelectionChangedEvent event) {
			super.selectionChanged(event);
			updateToolBar();
		}
		
		/**
		 * Unchecking the last curve empties the Z list, so the definition is revalidated at once.
		 */
		public void checkStateChanged(CheckStateChangedEvent event) {
			super.checkStateChanged(event);
			CurveDefinitionXYZComposite.this.validate();
		}
		
		protected void setAllChecked(boolean all) {
			super.setAllChecked(all);
			CurveDefinitionXYZComposite.this.validate();
		}

	}
	
	private Combo cmb_x_axis;
	private Combo cmb_y_axis;
	private CurveDefinitionXYZ input;
	private CLabel lbl_error;
	private DSLComposite dsl_z;
	private RTXData data;

	public CurveDefinitionXYZComposite(Composite p) {
		super(p, "obj48/xyz.png", MSG.XYZ_usage);

		// Two-column grid with one label and combo pair per row, X first and then Y.
		Composite c = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.XY_XAxis);
		cmb_x_axis = new Combo(c, SWT.READ_ONLY);
		cmb_x_axis.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_x_axis.addSelectionListener(this);
		lbl = new Label(c, SWT.NONE);
		lbl.setText(MSG.XYZ_YAxis);
		cmb_y_axis = new Combo(c, SWT.READ_ONLY);
		cmb_y_axis.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		cmb_y_axis.addSelectionListener(this);
		
		dsl_z = new DSLComposite(this);
		dsl_z.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		lbl_error = new CLabel(this, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// gl has two columns, so the error label's span is set to two.
		gd.horizontalSpan = gl.numColumns;
		lbl_error.setLayoutData(gd);
	}
	
	public void setInput(CurveDefinitionXYZ def, RTXData d) {
		this.input = def;
		this.data = d;
		// The list edits the definition's own curve collection in place. That is why validate can
		// check getCurves().size() after each check change.
		dsl_z.setInput(def.getCurves(), d);
		cmb_x_axis.removeAll();
		cmb_y_axis.removeAll();
		for (RTXDataSet ds : data) {
			cmb_x_axis.add(ds.getName());
			cmb_y_axis.add(ds.getName());
		}
		// Both combos list the data in the same order, so a combo index maps straight back to
		// data.get. A missing axis gives -1 and no selection.
		cmb_x_axis.select(data.indexOf(def.getXAxis()));
		cmb_y_axis.select(data.indexOf(def.getYAxis()));
		validate();
	}
	
	/**
	 * X is checked before Y, and the curve count is checked only when both axes are set, so just
	 * one message is shown. For example, a definition missing both axes reports only the X axis.
	 */
	private void validate() {
		String msg = null;
		if (input.getXAxis() == null) {
			msg = MSG.XY_errorNoXAxis;
		} else if (input.getYAxis() == null) {
			msg = MSG.XYZ_errorNoYAxis;
		} 
		if (msg == null && input.getCurves().size() == 0) {
			msg = MSG.XYZ_errorNoValues;
		}
		setError(msg);
	}
	
	private void setError(String msg)  {
		lbl_error.setText(Toolkit.NotNull(msg));
		if (msg == null) {
			lbl_error.setImage(null);
		} else {
			lbl_error.setImage(VIMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		}
		input.setError(msg != null);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == cmb_x_axis) {
			int index = cmb_x_axis.getSelectionIndex();
			// Picking an axis only stores it. Nothing here stops X and Y from being the same data
			// set.
			input.setXAxis(data.get(index));
			validate();
		} else if (src == cmb_y_axis) {
			int index = cmb_y_axis.getSelectionIndex();
			input.setYAxis(data.get(index));
			validate();
		} else {
			throw new Error("unhandled source:"+src);
		}
	}
	
}
