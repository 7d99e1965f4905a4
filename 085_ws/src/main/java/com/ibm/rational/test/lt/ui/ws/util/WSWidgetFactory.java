package com.ibm.rational.test.lt.ui.ws.util;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;

/** The widget factory of the web-service editors in the test editor: its form toolkit's widgets. */
public class WSWidgetFactory extends FormFactory {

	public WSWidgetFactory(LoadTestWidgetFactory factory) {
		super(factory);
	}
}
