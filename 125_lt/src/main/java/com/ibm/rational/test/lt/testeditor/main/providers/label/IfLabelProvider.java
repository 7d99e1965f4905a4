/*
 * Supplies tree labels and icons for conditional blocks: the if element, its condition, its then
 * and else branch containers, and the operands of its condition. getText tests the element's type
 * in a fixed order, and for containers and operands it looks at the parent if to learn which slot
 * the element fills. Slots are matched by object identity, not equality. Text comes from localized
 * plugin strings and images from the plugin image manager. Anything unmatched falls back to
 * DefaultLabelProvider.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class IfLabelProvider extends DefaultLabelProvider {
	public IfLabelProvider() 
	{
		super();
	}
	public String getText(Object element) {
		if (element instanceof CBIf) {
			return LoadTestEditorPlugin.getPluginHelper().getString("If.Block"); //$NON-NLS-1$
		}
		if (element instanceof CBCondition)
			return LoadTestEditorPlugin.getPluginHelper().getString("Label.If.Condition"); //$NON-NLS-1$
		// Past the two checks above, the element is treated as a container, and its parent decides
		// whether it is the then or the else branch.
		CBContainer cont = (CBContainer)element;
		CBActionElement parent = cont.getParent();
		if (parent instanceof CBIf) {
			CBIf theIf = (CBIf) parent;
			// A container is labelled THEN only if it is the very object held as the true branch;
			// one that matches neither branch falls through to the later checks.
			if (theIf.getTrueContainer() == element)
				return LoadTestEditorPlugin.getPluginHelper().getString("If.Block.THEN"); //$NON-NLS-1$
			if (theIf.getFalseContainer()==element)
				return LoadTestEditorPlugin.getPluginHelper().getString("If.Block.ELSE"); //$NON-NLS-1$
		}
		if (element instanceof CBOperand){
			CBOperand op = (CBOperand)element;
			CBIf cbif = (CBIf) op.getParent();
			// The operand's parent is taken as the if: the condition's left operand gives "first"
			// and its right operand gives "second". An operand matching neither gets the default
			// text.
			if (element == cbif.getCondition().getLeftOperand())
				return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.FirstOperand"); //$NON-NLS-1$
			else if (element == cbif.getCondition().getRightOperand())
				return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.SecondOperand"); //$NON-NLS-1$
		}
		return super.getText(element);
	}
	public Image getImage(Object element) {		
		if (element instanceof CBIf || element instanceof CBCondition)
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("conditional.gif"); //$NON-NLS-1$
		if (element instanceof CBContainer) {
			CBContainer cont = (CBContainer) element;
			CBIf theIf = (CBIf) cont.getParent();
			// Any container that is not the true branch gets the else icon, including one that
			// matches neither branch.
			if (theIf.getTrueContainer() == cont)
				return LoadTestEditorPlugin.getInstance().getImageManager().getImage("conditional_then.gif"); //$NON-NLS-1$
			else
				return LoadTestEditorPlugin.getInstance().getImageManager().getImage("conditional_else.gif"); //$NON-NLS-1$
		}
		return super.getImage(element);
	}
}
