/*
 * Column label provider whose text for a DictionaryVariable is computed by
 * DictionaryVariableUtil.computeName, while any other element gets ColumnLabelProvider's default
 * text.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class DictionaryDetailedValueLabelProvider
  extends ColumnLabelProvider 
{
  public DictionaryDetailedValueLabelProvider () {}

  @Override
  public String getText(Object element)
  {
    if (element instanceof DictionaryVariable) {
      return DictionaryVariableUtil.computeName((DictionaryVariable)element);
    } else {
      return super.getText(element);
    }
  }
}
