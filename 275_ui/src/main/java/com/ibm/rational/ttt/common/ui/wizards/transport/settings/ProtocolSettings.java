package com.ibm.rational.ttt.common.ui.wizards.transport.settings;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The protocol page's settings for each kind of call that the client's editor starts: the editor
 * writes the starter key ({@link #starterGSC}) into the wizard's settings, and the HTTP
 * configuration reads and saves its URL, method and content type in the starter's section.
 */
public class ProtocolSettings {

	/** Key of the wizard's settings that names the kind of call to configure. */
	public static final String starterGSC = "STARTER_GSC"; //$NON-NLS-1$

	public static final IDialogSettings JSON_POST_SECTION = section("POST", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final IDialogSettings TEXT_POST_SECTION = section("POST", "text/plain"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final IDialogSettings TEXT_GET_SECTION = section("GET", null); //$NON-NLS-1$
	public static final IDialogSettings ODATA_BATCH_SECTION = new ODATA_BATCH_DialogSettings();

	private static IDialogSettings section(String method, String contentType) {
		DialogSettings ds = new DialogSettings("DIALOG_SETTINGS"); //$NON-NLS-1$
		ds.put("GET", method); //$NON-NLS-1$
		if (contentType != null)
			ds.put("", contentType); //$NON-NLS-1$
		return ds;
	}

	/**
	 * @return the section of the starter that <code>ds</code> names, or null when it names none
	 *         (an XML call keeps the wizard's own settings).
	 */
	public static IDialogSettings hasSection(IDialogSettings ds) {
		String starter = ds == null ? null : ds.get(starterGSC);
		if ("POST_JSON".equals(starter)) return JSON_POST_SECTION; //$NON-NLS-1$
		if ("POST_TEXT".equals(starter)) return TEXT_POST_SECTION; //$NON-NLS-1$
		if ("GET_TEXT".equals(starter)) return TEXT_GET_SECTION; //$NON-NLS-1$
		if ("ODATA_BATCH".equals(starter)) return ODATA_BATCH_SECTION; //$NON-NLS-1$
		return null;
	}
}
