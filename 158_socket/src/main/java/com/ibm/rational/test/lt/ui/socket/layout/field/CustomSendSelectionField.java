/*
 * Check box bound to the use-custom flag of the selected send action. On change it writes the
 * flag, lets the send layout adjust to the new value, renames the model object, and then rechecks
 * errors through that same layout.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.BooleanAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutSend;

import org.eclipse.swt.widgets.Button;

public class CustomSendSelectionField extends BooleanAttributeField
{

  public CustomSendSelectionField(AbstractSckLayoutProvider provider, Button button)
  {
    super(provider, button);
  }

  @Override
  public boolean getBooleanValue()
  {
    SckSend send = (SckSend) getLayoutProvider().getSelection();
    return send.isUseCustom();
  }

  @Override
  public void setBooleanValue(boolean value)
  {
    SckSend send = (SckSend) getLayoutProvider().getSelection();
    // The flag is written before updateUseCustom and the rename, so both see the new value. The
    // error check runs last.
    send.setUseCustom(value);
    SckLayoutSend layout = (SckLayoutSend) getLayoutProvider();
    layout.updateUseCustom(value);
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(send);
    layout.checkErrors();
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
