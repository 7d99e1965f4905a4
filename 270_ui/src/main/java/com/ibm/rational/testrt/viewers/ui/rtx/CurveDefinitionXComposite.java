/*
 * Edits a curve definition made of several data sets: the Y axis it uses and, for each data set,
 * its style, line width, curve type and symbol. A checkable data set list shows the definition's
 * data sets. Its tool bar always edits the data set selected in the list, through the per-data-set
 * Info that the definition returns. Check changes in the list trigger a new validation. setInput
 * must run before any event, because every handler and validate read the input field. Subclasses
 * can add controls to the axis group by overriding createAxisGroup.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionX;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

public class CurveDefinitionXComposite extends AbstractCurveDefinitionComposite implements SelectionListener {

	/**
	 * List of data sets whose tool bar edits the settings of the selected row. It reads and writes
	 * the enclosing composite's input, so it only works once that input is set.
	 */
	private class DSLComposite extends RTXDataSetListComposite {
		private XYCurveTypeToolItem ti_curve_type;
		private StyleToolItem ti_style;
		private SymbolToolItem ti_symbol;
		private LineWidthToolItem ti_line_width;
		
		public DSLComposite(Composite p) {
			super(p);
		}
		
		protected void createToolBar(ToolBar tb) {
			// Each tool item's valueChanged fetches the selected data set at call time and writes
			// one field of that set's Info. The items are only enabled while a data set is
			// selected.
			ti_style = new StyleToolItem(tb, true) {
				protected void valueChanged(int style_index) {
					RTXDataSet ds = getSelectedDataSet();
					CurveDefinitionXComposite.this.input.getInfo(ds).style_index = style_index;
				}
			};
			ti_line_width = new LineWidthToolItem(tb) {
				protected void valueChanged(int line_width) {
					RTXDataSet ds = getSelectedDataSet();
					CurveDefinitionXComposite.this.input.getInfo(ds).line_width = line_width;
				}
			};
			ti_line_width.setEnabled(false);
			// A change of curve type also enables or disables the symbol menu right away, so the
			// symbol can only be picked for curve types that draw points.
			ti_curve_type = new XYCurveTypeToolItem(tb) {
				protected void valueChanged(String _curve_type) {
					RTXDataSet ds = getSelectedDataSet();
					String curve_type = _curve_type;
					CurveDefinitionXComposite.this.input.getInfo(ds).curve_type = curve_type;
					ti_symbol.setEnabled(hasSymbol(curve_type));
				}
			};
			ti_symbol = new SymbolToolItem(tb) {
				protected void valueChanged(String symbol_id) {
					RTXDataSet ds = getSelectedDataSet();
					CurveDefinitionXComposite.this.input.getInfo(ds).symbol = symbol_id;
				}
			};
			// The separator and the base tool items come after this composite's own items.
			new ToolItem(tb, SWT.SEPARATOR);
			super.createToolBar(tb);
		}
		
		public void setInput(RTXData _input, RTXData d) {
			super.setInput(_input, d);
			// Refreshes the tool items so they show the settings of whatever the base setInput
			// left selected, or disables them if nothing is selected.
			updateToolBar();
		}

		/**
		 * Only these three curve type identifiers enable the symbol item. Any other value, null
		 * included, returns false.
		 */
		private boolean hasSymbol(String ct) {
			if ("LINE_POINT.DCurve.core.jscrib".equals(ct) 
					|| "POINT.DCurve.core.jscrib".equals(ct) 
					|| "AREA_LINE_POINTS.DCurve.core.jscrib".equals(ct)) {
				return true;
			}
			return false;
		}

		private void updateToolBar() {
			RTXDataSet ds = getSelectedDataSet();
			if (ds == null) {
				ti_style.setEnabled(false);
				ti_line_width.setEnabled(false);
				ti_curve_type.setEnabled(false);
				ti_symbol.setEnabled(false);
			} else {
				// Every tool item is loaded from the selected set's Info, so switching the
				// selection shows that set's own style, width, curve type and symbol.
				CurveDefinitionX.Info info = CurveDefinitionXComposite.this.input.getInfo(ds);
				ti_style.setEnabled(true);
				ti_style.setStyleIndex(info.style_index);
				ti_line_width.setEnabled(true);
				ti_line_width.setLineWidth(info.line_width);
				ti_curve_type.setEnabled(true);
				ti_curve_type.setCurveType(info.curve_type);
				ti_symbol.setEnabled(hasSymbol(info.curve_type));
				ti_symbol.setSymbolId(info.symbol);
			}
		}

		public void selectionChanged(SelectionChangedEvent event) {
			super.selectionChanged(event);
			updateToolBar();
		}
		
		/**
		 * Checking or unchecking data sets can empty the definition's data set list, so the
		 * enclosing composite revalidates after each change.
		 */
		public void checkStateChanged(CheckStateChangedEvent event) {
			super.checkStateChanged(event);
			CurveDefinitionXComposite.this.validate();
		}
		
		protected void setAllChecked(boolean all) {
			super.setAllChecked(all);
			CurveDefinitionXComposite.this.validate();
		}

	}

	private DSLComposite dsl_1;
	private Button rb_y;
	private Button rb_y2;
	private CurveDefinitionX input;
	private CLabel lbl_error;
	/**
	 * Protected so a subclass can turn a combo index back into a data set. It is null until
	 * setInput runs.
	 */
	protected RTXData data;

	public CurveDefinitionXComposite(Composite p) {
		this(p, "obj48/curves.png", MSG.X_usage);
	}

	public CurveDefinitionXComposite(Composite p, String img, String text) {
		super (p, img, text);

		Composite c = new Composite(this, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Group g = new Group(c, SWT.NONE);
		g.setText(MSG.ENV_axis);
		g.setLayout(new GridLayout(2, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Called from this constructor, so an override runs before the subclass's own field
		// initializers and constructor body.
		createAxisGroup(g);
		
		dsl_1 = new DSLComposite(c);
		dsl_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		lbl_error = new CLabel(this, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// gl is a default GridLayout with one column, so the error label spans one column.
		gd.horizontalSpan = gl.numColumns;
		lbl_error.setLayoutData(gd);
	}

	protected void createAxisGroup(Group g) {
		rb_y = new Button(g, SWT.RADIO);
		rb_y.setText(MSG.ENV_primaryYAxis);
		rb_y.addSelectionListener(this);
		rb_y.setImage(VIMG.Get("obj16/axis_y.gif"));

		rb_y2 = new Button(g, SWT.RADIO);
		rb_y2.setText(MSG.ENV_secondaryYAxis);
		rb_y2.addSelectionListener(this);
		rb_y2.setImage(VIMG.Get("obj16/axis_y2.gif"));
	}
	
	public CurveDefinitionX getInput() {
		return input;
	}

	public void setInput(CurveDefinitionX def, RTXData d) {
		this.input = def;
		this.data = d;
		rb_y.setSelection(def.isAlongYAxis());
		rb_y2.setSelection( ! def.isAlongYAxis());
		// The list is given the definition's own data set collection, so checking or unchecking
		// rows acts on the definition directly.
		dsl_1.setInput(def.getDataSets(), d);
		validate();
	}
	
	/**
	 * Only an empty data set list counts as an error here. A subclass can run this check first and
	 * then add its own.
	 */
	protected void validate() {
		String msg = null;
		if (input.getDataSets().size() == 0) {
			msg = MSG.X_errorNoValues;
		} 
		setError(msg);
	}
	
	protected void setError(String msg)  {
		// Toolkit.NotNull turns a null message into a value the label accepts. The image is then
		// cleared or set to the shared error icon.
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
		if (src == rb_y) {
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
