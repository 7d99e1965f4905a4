package com.ibm.xtools.viz.datamodel.ui.internal.utils;

import com.ibm.etools.rsc.core.ui.util.RSCCoreUIWidgetFactory;

/**
 * The data-model visualisation's shared helpers.
 */
public class Util {
	private static final RSCCoreUIWidgetFactory widgetFactory = new RSCCoreUIWidgetFactory();

	/**
	 * The one widget factory of the data-model wizards' pages.
	 */
	public static RSCCoreUIWidgetFactory getWidgetFactory() {
		return widgetFactory;
	}
}
