/*
 * Edits a datapool range expected expression, where two bracket buttons and two column combos give
 * a range between two datapool columns. Each bracket marks its bound as included or excluded. A
 * custom layout places a link to the datapool first, then the lower-bound group, a " .. " label
 * and the upper-bound group. Each bracket button keeps its inclusion flag as a Boolean in its
 * widget data. Dispose listeners and combo selections copy values into temporary fields, so the
 * getters still answer after the widgets are gone. doApply copies the getters' values into the
 * expression, doCancel resets the brackets from it, and haveChange compares the two.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class ExtEVDatapoolRangeEditor extends ExtEVEditor {

	/**
	 * Lays out the range row horizontally by reading the outer class's widgets directly, so it
	 * only works once createEContents has built all of them.
	 */
	public class ExtendedRangeLayout extends Layout {

		protected Point computeSize(Composite cp, int wHint, int hHint, boolean force) {
			// With either hint unset, the width is the sum of the preferred widths of the link,
			// both groups and the label, and the height is the lower bracket button's preferred
			// height; when both hints are given they are returned unchanged.
			if (wHint == SWT.DEFAULT || hHint == SWT.DEFAULT) {
				Point btminSize = ere_bt_min.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
				Point minSize = cpmin.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
				Point maxSize = cpmax.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
				Point lblSize = lbl.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
				Point dlinkSize = dlink.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
				return new Point(minSize.x + maxSize.x+lblSize.x+dlinkSize.x,btminSize.y);
			}
			return new Point(wHint, hHint);
		}

		protected void layout(Composite cp, boolean force) {
			Rectangle bounds = cp.getClientArea();
			Point lblSize = lbl.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
			Point dlinkSize = dlink.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
			int x = 0;
			// The link keeps its preferred width; its top is offset by half the spare height,
			// though it is given the full client height.
			dlink.setBounds(x,(bounds.height-dlinkSize.y)/2,dlinkSize.x,bounds.height);
			x += dlinkSize.x;
			// The two groups share equally the width left after the link and label: client width
			// 300, label 20 and link 60 give 110 each, placing the link at 0, the lower group at
			// 60, the label at 170 and the upper group from 190 to 300; with an odd remainder the
			// last pixel stays empty.
			int wedit = (bounds.width-lblSize.x-dlinkSize.x)/2;
			cpmin.setBounds(x,0,wedit,bounds.height);
			x += wedit;
			// The label's top is placed so that its preferred height ends at the bottom edge.
			lbl.setBounds(x,bounds.height-lblSize.y,lblSize.x,bounds.height);
			x += lblSize.x;
			cpmax.setBounds(x,0,wedit,bounds.height);
		}
	}

	Composite compo = null;
	
	Composite cpmin = null;
	Composite cpmax = null;
	
	Link dlink = null;

	Button ere_bt_min = null;
	Combo c_column_min;

	Label lbl = null;
	Button ere_bt_max = null;
	Combo c_column_max = null;

	EVExpDatapoolRange evexp = null;
	
	/**
	 * Values kept for use after the widgets are disposed: the text from the last combo list
	 * selection and the bracket flags captured on disposal; null means nothing was saved, and
	 * setEV clears all four.
	 */
	String temporarysave_txt_min = null;
	String temporarysave_txt_max = null;
	Boolean temporarysave_bt_min = null;
	Boolean temporarysave_bt_max = null;
	
	/**
	 * Set once the contents are built; doApply and doCancel do nothing before that.
	 */
	boolean created = false;
	
	public ExtEVDatapoolRangeEditor(IEditorBlock _model) {
		super(_model);
	}

	
	@Override
	public void setEV(ExpectedExpression exp) {
		if (exp instanceof EVExpDatapoolRange)
			this.evexp = (EVExpDatapoolRange)exp;
		else
			this.evexp = null;
		
		this.temporarysave_txt_min = null;
		this.temporarysave_txt_max = null;
		this.temporarysave_bt_min = null;
		this.temporarysave_bt_max = null;
		
		updateContents();
	}

	
	@Override
	public ExpectedExpression getEV() {
		return this.evexp;
	}
	
	protected void updateContents() {
		// Before creation or after disposal there are no widgets to fill.
		if (compo==null || compo.isDisposed()) return;
		if (this.evexp==null) return;
		// An included lower bound shows "[" and an included upper bound shows "]", an excluded
		// bound shows the bracket facing the other way, and the flag itself goes into the widget
		// data.
		this.ere_bt_min.setText(this.evexp.getIncludeMin().booleanValue() ? "[" : "]");
		this.ere_bt_min.setData(new Boolean(this.evexp.getIncludeMin().booleanValue()));
		this.ere_bt_max.setText(this.evexp.getIncludeMax().booleanValue() ? "]" : "[");
		this.ere_bt_max.setData(new Boolean(this.evexp.getIncludeMax().booleanValue()));
		this.c_column_min.setText(this.evexp.getColumn());
		this.c_column_max.setText(this.evexp.getColumnMax());
	}

	
	
	protected Composite createEContents(Composite parent) {
		this.created = true;
		compo = new Composite(parent, SWT.NONE);
		compo.setLayout(new ExtendedRangeLayout());
		
		dlink = new Link(compo,SWT.NONE);
		dlink.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected (SelectionEvent e) {
				// The block model must be a CheckBlock; with no datapool attached, the click does
				// nothing.
				CheckBlock tc = (CheckBlock) model.getModel();
				if (tc.getDatapool()!=null) {
					FileEditorInput input = new FileEditorInput(tc.getDatapool().getIFile());
					try {
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						// Opens the datapool file in the editor with this id; if that fails, the
						// error is logged with the file's path.
						page.openEditor(input, "com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor");
					} catch (PartInitException x) {
						Log.log(Log.TSUI0019E_CANNOT_OPEN_STUB_EDITOR,x,tc.getDatapool().getIFile().getFullPath().toPortableString());
					}
				}
			}
		});
		
		cpmin = new Composite(compo, SWT.NONE);
		{
			GridLayout gl = new GridLayout(2, false);
			gl.marginHeight=0;
			gl.marginWidth=0;
			cpmin.setLayout(gl);
		}			

		
		ere_bt_min = new Button(cpmin, SWT.PUSH);
		ere_bt_min.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Starts as included until updateContents copies in the expression's flag.
		ere_bt_min.setData(new Boolean(true));
		ere_bt_min.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected (SelectionEvent e) {
				super.widgetSelected(e);
				Object obj = ere_bt_min.getData();
				boolean res = true;
				if (obj instanceof Boolean)
				{
					// Flips the stored flag and shows the bracket for the new value, so data true
					// showing "[" becomes false showing "]".
					res = ((Boolean)obj).booleanValue();
					ere_bt_min.setData(new Boolean(!res));
				}
				else
					ere_bt_min.setData(new Boolean(true));

				ere_bt_min.setText(!res ? "[" : "]");
			}
		});
		ere_bt_min.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		ere_bt_min.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Every traversal except arrow-next goes to the shared handler; arrow-next is left
				// to the button.
				if (e.detail != SWT.TRAVERSE_ARROW_NEXT)
					extendedEditorTraverseListener(e);
			}
		});
		ere_bt_min.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Saves the flag as the button goes, so getIncludeMin can still return it
				// afterwards; non-Boolean data saves true.
				if (e.widget != ere_bt_min) return;
				Object obj = ere_bt_min.getData();
				boolean res = true;
				if (obj instanceof Boolean)
				{
					res = ((Boolean)obj).booleanValue();
					temporarysave_bt_min = new Boolean(res);
				}
				else
					temporarysave_bt_min = new Boolean(true);
			}
		});
		
		c_column_min = new Combo(cpmin,SWT.NONE);
		c_column_min.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c_column_min.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only a list selection is saved here; typed text is read from the combo while the
				// combo exists.
				temporarysave_txt_min = c_column_min.getText();
			}
		});
		

		lbl = new Label(compo,SWT.NONE);
		lbl.setText(" .. ");

		
		
		
		cpmax = new Composite(compo, SWT.NONE);
		{
			GridLayout gl = new GridLayout(2, false);
			gl.marginHeight=0;
			gl.marginWidth=0;
			cpmax.setLayout(gl);
		}			

		
		c_column_max = new Combo(cpmax,SWT.NONE);
		c_column_max.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		c_column_max.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				temporarysave_txt_max = c_column_max.getText();
			}
		});
		
		ere_bt_max = new Button(cpmax,SWT.PUSH);
		GridData gd_max = new GridData(GridData.FILL_VERTICAL);
		ere_bt_max.setLayoutData(gd_max);
		ere_bt_max.setData(new Boolean(true));
		
		ere_bt_max.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected (SelectionEvent e) {
				super.widgetSelected(e);
				Object obj = ere_bt_max.getData();
				boolean res = true;
				if (obj instanceof Boolean)
				{
					res = ((Boolean)obj).booleanValue();
					ere_bt_max.setData(new Boolean(!res));
				}
				else
					ere_bt_max.setData(new Boolean(true));

				// The upper bracket is mirrored: a new flag of true shows "]" and false shows "[".
				ere_bt_max.setText(res ? "[" : "]");
			}
		});
		ere_bt_max.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		ere_bt_max.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Mirrors the lower button, with only arrow-previous kept away from the shared
				// handler.
				if (e.detail != SWT.TRAVERSE_ARROW_PREVIOUS)
					extendedEditorTraverseListener(e);
			}
		});
		ere_bt_max.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (e.widget != ere_bt_max) return;
				Object obj = ere_bt_max.getData();
				boolean res = true;
				if (obj instanceof Boolean)
				{
					res = ((Boolean)obj).booleanValue();
					temporarysave_bt_max = new Boolean(res);
				}
				else
					temporarysave_bt_max = new Boolean(true);
			}
		});
		
		CheckBlock tc = (CheckBlock) this.model.getModel();
		if (tc.getDatapool()!=null) {
			// Anchor tags make the Link show the name as a clickable hyperlink; both combos get
			// the same column names, and with no datapool they stay empty.
			dlink.setText("<a>"+tc.getDatapool().getName()+"</a>");
			String[] datapoolColumnNames = DatapoolAccess.getDatapoolColumnNames(tc.getDatapool());
			for(String s : datapoolColumnNames) {
				c_column_min.add(s);
				c_column_max.add(s);
			}
		}
		
		// Runs last because it needs every widget in place.
		updateContents();
		return compo;
	}


	public void doApply() {
		if (!this.created) return;
		// Requires an expression; each getter prefers the live widget, then the saved value, then
		// its default.
		this.evexp.setIncludeMin(this.getIncludeMin());
		this.evexp.setIncludeMax(this.getIncludeMax());
		this.evexp.setColumn(this.getColumnMin());
		this.evexp.setColumnMax(this.getColumnMax());
	}
	
	public Boolean getIncludeMin()
	{
		// Order of lookup: the live button data, then the value saved on disposal, then true.
		if (this.ere_bt_min!=null && !this.ere_bt_min.isDisposed())
			return (Boolean)this.ere_bt_min.getData();
		if (this.temporarysave_bt_min!=null)
			return this.temporarysave_bt_min;
		return new Boolean(true);
	}
	public Boolean getIncludeMax()
	{
		if (this.ere_bt_max!=null && !this.ere_bt_max.isDisposed())
			return (Boolean)this.ere_bt_max.getData();
		if (this.temporarysave_bt_max!=null)
			return this.temporarysave_bt_max;
		return new Boolean(true);
	}
	public String getColumnMin()
	{
		// Typed text counts while the combo exists; after disposal only a saved list selection is
		// returned, else the empty string.
		if (this.c_column_min!=null && !this.c_column_min.isDisposed())
			return this.c_column_min.getText();
		if (this.temporarysave_txt_min!=null)
			return this.temporarysave_txt_min;
		return "";
	}
	public String getColumnMax()
	{
		if (this.c_column_max!=null && !this.c_column_max.isDisposed())
			return this.c_column_max.getText();
		if (this.temporarysave_txt_max!=null)
			return this.temporarysave_txt_max;
		return "";
	}

	
	public void doCancel() {
		if (!this.created) return;
		// Only the brackets are reset; the combos keep their current text.
		this.ere_bt_min.setText(this.evexp.getIncludeMin().booleanValue() ? "[" : "]");
		this.ere_bt_min.setData(new Boolean(this.evexp.getIncludeMin().booleanValue()));
		this.ere_bt_max.setText(this.evexp.getIncludeMax().booleanValue() ? "]" : "[");
		this.ere_bt_max.setData(new Boolean(this.evexp.getIncludeMax().booleanValue()));
	}

	
	/**
	 * Returns false when all four values match the expression or there is none, true otherwise.
	 */
	public boolean haveChange() {
		if (this.evexp!=null) {
			// Goes through the getters, so after disposal the saved values are what gets compared.
			if (this.evexp.getIncludeMin().equals(this.getIncludeMin()) &&
				this.evexp.getIncludeMax().equals(this.getIncludeMax()) &&
				this.evexp.getColumnMax().equals(this.getColumnMax()) &&
				this.evexp.getColumn().equals(this.getColumnMin()) )
			{
				return false;
			}
			else
				return true;
		} else {
			return false;
		}
	}


	@Override
	public boolean hasFocus() {
		// Checks every widget of the range except the datapool link before falling back to the
		// inherited check.
		if (isFocusControl(this.compo) ||
			isFocusControl(this.cpmin) ||
			isFocusControl(this.cpmax) ||
			isFocusControl(this.lbl) ||
			isFocusControl(this.ere_bt_min) ||
			isFocusControl(this.ere_bt_max) ||
			isFocusControl(this.c_column_min) ||
			isFocusControl(this.c_column_max))
			return true;
		else
			return super.hasFocus();
	}

	
	@Override
	public void setFocus() {
		// Puts focus in the lower-bound column combo, which requires the contents to be built.
		c_column_min.setFocus();
	}
}
