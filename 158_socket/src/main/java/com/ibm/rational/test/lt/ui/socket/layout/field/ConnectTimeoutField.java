/*
 * Shows the selected connect action's timeout in a styled text as whole seconds, while the model
 * stores milliseconds. The error check reruns after each write.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

public class ConnectTimeoutField extends AbstractSckIntegerAttributeField
{

  public ConnectTimeoutField(AbstractSckLayoutProvider provider, StyledText stext)
  {
    super(provider, stext);
  }

  public long getNumericValue()
  {
    SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
    // Integer division truncates, so a stored 2500 ms shows as 2.
    return connect.getTimeout()/1000L;
  }

  public void setNumericValue(long value)
  {
    SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
    // The value is scaled up by 1000, so typing 2 stores 2000 ms.
    connect.setTimeout(value*1000L);
    ((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
  }

  public void setTextValue(String value)
  {
  }

  public String getFieldName()
  {
    return "SCK_FIELD_CONNECT_TIMEOUT";
  }
}
