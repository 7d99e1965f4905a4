/*
 * Binds a check box to the accepts-empty-response flag of the receive action selected in the
 * layout provider. It reads the flag to show the box state, writes the new state back when the box
 * changes, and then reruns the provider's error check.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.widgets.Button;

public class AcceptsEmptyResponseField extends BooleanAttributeField
{

  public AcceptsEmptyResponseField(AbstractSckLayoutProvider provider, Button control)
  {
    super(provider, control);
  }

  public boolean getBooleanValue()
  {
    // The selection is cast to SckReceive, so this field works only while a receive action is
    // selected.
    SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
    return receive.isAcceptsEmptyResponse();
  }

  @Override
  public void setBooleanValue(boolean value)
  {
    SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
    // The error check runs after the write, so markers reflect the new flag.
    receive.setAcceptsEmptyResponse(value);
    ((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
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
