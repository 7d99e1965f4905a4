/*
 * Drives radio buttons from the selected connect action's use-existing flag. When the user picks
 * an option, the flag is written, the connect layout is told whether the kind really changed, the
 * model object is renamed, and errors are rechecked.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsRadioField;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;

import org.eclipse.swt.widgets.Button;

public class ConnectionKindField extends OptionsRadioField
{

  public ConnectionKindField(ExtLayoutProvider provider)
  {
    super(provider);
  }

  @Override
  protected int getModelSelectedIndex()
  {
    SckConnect connection = (SckConnect) getLayoutProvider().getSelection();
    // Index 0 maps to useExisting false and index 1 to true.
    return connection.isUseExisting()?1:0;
  }

  @Override
  protected Object valueSelected(int newIndex)
  {
    SckConnect connection = (SckConnect) getLayoutProvider().getSelection();
    // The old flag is kept so that updateConnectionKind gets old XOR new. Picking the option
    // already selected gives false; switching from 0 to 1 gives true.
    boolean oldUseExisting = connection.isUseExisting();
    // Any index above 0 counts as use-existing.
    connection.setUseExisting(newIndex > 0);
    ((SckLayoutConnect)getLayoutProvider()).updateConnectionKind(oldUseExisting^connection.isUseExisting());
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(connection);
    ((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
    return null;
  }

  public Object getDefaultValue()
  {
    return null;
  }

  public String getFieldName()
  {
    return null;
  }

  @Override
  public void setEnabled(boolean enable)
  {
    // Enables or disables each radio button on its own.
    for (Button button:getButtons())
    {
      button.setEnabled(enable);
    }
  }
}
