package com.ibm.rational.ttt.common.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the XPath builder's page, filled by NLS from the properties bundle of this class's
 * name.
 */
public class Messages extends NLS {

	static {
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	public static String XPathPage_TITLE;
	public static String XPathPage_DESCRIPTION;
	public static String XPathPage_STRUCTURE_LABEL;
	public static String XPathPage_EXP_LABEL;
	public static String XPathWizard_TITLE;
}
