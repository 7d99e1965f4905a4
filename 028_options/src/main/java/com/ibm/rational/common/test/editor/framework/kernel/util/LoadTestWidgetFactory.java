package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The widget factory of the test editors: a forms toolkit of the display, whose texts come from
 * resource keys.
 */
public class LoadTestWidgetFactory extends FormToolkit {

	public LoadTestWidgetFactory() {
		super(Display.getDefault());
	}

	/** @return the text of the key (the key itself here) */
	public String getResourceString(String key) {
		return key;
	}
}
