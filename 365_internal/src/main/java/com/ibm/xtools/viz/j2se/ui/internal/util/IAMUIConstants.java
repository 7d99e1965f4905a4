package com.ibm.xtools.viz.j2se.ui.internal.util;

import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

/** The strings shared by the Java visualisation's code assistant wizards. */
public interface IAMUIConstants {

	String PREVIEW_LABEL = J2SEResourceManager.getI18NString("AMWizardPage.Preview"); //$NON-NLS-1$
}
