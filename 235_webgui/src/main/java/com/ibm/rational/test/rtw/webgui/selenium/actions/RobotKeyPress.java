package com.ibm.rational.test.rtw.webgui.selenium.actions;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Types keys on the screen, into whatever has the focus, where WebDriver cannot send them.
 * The keys are written as for SeleniumKeyPress: "%", "^" and "+" hold Alt, Control and Shift
 * for the next key, and a key without a character is named in braces, such as {ENTER} or {F5}.
 */
public class RobotKeyPress {

	private static final Map<String, Integer> KEYS = new HashMap<String, Integer>();
	static {
		KEYS.put("{TAB}", KeyEvent.VK_TAB); //$NON-NLS-1$
		KEYS.put("{ESCAPE}", KeyEvent.VK_ESCAPE); //$NON-NLS-1$
		KEYS.put("{BKSP}", KeyEvent.VK_BACK_SPACE); //$NON-NLS-1$
		KEYS.put("{ExtDelete}", KeyEvent.VK_DELETE); //$NON-NLS-1$
		KEYS.put("{ENTER}", KeyEvent.VK_ENTER); //$NON-NLS-1$
		KEYS.put("{ExtDown}", KeyEvent.VK_DOWN); //$NON-NLS-1$
		KEYS.put("{ExtLeft}", KeyEvent.VK_LEFT); //$NON-NLS-1$
		KEYS.put("{ExtRight}", KeyEvent.VK_RIGHT); //$NON-NLS-1$
		KEYS.put("{ExtUp}", KeyEvent.VK_UP); //$NON-NLS-1$
		KEYS.put("{ExtPgDn}", KeyEvent.VK_PAGE_DOWN); //$NON-NLS-1$
		KEYS.put("{ExtPgUp}", KeyEvent.VK_PAGE_UP); //$NON-NLS-1$
		KEYS.put("{ExtHome}", KeyEvent.VK_HOME); //$NON-NLS-1$
		KEYS.put("{ExtEnd}", KeyEvent.VK_END); //$NON-NLS-1$
		for (int i = 1; i <= 12; i++) {
			KEYS.put("{F" + i + "}", KeyEvent.VK_F1 + i - 1); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private final Robot robot;

	public RobotKeyPress() throws AWTException {
		robot = new Robot();
		robot.setAutoDelay(20);
	}

	/** Pastes the text from the clipboard, which types any character whatever the keyboard. */
	public void typeInputKeysWithClipboard(String text) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		press(KeyEvent.VK_V, KeyEvent.VK_CONTROL);
	}

	public void typeInputSpecialKeys(String keys) {
		int modifier = -1;
		for (int i = 0; i < keys.length(); i++) {
			char c = keys.charAt(i);
			int key;
			if (c == '%' || c == '^' || c == '+') {
				modifier = c == '%' ? KeyEvent.VK_ALT : c == '^' ? KeyEvent.VK_CONTROL : KeyEvent.VK_SHIFT;
				continue;
			}
			if (c == '{' && keys.indexOf('}', i) > i) {
				int end = keys.indexOf('}', i);
				Integer named = KEYS.get(keys.substring(i, end + 1));
				if (named == null) {
					throw new IllegalArgumentException(keys.substring(i, end + 1));
				}
				key = named;
				i = end;
			} else {
				key = KeyEvent.getExtendedKeyCodeForChar(c);
				if (Character.isUpperCase(c) && modifier < 0) {
					modifier = KeyEvent.VK_SHIFT;
				}
			}
			press(key, modifier);
			modifier = -1;
		}
	}

	private void press(int key, int modifier) {
		if (modifier >= 0) {
			robot.keyPress(modifier);
		}
		robot.keyPress(key);
		robot.keyRelease(key);
		if (modifier >= 0) {
			robot.keyRelease(modifier);
		}
	}
}
