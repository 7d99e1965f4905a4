/*
 * Edits a VarAssignment as a label, a trim-value checkbox and a composite holding a
 * data-correlating text field. createControl builds the widgets and widens the parent's grid if
 * needed. setModel(VarAssignment) has to follow it: it syncs the checkbox and builds the text
 * field inside cmp_value. Toggling the checkbox writes the model's trim flag, enables or greys the
 * field, then notifies the registered Listeners and the LayoutProviderAdapterEBlock. The generic
 * setModel(Object) throws, so callers must use the typed overload.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.StringTextTypeVarAssignment;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class VarAssignmentEBlock extends AbstractEditorBlock implements DisposeListener, SelectionListener, ISelectionChangedListener {
	
	public static interface Listener {
		void valueEditorChanged(VarAssignmentEBlock source);
	}
	
	/**
	 * Captured in setModel and read by createTextValueEditor for the field's initial state,
	 * instead of the model's live flag.
	 */
	private boolean isVarTrimValue;
	private VarAssignment model;
	/**
	 * Set to cmp_value, so getControl and setFocus act on the value composite, not on the label or
	 * checkbox.
	 */
	private Control control;
	private boolean edit_operator;
	private String editor_id;
	private Label label;
	private Composite cmp_value;
	private ArrayList<Listener> listeners;
	private DataCorrelatingTextAttrField trimTextValue; // DataCorrelating Widget
	protected Button trimCheckBox;
	private Color save_fg;

	public VarAssignmentEBlock(IEditorBlock parent, boolean _edit_operator) {
		super(parent);
		this.edit_operator = _edit_operator;
	}

	public void addListener(Listener l) {
		if ( listeners==null )
			listeners = new ArrayList<Listener>();
		listeners.add(l);
	}

	public void removeListener(Listener l) {
		if ( listeners!=null ) {
			listeners.remove(l);
		}
	}

	@Override public String getEditorId() {
		return this.editor_id;
	}
	
	public void setEditorId(String eid) {
		this.editor_id = eid;
	}

	public void setFocus() {
		this.control.setFocus();
	}

	@Override public Control createControl(Composite parent, Object... args) {

		Object grid = parent.getLayout();
		boolean set_layout = false;
		// For example, with edit_operator true 4 columns are needed: a parent GridLayout with 2
		// columns is replaced by a 4-column layout with zero margins and a 16-pixel left margin,
		// while one with 5 columns is kept; any other layout is always replaced.
		int expected_column = edit_operator ? 4 : 3;
		if ( grid instanceof GridLayout ) {
			GridLayout gl = (GridLayout)grid;
			set_layout = gl.numColumns < expected_column;
		}else {
			set_layout = true;
		}
		if ( set_layout ) {
			GridLayout gl = new GridLayout(expected_column, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			gl.marginLeft = 16;
			parent.setLayout(gl);
		}
		
		label = new Label(parent, SWT.NONE);
		label.setBackground(parent.getBackground());
		
		//	CheckBox Part
		this.trimCheckBox = new Button(parent, SWT.CHECK);
		trimCheckBox.setText(MSG.UIAttribute_VarAssignmentTrimValue);
		trimCheckBox.setToolTipText(MSG.VarAssignment_ExtractValue_ToolTip);
		this.trimCheckBox.setBackground(parent.getBackground());
		this.trimCheckBox.addSelectionListener(this);
		

		// Value
		this.cmp_value = new Composite(parent, SWT.NONE);
		cmp_value.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(1, false);
		gl.marginBottom = 0;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cmp_value.setLayout(gl);
		// The value composite grabs space in both directions so the text field inside it can grow.
		cmp_value.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));
		
		this.control = cmp_value;
		return this.control;
	}

	public void dispose() {
		// Disposing cmp_value fires the dispose listener added in createTextValueEditor, which
		// disposes the field and sets it to null, so the check below then skips it.
		cmp_value.dispose();
		if (trimTextValue != null) {
			trimTextValue.dispose();
			trimTextValue = null;
		}
		if (this.trimCheckBox != null) {
			this.trimCheckBox.dispose();
		}
		if (this.label != null) {
			this.label.dispose();
		}
	}

	@Override public Control getControl() {
		return this.control;
	}

	@Override public void setModel(Object _model) {
		throw new Error("uses setModel(,,)");
	}
	
	/**
	 * createControl must have run first, because the checkbox and cmp_value are used here.
	 */
	public void setModel( VarAssignment varModel ) {
		this.model = varModel;
		isVarTrimValue = model.isTrimValue(); //keep initial value for the value editor
		updateCheckBox();
		updateTextValueEditor();
	}

	private void updateCheckBox() {
		trimCheckBox.setSelection(model.isTrimValue());
		if (trimCheckBox.getSelection()) {
			trimCheckBox.setEnabled(trimCheckBox.getSelection());
		}
	}
	
	@Override public void widgetDisposed(DisposeEvent e) {
	}

	@Override public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override public void widgetSelected(SelectionEvent e) {
		// checkbox widgetSelected
		Object src = e.getSource();
		if ( src==trimCheckBox ) {
			boolean new_chk = trimCheckBox.getSelection();
			// The model flag is written before the listeners and modelChanged run, so they see the
			// new value.
			model.setTrimValue(new_chk);
			trimTextValue.getControl().setEnabled(new_chk);
			trimCheckBox.setSelection(new_chk);
			if (new_chk) {
				trimTextValue.getControl().setForeground(save_fg);
				trimTextValue.getControl().setFocus();
			}else {
				// The normal foreground is captured only once, before the first greying, so a
				// later call cannot capture the grey colour.
				if (save_fg == null) {
					save_fg = trimTextValue.getControl().getForeground();
				}
				trimTextValue.getControl().setForeground(trimTextValue.getControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			}
		    fireValueEditorChanged();
			modelChanged();
			trimTextValue.getControl().addDisposeListener(new DisposeListener() {
				
				@Override public void widgetDisposed(DisposeEvent e) {
					if (trimTextValue != null) {
						trimTextValue.dispose();
						trimTextValue = null;
					}					
				}
			});
			return;
		}
		throw new Error("unhandled source: " + src);
		
	}

	protected void modelChanged() {
		// The cast assumes a LayoutProviderAdapterEBlock is reachable through getAdapter; it is
		// told that this block changed the model.
		LayoutProviderAdapterEBlock p = (LayoutProviderAdapterEBlock)getAdapter(LayoutProviderAdapterEBlock.class);
		p.fireModelChanged(this);
	}

	@Override public void selectionChanged(SelectionChangedEvent event) {
	}
	//after trimCheckbox change
	private void fireValueEditorChanged() {
		if ( this.listeners==null )
			return;
		// Iterating over an array copy lets listeners change the list while they are being
		// notified.
		for ( Listener l : this.listeners.toArray(new Listener[0]) ) {
			l.valueEditorChanged(this);
		}
	}

	private void updateTextValueEditor() {
		// The field reference is replaced by the one createTextValueEditor builds into cmp_value.
		trimTextValue = null;
		Composite parent = this.cmp_value;
		createTextValueEditor(parent);
		this.cmp_value.layout(true);
		// The label starts top-aligned, matching the multi-line case in
		// styledTextLineNumberChanged.
		this.label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
	}

	private void createTextValueEditor(Composite parent) {
		ExtLayoutProvider lp = (ExtLayoutProvider) getAdapter(ExtLayoutProvider.class);
		LayoutProviderAdapterEBlock adp = (LayoutProviderAdapterEBlock) getAdapter(LayoutProviderAdapterEBlock.class);
		VarAssignment varModel = model;
		
		StringTextTypeVarAssignment field = null;
		field = new StringTextTypeVarAssignment(lp, true, varModel, adp) {
			// A multi-line value pins the label to the top-left; a single-line value clears its
			// layout data; the parent is then laid out again.
			@Override protected void styledTextLineNumberChanged(boolean multi_line) {
				if (multi_line){
					VarAssignmentEBlock.this.label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
				}else {
					VarAssignmentEBlock.this.label.setLayoutData(null);
				}
				VarAssignmentEBlock.this.label.getParent().layout();
			}
		};
		
		field.createControl(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL, 1);
		trimTextValue = field;
		// greyed and disabled while trimming is off
		if (isVarTrimValue ) {
			// The saved colour is restored only if it was captured by an earlier greying.
			if ( save_fg != null) {
				trimTextValue.getControl().setForeground(save_fg);
			}
		}else {
			if (save_fg == null) {
				save_fg = trimTextValue.getControl().getForeground();
			}
			trimTextValue.getControl().setForeground(trimTextValue.getControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			trimTextValue.getControl().setEnabled(false);
		}
		// When cmp_value is disposed, the field is disposed with it and the reference set to null,
		// so later null checks skip it.
		parent.addDisposeListener(new DisposeListener() {
			
			@Override public void widgetDisposed(DisposeEvent e) {
				if (trimTextValue != null) {
					trimTextValue.dispose();
					trimTextValue = null;
				}					
			}
		});
		field.modelElementChanged(false);
	}

	@Override public Object getModel() {
		return this.model;
	}

}
