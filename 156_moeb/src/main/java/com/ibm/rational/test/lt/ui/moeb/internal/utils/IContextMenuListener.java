package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.events.MouseEvent;

/**
 * Prepare the context menu before it is shown.
 */
public interface IContextMenuListener {

	/**
	 * Called with the mouse event that opens the menu, before it is shown.
	 */
	public void menuAboutToShow( MouseEvent aME );
}
