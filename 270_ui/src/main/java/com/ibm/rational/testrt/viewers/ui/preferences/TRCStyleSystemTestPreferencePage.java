/*
 * Reuses the style editing page for the "SystemTest-Tracer" TCF, with its own title and
 * description.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

public class TRCStyleSystemTestPreferencePage extends TRCStylePreferencePage
{
	public TRCStyleSystemTestPreferencePage() {
		super();
		setTitle(MSG.TPP_stylesSystemTestPageLongTitle);
		setDescription(MSG.TPP_stylesSystemTestDescription);
		tcf_name = "SystemTest-Tracer"; //$NON-NLS-1$
	}
}
