/*
 * Provides the details pane for a transaction: one text field that shows and edits the transaction
 * name. The name is read through getTransaction, which casts the current selection, so nothing is
 * stored by setInput. A rename also keeps a linked requirement target in step. Its description is
 * replaced only when it still equals the default label from before the rename, so a description
 * the user has changed is kept.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.layout;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.RequirementsUtil;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Layout Provider for CB Transaction(s)
 *
 */
public class TransactionLayoutProvider extends AbstractScenarioElementLayoutProvider
{

	private TransactionName m_fName;
	
	@Override
	protected void createControls(Composite parent)
	{
		m_fName = new TransactionName();

		m_fName.createControl(getDetails());
	}
	
	@Override
	protected boolean setInput(CBActionElement element)
	{
		// The name field reads the transaction when it needs it through getTextValue, so there is
		// no input to store here.
		return true;
	}

	class TransactionName extends TextAttributeField
	{

		public TransactionName()
		{
			super(TransactionLayoutProvider.this);
		}

		@Override
		public String getTextValue()
		{
			return TransactionLayoutProvider.this.getTransaction().getName();
		}

		@Override
		public void setTextValue(String string)
		{
			CBTransaction trans = TransactionLayoutProvider.this.getTransaction();
			// Captured before setName so it can be compared with the target's description. The
			// label is computed again after the rename.
			String oldAutoRTName = RequirementsUtil.getDefaultLabel(trans, TransactionLayoutProvider.this.getTestEditor());
			trans.setName(string);
			
			// Other model object has to be modified as well.
			CBRequirementTarget rt = trans.getCBRequirementTarget();
			if (rt != null)
			{
				// Example: if the description still equals the old default label, it is rewritten
				// to the new default label and requirements are refreshed. A custom description is
				// left as it is, with no refresh.
				if (rt.getDescription().equals(oldAutoRTName))
				{
					rt.setDescription(RequirementsUtil.getDefaultLabel(trans, TransactionLayoutProvider.this.getTestEditor()));
					getLayoutProvider().refreshRequirements();
				}
			}
			else
			{
				// With no requirement target, the requirements view is refreshed anyway.
				getLayoutProvider().refreshRequirements();
			}
		}

		@Override
		public String getFieldName()
		{
			return "TRANS_LABEL"; //$NON-NLS-1$
		}

		void createControl(Composite details)
		{
			// Two columns: the label in one and the single-line text field in the other, each
			// spanning one column.
			details.setLayout(new GridLayout(2, false));
			createLabel(details, TestEditorPlugin.getString("Label.Transaction.Name"), 1); //$NON-NLS-1$
			createControl(details, SWT.SINGLE | SWT.FLAT, 1);
		}
	}
	
	public CBTransaction getTransaction()
	{
		// Throws ClassCastException if the selection is not a CBTransaction.
		return (CBTransaction) getSelection();
	}

}
