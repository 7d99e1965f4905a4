/*
 * Edits a range expected expression with a min bracket button and value editor, a fixed " .. "
 * separator, and a max value editor and bracket button, all placed by a custom layout. Each
 * bracket button keeps its include flag as a Boolean in its widget data, shows it as a bracket,
 * and flips it on each click. setEV and createEContents may come in either order, because both end
 * in updateContents. doApply writes the flags to the EVExpRange and then has the two nested
 * editors apply their values.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;

public class ExtEVRangeEditor extends ExtEVEditor {

	public class ExtendedRangeLayout extends Layout {

        /**
         * When both hints are given they are returned unchanged. Otherwise the width is the sum of
         * the min part, separator and max part, and the height is the min button's, e.g. 90 + 20 +
         * 90 gives 200 wide.
         */
        protected Point computeSize(Composite cp, int wHint, int hHint, boolean force) {
            if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
            	return new Point(wHint, hHint);
            }
            
            Point btminSize = ere_bt_min.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            Point minSize = cpmin.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            Point maxSize = cpmax.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            Point lblSize = lbl.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
            
            return new Point(minSize.x + maxSize.x + lblSize.x, btminSize.y);
        }
        
        /**
         * Places the min part, the separator label and the max part side by side;
         * the min and max parts share the width left by the label equally.
         */
        protected void layout(Composite cp, boolean force) {
            Rectangle bounds = cp.getClientArea();
            Point lblSize = lbl.computeSize(SWT.DEFAULT,SWT.DEFAULT,force);
            
            int x = 0;
            // Integer division: for a 201-pixel area and a 20-pixel label each part gets 90, and
            // the leftover pixel stays empty at the right edge.
            int wedit = (bounds.width - lblSize.x) / 2;
            
            cpmin.setBounds(x, 0, wedit, bounds.height);
            x += wedit;
            
            // The separator is placed so its bottom meets the bottom of the client area.
            lbl.setBounds(x, bounds.height - lblSize.y, lblSize.x, bounds.height);
            x += lblSize.x;
            cpmax.setBounds(x, 0, wedit, bounds.height);
        }
	}
	
	Composite compo = null;
	Composite cpmin = null;
	Composite cpmax = null;
	Button ere_bt_min = null;
	ExtEVNativeEditor ere_txt_min = null;
	Label lbl = null;
	Button ere_bt_max = null;
	ExtEVNativeEditor ere_txt_max = null;
	EVExpRange evexp = null;
	
	String temporarysave_txt_min = null;
	String temporarysave_txt_max = null;
	/**
	 * Flags captured when the bracket buttons are disposed and read by getIncludeMin and
	 * getIncludeMax. setEV resets them to null so a new expression doesn't inherit old flags.
	 */
	Boolean temporarysave_bt_min = null;
	Boolean temporarysave_bt_max = null;
	
	/**
	 * Set when createEContents starts. doApply and doCancel do nothing before then, since the
	 * widgets and nested editors are still null.
	 */
	boolean created = false;
	
	public ExtEVRangeEditor( IEditorBlock _model) {
		super(_model);
	}
	
	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpRange)
			evexp = (EVExpRange) exp;
		else
			evexp = null;
		
		temporarysave_txt_min = null;
		temporarysave_txt_max = null;
		temporarysave_bt_min = null;
		temporarysave_bt_max = null;
		
		// Pushes the new expression into the widgets if they already exist.
		updateContents();
	}

	public ExpectedExpression getEV() {
		return evexp;
	}

	protected void updateContents() {
		// Before createEContents, or after disposal, there is nothing to fill. createEContents
		// calls this again at its end.
		if(compo==null || compo.isDisposed()) {
			return;
		}

		if(evexp==null) {
			return;
		}
		
		// An included bound shows its bracket facing inward, "[" for min and "]" for max. An
		// excluded bound shows the bracket reversed.
		ere_bt_min.setText((evexp.getIncludeMin().booleanValue())?"[":"]");
		ere_bt_min.setData(new Boolean(evexp.getIncludeMin().booleanValue()));
		ere_bt_max.setText((evexp.getIncludeMax().booleanValue())?"]":"[");
		ere_bt_max.setData(new Boolean(evexp.getIncludeMax().booleanValue()));

		ere_txt_min.setEV(evexp.getMin());
		ere_txt_max.setEV(evexp.getMax());
	}
	
	protected Composite createEContents(Composite parent) {
		created = true;
		compo = new Composite(parent, SWT.NONE);
		compo.setLayout(new ExtendedRangeLayout());
		
		/*
		 * Min part: bracket button followed by the min value editor
		 */
		cpmin = new Composite(compo, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cpmin.setLayout(gl);
		
		// Create the bracket button
		ere_bt_min = new Button(cpmin,SWT.PUSH);
		ere_bt_min.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Starts as included until updateContents reads the model.
		ere_bt_min.setData(new Boolean(true));
		ere_bt_min.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				Object obj = ere_bt_min.getData();
				// When the data is a Boolean the flag flips and the text follows the new value.
				// For example, included true becomes false and the text turns to "]".
				boolean res = true;
				if (obj instanceof Boolean) {
					res = ((Boolean) obj).booleanValue();
					ere_bt_min.setData(new Boolean(!res));
				} else 
					ere_bt_min.setData(new Boolean(true));
				ere_bt_min.setText(!res?"[":"]");
			}
		});
		
		ere_bt_min.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		
		ere_bt_min.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Arrow-next traversal from the min button isn't passed to the extended-editor
				// handler, while other traversals are.
				if (e.detail != SWT.TRAVERSE_ARROW_NEXT)
					extendedEditorTraverseListener(e);
			}
		});
		
		ere_bt_min.addDisposeListener(new DisposeListener() {
			// Saves the flag just before the button goes away so getIncludeMin can still answer. A
			// non-Boolean value is saved as included.
			public void widgetDisposed(DisposeEvent e) {
				if(e.widget != ere_bt_min) return;
				Object obj = ere_bt_min.getData();
				boolean res = true;
				if (obj instanceof Boolean) {
					res = ((Boolean) obj).booleanValue();
					temporarysave_bt_min = new Boolean(res);
				} else 
					temporarysave_bt_min = new Boolean(true);
			}
		});

		// Create the editor value
		ere_txt_min = new ExtEVNativeEditor(model);
		ere_txt_min.setCanChangeOperator(false);
		Composite cpeditor = ere_txt_min.createContents(cpmin);
		cpeditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		ere_txt_min.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		
		/*
		 * Max part: max value editor followed by the bracket button
		 */
		lbl = new Label(compo, SWT.NONE);
		lbl.setText(" .. ");
		

		cpmax = new Composite(compo, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cpmax.setLayout(gl);
	
		// create the editor
		ere_txt_max = new ExtEVNativeEditor(model);
		ere_txt_max.setCanChangeOperator(false);
	
		cpeditor = ere_txt_max.createContents(cpmax);
		cpeditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		ere_txt_max.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});

		// create the bracket button
		ere_bt_max = new Button(cpmax,SWT.PUSH);
		GridData gd_max = new GridData(GridData.FILL_VERTICAL);
		ere_bt_max.setLayoutData(gd_max);
		ere_bt_max.setData(new Boolean(true));
		ere_bt_max.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				Object obj = ere_bt_max.getData();
				// Same flip as the min button with mirrored brackets: included true becomes false
				// and the text turns to "[".
				boolean res = true;
				if (obj instanceof Boolean) {
					res = ((Boolean) obj).booleanValue();
					ere_bt_max.setData(new Boolean(!res));
				} else 
					ere_bt_max.setData(new Boolean(true));
				ere_bt_max.setText(res?"[":"]");
			}
		});
		
		ere_bt_max.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		
		ere_bt_max.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Arrow-previous traversal from the max button isn't forwarded, while other
				// traversals are.
				if (e.detail != SWT.TRAVERSE_ARROW_PREVIOUS)
					extendedEditorTraverseListener(e);
			}
		});
		
		ere_bt_max.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if(e.widget != ere_bt_max) return;
				Object obj = ere_bt_max.getData();
				boolean res = true;
				if (obj instanceof Boolean) {
					res = ((Boolean) obj).booleanValue();
					temporarysave_bt_max = new Boolean(res);
				} else 
					temporarysave_bt_max = new Boolean(true);
			}
		});
		
		// Fills the new widgets from any expression set before creation.
		updateContents();
		return compo;
	}


	public void doApply() {
		if(!created) return;
		// Flags come from the buttons or, once those are disposed, from the values saved at
		// disposal.
		evexp.setIncludeMin(getIncludeMin());
		evexp.setIncludeMax(getIncludeMax());
		
		ere_txt_min.doApply();
		ere_txt_max.doApply();
	}

	public Boolean getIncludeMin() {
		// Fallback order is the live button data, then the value saved on dispose, then included.
		if(ere_bt_min==null || ere_bt_min.isDisposed()) {
			if(temporarysave_bt_min!=null) return temporarysave_bt_min;
			else
				return new Boolean(true);
		}
			
		return (Boolean) ere_bt_min.getData();
	}
	
	public Boolean getIncludeMax() {
		if(ere_bt_max==null || ere_bt_max.isDisposed()) {
			if(temporarysave_bt_max!=null) return temporarysave_bt_max;
			else
				return new Boolean(true);
		}
			
		return (Boolean) ere_bt_max.getData();
	}


	public void doCancel() {
		if(!created) return;
		ere_txt_min.doCancel();
		ere_txt_max.doCancel();
		// Restores the brackets from the model with the same mapping as updateContents.
		ere_bt_min.setText((evexp.getIncludeMin().booleanValue())?"[":"]");
		ere_bt_min.setData(new Boolean(evexp.getIncludeMin().booleanValue()));
		ere_bt_max.setText((evexp.getIncludeMax().booleanValue())?"]":"[");
		ere_bt_max.setData(new Boolean(evexp.getIncludeMax().booleanValue()));
	}

	public boolean haveChange() {
		if(evexp!=null) {
			// A change is any flag that differs from the model, or a pending change in either
			// nested editor. With no expression there is none.
			if(
					!evexp.getIncludeMin().equals(getIncludeMin()) || 
					!evexp.getIncludeMax().equals(getIncludeMax()) || 
					ere_txt_min.haveChange() || 
					ere_txt_max.haveChange()
				) 
				return true;
			return false;
		}
		return false;
	}
	
	public boolean hasFocus() {
		// True when any of the range's own widgets or either nested editor holds focus, before
		// falling back to the base check.
		if(	isFocusControl(compo) 		|| 
			isFocusControl(cpmin) 		||
			isFocusControl(cpmax) 		||
			isFocusControl(lbl) 		||
			isFocusControl(ere_bt_min)	|| 
			isFocusControl(ere_bt_max)	||
			((ere_txt_min!=null) && ere_txt_min.hasFocus()) ||
			((ere_txt_max!=null) && ere_txt_max.hasFocus()) )
				return true;
		return super.hasFocus();
	}

	public void setFocus() {
		// Focus goes to the min value editor, which requires createEContents to have run.
		ere_txt_min.setFocus();
	}


}
