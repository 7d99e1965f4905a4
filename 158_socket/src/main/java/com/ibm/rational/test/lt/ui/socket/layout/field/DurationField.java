/*
 * Read-only label that shows the selected connect action's connection time as a decimal integer
 * string.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.widgets.Label;

public class DurationField extends LabelAttributeField
{

  public DurationField(AbstractSckLayoutProvider provider, Label label)
  {
    super(provider, label);
  }

  @Override
  public String getTextValue()
  {
    // The cast requires a connect action to be the current selection.
    return Integer.toString(((SckConnect)getLayoutProvider().getSelection()).getConnectionTime());
  }

  public String getFieldName()
  {
    return null;
  }
}
