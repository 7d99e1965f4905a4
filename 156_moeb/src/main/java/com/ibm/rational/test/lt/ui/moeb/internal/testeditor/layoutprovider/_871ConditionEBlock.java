/*
 * Edit block for a ConditionalStepContainer with two text sub-blocks: one edits the condition
 * name, the other edits the value of the first operand of the condition's expression.
 * createControl builds a four-column grid holding the name block, a spacer, a wrapping explanation
 * label and the part block. setModel stores the container and loads it into both sub-blocks. Every
 * keystroke writes back to the model and calls fireModelChanged. navigateTo routes field targets
 * to the matching sub-block.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GridLayoutRowHighlighter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Edit block for ConditionalStepContainer
 *
 */

public class _871ConditionEBlock extends AbstractEditorBlock {
	/**
	 * Set by setModel; both anonymous sub-blocks read this outer field instead of keeping their
	 * own copy, so they always act on the current container.
	 */
	private ConditionalStepContainer model;
	/**
	 * Holds the composite built by createControl and is null until then.
	 */
	private Control control;
	private AbstractSimpleTextEBlock eb_name = new AbstractSimpleTextEBlock ((IEditorBlock) this, 1) {
		public void setModel(Object model) {
			// The cast means any model that is not a ConditionalStepContainer fails here with a
			// ClassCastException.
			ConditionalStepContainer m = (ConditionalStepContainer) model;
			dml_text.setTextUnlistened (m.getConditionName());
		}
		public Object getModel() {
			return _871ConditionEBlock.this.model;
		}
		
		@Override
		protected String getLabelText() {return MSG._871_ConditionName_label;}
		
		@Override
		public void modifyText(ModifyEvent e) {
			String t = text.getText();
			// The name is written into the model on each modification, not on focus loss, and
			// listeners are then notified.
			_871ConditionEBlock.this.model.setConditionName(t);
			fireModelChanged(_871ConditionEBlock.this.model);
		}
	};
	private AbstractSimpleTextEBlock eb_part = new AbstractSimpleTextEBlock ((IEditorBlock) this, 1) {
		public void setModel(Object model) {
			ConditionalStepContainer m = (ConditionalStepContainer) model;
			// Assumes the expression has at least one operand, that operand 0 is a TestParameter
			// and that its value is a String; otherwise this indexing or casting throws.
			TestParameter p = (TestParameter) m.getExpression().getOperands().get(0);
			dml_text.setTextUnlistened ((String) p.getVal());
			// Validating on load makes a stored empty value show the error as soon as the block is
			// filled.
			validate();
		}
		public Object getModel() {
			return _871ConditionEBlock.this.model;
		}
		
		@Override
		protected String getLabelText() {return MSG._871_ApplicationPart_label;}
		
		@Override
		public void modifyText(ModifyEvent e) {
			String t = text.getText();
			ConditionalStepContainer m = _871ConditionEBlock.this.model;
			// Operand 0 is looked up again on every edit, so if the expression's operand object is
			// replaced, later edits go to the new one.
			TestParameter p = (TestParameter) m.getExpression().getOperands().get(0);
			p.setVal(t);
			fireModelChanged(_871ConditionEBlock.this.model);
			// The empty value is still stored and announced; validation only flags it. For
			// example, clearing the field writes "" to the parameter and then sets the error.
			validate();
		}
		
		private void validate() {
			String t = text.getText();
			// Only a zero-length string counts as empty, so a single space clears the error.
			if (t.isEmpty())
				setError(MSG._871_ApplicationPart_error);
			else setError(null);
		}
	};
	
	/**
	 * @param parent
	 */
	public _871ConditionEBlock (IEditorBlock parent) {
		super(parent);
	}
	
	public void setFocus() {
		eb_name.text.setFocus();
	}
	
	/**
	 * Creates controls and binds them to the provided model.
	 * 
	 * @param parent the parent composite to put this widget too
	 * @param args the parameters (typically the model, the monitor controller, etc)
	 * @return the widget
	 */
	public Control createControl(Composite parent, Object ... args) {
		Composite p = new Composite (parent, SWT.NONE);
		p.setBackground (parent.getBackground());
		// Four columns without equal widths; the spacer and explanation labels span all four, so
		// each takes a row of its own between the two sub-blocks.
		GridLayout gl = new GridLayout (4, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		p.setLayout (gl);
		p.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
		control = p;
		
		eb_name.createControl (p);
		
		// spacer:
		{
			Label l = new Label (p, SWT.NONE);
			l.setBackground (p.getBackground());
			GridData gd = new GridData (SWT.FILL, SWT.FILL, true, false, 4, 1);
			// The spacer is 20 pixels high and fills the row horizontally, separating the name row
			// from the explanation.
			gd.heightHint = 20;
			gd.widthHint = 5;
			l.setLayoutData (gd);
		}
		
		{
			// SWT.WRAP, together with the horizontal fill and grab, lets the explanation text wrap
			// to the editor's width.
			Label l = new Label (p, SWT.WRAP);
			l.setBackground (p.getBackground());
			l.setText (MSG._871_explanation_label);
			l.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false, 4, 1));
		}
		
		eb_part.createControl (p);
		
		return control;
	}
	
	public Control getControl() {
		return control;
	}
	
	public void setModel(Object _model) {
		// eb_name is loaded before eb_part, and eb_part's load also runs its validation.
		model = (ConditionalStepContainer) _model;
		eb_name.setModel(model);
		eb_part.setModel(model);
	}
	public ConditionalStepContainer getModel() {
		return model;
	}
	
	public Object getAdapter (Class<?> adapter) {
		if (ConditionalStepContainer.class == adapter) return model;
		// TestStep is answered only when the container actually is a TestStep; any other adapter
		// request goes to the superclass.
		if (TestStep.class == adapter && model instanceof TestStep) return model;
		return super.getAdapter (adapter);
	}
	
	public boolean navigateTo(ITargetDescriptor target) {
        if (target instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor ft = (FieldTargetDescriptor) target;
            String fieldName = ft.getFieldName();
            
            // The literal field name of the condition name; the descriptor's offset and length
            // select that range in the name text.
            if (fieldName.equals("conditionName@Moeb")) {
            	// the condition name:
            	if (eb_name != null) {
            		eb_name.setFocus();
            		eb_name.setSelectedText(ft.getOffset(), ft.getLength());
            		return true;
            	}
            	
            } else if ((ft.getSecondaryTarget() instanceof TestParameter) &&
            		FieldDefinitions.isField(fieldName)) {
            	// a field id:
            	
            	FieldDefinitions.ParseResult r = FieldDefinitions.parseFieldId(fieldName, model);
            	// The field id is parsed against this model, and a result with exactly two
            	// elements is taken as pointing at the application-part operand. Any other result
            	// falls through to false.
            	if (r != null && r.elements != null && r.elements.length == 2) {
            		// found the destination block:
            		eb_part.setFocus();
            		eb_part.setSelectedText(ft.getOffset(), ft.getLength());
            		return true;
            	}
            }
            // A FieldTargetDescriptor that matches neither case stops here with false and is not
            // passed to the superclass; only other target kinds reach super.navigateTo.
            return false;
        }
        return super.navigateTo(target);
	}
	
	protected void highlightRow (Control a_control_from_row, boolean highlight) {
		// The row is found from the given control within its parent's grid.
		GridLayoutRowHighlighter.highlightRow(a_control_from_row, a_control_from_row.getParent(), highlight);
	}
}
