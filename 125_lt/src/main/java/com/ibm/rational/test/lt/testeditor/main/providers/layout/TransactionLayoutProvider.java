/*
 * Builds the details panel for a selected transaction: a two-column grid with a single-line name
 * field that fills the row, followed by whatever the base provider lays out. The inner field reads
 * and writes the name through the provider's current selection, which getTransaction casts to
 * CBTransaction, so the selection must be a transaction. Renaming also keeps an attached
 * requirement target's description in step when it still held the automatic default label.
 * layoutControls creates the field, so it must run before the field is used.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.RequirementsUtil;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TransactionLayoutProvider extends LtTestLayoutProvider {
    
	public static final String ms_TRANS_NAME = "Label.Transaction.Name";
    /**
     * Replaced with a new field on every layoutControls call.
     */
    TransactionName m_fldTransactionName;
    
	class TransactionName extends DataCorrelatingTextAttrField {
		public TransactionName(ExtLayoutProvider provider) {
			super(provider);
			setHarvestEnabled(false, false);
		}
			
		/*
		 * @see DataCorrelatingTextAttrField#getTextValue()
		 */	
		public String getTextValue() {
			CBTransaction trans = getTransaction();
			return trans.getName();
		}	
		/*
		 * @see DataCorrelatingTextAttrField#setTextValue(String)
		 */	
		public void setTextValue(String text) {
			CBTransaction trans = getTransaction();
			// Computed before setName so it reflects the old name; the same call after the rename
			// gives the new default to compare against.
			String oldAutoRTName = RequirementsUtil.getDefaultLabel(trans, TransactionLayoutProvider.this.getTestEditor());
			trans.setName(text);
			CBRequirementTarget rt = trans.getCBRequirementTarget();
			if (rt != null) {
				// Only a description still equal to the old default is replaced, so a description
				// the user typed by hand is kept.
				if (rt.getDescription().equals(oldAutoRTName)) {
					rt.setDescription(RequirementsUtil.getDefaultLabel(trans, TransactionLayoutProvider.this.getTestEditor()));
					getLayoutProvider().refreshRequirements();
				}
			}
			else
				getLayoutProvider().refreshRequirements();
		}

		public String getFieldName() {
			return ms_TRANS_NAME;
		}
	
		public Control createControl(Composite parent, int lines, int cols) {
			// The cast relies on the superclass creating a StyledText for this field type.
			StyledText stext = (StyledText) super.createControl(parent, lines, cols);
			stext.setLayoutData(GridDataUtil.createHorizontalFill());
			return stext;
		}

		public String getAttributeLabel() {
			return LoadTestEditorPlugin.getResourceString("_FIELD_LT_TRANS_NAME");  //$NON-NLS-1$
		}

		protected CBActionElement getRelatedHostElement() {
			return getHostElement();
		}
		
		public String getAttributeName() {
			return "transaction_name";
		}	
	}

	public CBTransaction getTransaction() {
    	return (CBTransaction) getSelection();
	}


	public boolean layoutControls(CBActionElement selection) {
		this.setLayout(getDetails(), 2);
	
		m_fldTransactionName = new TransactionName(this);
		// Label and control each take one column of the two-column grid set just above, so they
		// share one row.
		m_fldTransactionName.createLabel(null, LoadTestEditorPlugin.getResourceString(ms_TRANS_NAME), 1);
		m_fldTransactionName.createControl(null, SWT.SINGLE, 1);
		
		// Called after the name row so the base provider's controls appear below it.
		super.layoutControls(selection);
		return true;
	}
	

	public boolean refreshControls(CBActionElement selection) {
		super.refreshControls(selection);
		return true;
	}
}
