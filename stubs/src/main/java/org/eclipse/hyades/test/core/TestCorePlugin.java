// Stand-in for the Hyades test core plug-in class (org.eclipse.hyades.test.core.TestCorePlugin): its
// messages, by key, from its resource bundle (messages.properties beside this class).
package org.eclipse.hyades.test.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TestCorePlugin {
	private static final TestCorePlugin INSTANCE = new TestCorePlugin();

	private final ResourceBundle messages = ResourceBundle.getBundle("org.eclipse.hyades.test.core.messages");

	public static TestCorePlugin getDefault() {
		return INSTANCE;
	}

	/** The message of the key; the key itself when there is none. */
	public String getString(String key) {
		try {
			return messages.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
