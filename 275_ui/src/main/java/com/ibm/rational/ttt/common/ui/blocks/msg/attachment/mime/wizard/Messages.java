package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the MIME attachment wizard, filled by NLS from the properties bundle of this class's
 * name.
 */
public class Messages extends NLS {

	static {
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	public static String XPathPage_TITLE;
	public static String XPathPage_DESCRIPTION;
	public static String XPathPage_STRUCTURE_LABEL;
}
