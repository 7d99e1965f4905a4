package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

/**
 * Base for socket integer fields. It selects the whole text when navigating to the field, so
 * typing replaces the value.
 */
public abstract class AbstractSckIntegerAttributeField extends IntegerAttributeField
{

  public AbstractSckIntegerAttributeField(AbstractSckLayoutProvider provider, StyledText stext)
  {
    super(provider, stext);
  }
  
  @Override
  public boolean navigateTo(ITargetDescriptor target)
  {
  	// Assumes the control is the StyledText given to the constructor.
  	StyledText styledText = (StyledText)getControl();
  	//To select the whole content (needed for example when an error marker targets this field:
  	//this works since styledText.isFocusControl() is true)
  	styledText.setSelection(0, styledText.getText().length());
  	
  	return super.navigateTo(target);
  }
}
