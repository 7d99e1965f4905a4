/*
 * Read-only combo bound to the operator of the selected content verification point, using the
 * operator's value as the combo index. On selection the operator is replaced, the content VP
 * layout is told whether it changed, and the model object is renamed. The toggle hooks do nothing:
 * the state is always false.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckContentVPOperator;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutContentVP;

import org.eclipse.swt.events.SelectionEvent;

public class ContentVPOperatorField extends OptionsComboField
{
  public ContentVPOperatorField(AbstractSckLayoutProvider provider)
  {
    super(provider, /*readOnly*/ true);
  }
  
  @Override
  protected boolean getToggleState()
  {
    return false;
  }

  @Override
  protected void stateToggled(boolean newState)
  {
  }

  @Override
  protected int getModelSelectedIndex()
  {
    SckContentVP contentVP = (SckContentVP) getLayoutProvider().getSelection();
    // Combo index and operator value must match. The value is returned as the index, and
    // valueSelected turns the index back into an operator with SckContentVPOperator.get.
    return contentVP.getOperator().getValue();
  }

  @Override
  protected Object valueSelected(int newIndex)
  {
    SckContentVP contentVP = (SckContentVP) getLayoutProvider().getSelection();
    // The old value is compared with newIndex, so re-picking the current operator passes false to
    // updateOperator.
    int oldOperator = contentVP.getOperator().getValue();
    contentVP.setOperator(SckContentVPOperator.get(newIndex));
    ((SckLayoutContentVP)getLayoutProvider()).updateOperator(oldOperator!= newIndex);
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
    return null;
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  public Object getDefaultValue()
  {
    return null;
  }

  public String getFieldName()
  {
    return null;
  }

}
