/*
 * Protocol translator that can also create its own control for a translatable text field.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IExtendedProtocolTranslator extends IProtocolTranslator
{
	public Control createControl(TranslatableTextAttrField field, Composite parent);
}
