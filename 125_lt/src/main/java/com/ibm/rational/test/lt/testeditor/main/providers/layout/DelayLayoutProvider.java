/*
 * Shows one editable delay-time field for a delay element. layoutControls builds the label and
 * field before calling the superclass, while refreshControls only delegates to the superclass. The
 * inner field class reads and writes the delay time and its units index directly on the selected
 * CBDelay. That delay comes from the provider's selection or, if that is null, from the first
 * element of the editor's current selection.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ThinkTimeField;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DelayLayoutProvider extends LtLayoutProvider {
	// our editable value fields
	DelayThinkTimeField m_fldThinkTime;

	protected static final String CMP_DELAY_TIME = "Delay-Time"; //$NON-NLS-1$
	
	// default delay time
	protected static final int DEF_DELAY = 1000;


	/**
	 * Inner class so its model accessors can reach getSelectedDelay on the enclosing provider,
	 * which it also passes to the superclass.
	 */
	class DelayThinkTimeField extends ThinkTimeField {
		DelayThinkTimeField(boolean _longNames, boolean _showHours) {
			super(DelayLayoutProvider.this, _longNames, _showHours);
		}

		protected long getLongModelValue() {
			// Precondition: the selection must be a CBDelay; otherwise getSelectedDelay returns
			// null and this throws NullPointerException.
			return getSelectedDelay().getDelayTime();
		}


		protected void setLongModelValue(long _value) {
			// Narrowing cast: values above Integer.MAX_VALUE wrap, e.g. 2147483648 is stored as
			// -2147483648.
			getSelectedDelay().setDelayTime((int) _value);
		}

		// override so we can add an accessibility Listener
		@Override
		public Control createControl(Composite _parent,	int _style, int _cols) {
			// Relies on the superclass returning a StyledText; the accessible name comes from the
			// same resource as the visible label.
			StyledText st = (StyledText) super.createControl(_parent, _style, _cols);
			st.getAccessible().addAccessibleListener(new AccessibleAdapter(LoadTestEditorPlugin.getResourceString("LBL_DELAY_TIME"))); //$NON-NLS-1$
			return st;
		}

		// override so we can override default properties text.
		public String getFieldName() {
			return "_FIELD_LT.delay.delay_time"; //$NON-NLS-1$
		}

		public String getAttributeName() {
			return "delay_time"; //$NON-NLS-1$
		}
		
		public String getAttributeLabel() {
			return LoadTestEditorPlugin.getResourceString("_FIELD_LT.delay.delay_time"); //$NON-NLS-1$
		}
		
		// these access the units variables
		protected int getUnits() {
			// The units choice is stored on the model as the selection index.
			return getSelectedDelay().getDelayTimeUnits();
		}
		protected void setUnits(int _selectionIndex) {
			getSelectedDelay().setDelayTimeUnits(_selectionIndex);
		}
	};


	public boolean layoutControls(CBActionElement selectedElement) {
		// The delay field is created before the superclass layout, so it comes first in the
		// details area; the superclass result is ignored and this always returns true.
		boolean result = drawDelay(getDetails(), true);
		super.layoutControls(selectedElement);
		return result;
	}

	private boolean drawDelay(Composite details, boolean filler) {
		if (filler) {
			// Two columns: the label in the first, the time control in the second.
			setLayout(details, 2);

			m_fldThinkTime = new DelayThinkTimeField(true, true);
			m_fldThinkTime.createLabel(details, LoadTestEditorPlugin.getResourceString("LBL_DELAY_TIME"), 1);	//$NON-NLS-1$
			m_fldThinkTime.createControl(details, SWT.FLAT | SWT.SINGLE, 1);

		}
		return true;
	}

	public boolean refreshControls(CBActionElement selectedElement) {
		super.refreshControls(selectedElement);
		return true;
	}

	protected CBDelay getSelectedDelay(){
		CBDelay theDelay = null;

		Object objSelected = getSelectedObject();
		// instanceof is already false for null, so any non-CBDelay selection yields null.
		if( objSelected != null && objSelected instanceof CBDelay )
			theDelay = (CBDelay) objSelected;
		
		return theDelay; 
	}
	// return the first element of the current selection
	protected Object getSelectedObject() {
		Object obj = getSelection();
		TestEditor testEditor = getTestEditor(); 
		// Falls back to the editor's selection only when the provider has none; an empty selection
		// leaves null.
		if (obj == null && testEditor != null) {
			IStructuredSelection selection = testEditor.getCurrentSelection();
			if (selection != null && selection.size()>0) {
				obj = selection.getFirstElement();
			}
		}
		return obj;
	}

}
