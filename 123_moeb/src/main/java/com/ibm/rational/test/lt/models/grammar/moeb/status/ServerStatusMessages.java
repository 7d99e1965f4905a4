package com.ibm.rational.test.lt.models.grammar.moeb.status;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The status messages that the services answer, in the client's language: each id ends with its
 * level (I information, W warning, E error), and its text is in ServerStatusMessages.properties.
 */
public class ServerStatusMessages {
	public static final String APS1001I_delete_missing_application = "APS1001I_delete_missing_application"; //$NON-NLS-1$
	public static final String DVS1001E_device_not_found_cannot_ping = "DVS1001E_device_not_found_cannot_ping"; //$NON-NLS-1$
	public static final String DVS1002E_device_connected_cannot_delete = "DVS1002E_device_connected_cannot_delete"; //$NON-NLS-1$
	public static final String TSS1001I_delete_missing_test_script = "TSS1001I_delete_missing_test_script"; //$NON-NLS-1$

	/** The status of the message id, its text bound to the arguments in the locale's language. */
	public static StatusMessage create(Locale locale, String id, Object... args) {
		StatusMessage m = new StatusMessage();
		String code = id.substring(0, id.indexOf('_'));
		switch (code.charAt(code.length() - 1)) {
		case 'E':
			m.level = StatusLevel.Error;
			break;
		case 'W':
			m.level = StatusLevel.Warning;
			break;
		default:
			m.level = StatusLevel.Ok;
		}
		String text;
		try {
			text = ResourceBundle.getBundle(ServerStatusMessages.class.getName(), locale == null ? Locale.getDefault() : locale,
					ServerStatusMessages.class.getClassLoader()).getString(id);
		} catch (MissingResourceException e) {
			text = id;
		}
		m.localized_string = code + ": " + MessageFormat.format(text, args); //$NON-NLS-1$
		return m;
	}
}
