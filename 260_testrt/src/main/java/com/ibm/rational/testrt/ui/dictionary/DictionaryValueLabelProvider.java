/*
 * Supplies the 'Value' column text and tooltip for dictionary rows. A DictionaryVariable shows its
 * value summary from DictionaryVariableUtil.computeName. Its tooltip shows the DicoUtil-formatted
 * list for Referencers.GET under the DicoMessage_Referencer_UsedBy message. Other elements use the
 * default provider.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testedvariable.Expression;

import java.util.LinkedList;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Compute object's label in dictionary view column 'Value' 
 */
public class DictionaryValueLabelProvider extends ColumnLabelProvider 
{
	@Override
	public String getText(Object element) 
	{
		if (element instanceof DictionaryVariable)
		{
			return DictionaryVariableUtil.computeName((DictionaryVariable)element);
		}
		return super.getText(element);
	}

	@Override
	public String getToolTipText(Object element) 
	{
		if (element instanceof DictionaryVariable)
		{
			LinkedList<Expression> expList = DicoUtil.updateAndManageReferencers((DictionaryVariable)element,DicoUtil.Referencers.GET);
			StringBuffer sb = DicoUtil.getReferencersFormattedList(expList);
			// An empty formatted list falls through to the default tooltip rather than showing the
			// heading alone.
			if(sb.length()>0)
			{
				sb.insert(0, DictionaryMSG.DicoMessage_Referencer_UsedBy + "\n");
				return sb.toString();
			}
		}
		return super.getToolTipText(element);
	}
}
