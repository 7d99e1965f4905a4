package com.ibm.xtools.viz.j2se.ui.internal.util;

import com.ibm.xtools.viz.j2se.ui.internal.l10n.J2SEResourceManager;

/** The strings shared by the Java visualisation's code assistant wizards. */
public interface IAMUIConstants {

	String PREVIEW_LABEL = J2SEResourceManager.getI18NString("AMWizardPage.Preview"); //$NON-NLS-1$

	/** The Javadoc tags that a method's comment has unless the preferences say otherwise. */
	String[] METHOD_TAGS = { "@param", "@return", "@throws" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	String ERROR_SIG_ALREADY_EXISTS_IN_CLASS = J2SEResourceManager.getI18NString("AMMethod.SignatureExists"); //$NON-NLS-1$

	String ERROR_METHOD_NAME_REQUIRED = J2SEResourceManager.getI18NString("AMMethod.NameRequired"); //$NON-NLS-1$
}
