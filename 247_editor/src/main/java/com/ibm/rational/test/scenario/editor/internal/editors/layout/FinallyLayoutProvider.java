/*
 * Edit pane for a finally block with a single field: a labelled one-line text that reads and
 * writes the block's name. The field reads the current selection each time, so setInput has
 * nothing to store.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBFinally;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class FinallyLayoutProvider extends AbstractScenarioElementLayoutProvider
{
    private FinallyNameField m_fName;
    
    /**
     * The text field gets its value from the selected CBFinally and writes edits back to it,
     * trimming surrounding whitespace before setting the name.
     */
    private class FinallyNameField extends TextAttributeField
	{
		public FinallyNameField() { super(FinallyLayoutProvider.this); }

// text attribute field implementation ////////////////////////////////////////////////////////////

		public String getTextValue() { return getFinally().getName(); }
		public void setTextValue(String string) { getFinally().setName(string.trim()); }
		public String getFieldName() { return"FINALLY_LABEL"; }

		/**
		 * Two-column layout with the label in the first column and a flat single-line text in the
		 * second.
		 */
		void createControl(Composite details)
		{
			FinallyLayoutProvider.this.setLayout(details, 2);
			createLabel(details, Messages.FNLY_LAY_FINALLY, 1);
			createControl(details, SWT.FLAT | SWT.SINGLE, 1);
		}
	}
	
	protected void createControls(Composite parent) 
	{
        m_fName = new FinallyNameField();
        m_fName.createControl(getDetails());
	}
	
	/**
	 * Nothing is cached here, because the name field calls getFinally, which reads the current
	 * selection on each access.
	 */
	protected boolean setInput(CBActionElement element) 
	{
		return true;
	}
	
    /**
     * The cast assumes the current selection is a CBFinally.
     */
    public CBFinally getFinally()
    {
        return (CBFinally) getSelection();
    }
}
