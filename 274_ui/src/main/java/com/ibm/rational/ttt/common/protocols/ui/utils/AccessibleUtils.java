package com.ibm.rational.ttt.common.protocols.ui.utils;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Gives controls the texts that screen readers say of them.
 */
public class AccessibleUtils {

	/** Makes the text the accessible name of the control. */
	public static void setAccessibleText(Control control, final String text) {
		control.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = text;
			}
		});
	}
}
