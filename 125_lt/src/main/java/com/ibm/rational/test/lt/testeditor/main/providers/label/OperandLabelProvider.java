/*
 * Names a condition operand as first or second by comparing it, by identity, with the left operand
 * of the condition that owns it.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class OperandLabelProvider extends DefaultLabelProvider {
	
	public OperandLabelProvider() {
		super();
	}

	@Override
	public String getText(Object element) {
		CBOperand cbop = (CBOperand) element;
		CBCondition cbco= (CBCondition) cbop.getParent();
		// Only the left operand is checked, so every other operand, including one that is on
		// neither side, is labelled as the second.
		if (element == cbco.getLeftOperand())
			return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.FirstOperand"); //$NON-NLS-1$
		else
			return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.SecondOperand"); //$NON-NLS-1$
		
	}
}
