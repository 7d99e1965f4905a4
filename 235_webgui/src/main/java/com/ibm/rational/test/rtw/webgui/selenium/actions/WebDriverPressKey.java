/*
 * Presses a key combination described by the "newtext" property, written as bracketed tokens such
 * as "[CTRL][SHIFT][T]". The tokens are sent either as one WebDriver chord to the browser or, when
 * "keystoscreenbutton" is true, as native key events through java.awt.Robot. Inputs that are
 * exactly "0" to "5" are handed to LegacyPressKeyActions instead. Each path returns a failure
 * result rather than throwing when a token cannot be mapped or sent.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.KeyStroke;

import org.openqa.selenium.Keys;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.interactions.Keyboard;

/**
 * WebDriverPressKey
 */
public class WebDriverPressKey extends BaseWebDriverAction {

	/**
	 * method holds the execute function for the press key action
	 * 
	 * @param event is the primary source of action properties
	 * @return IActionResult is the output for the event with success/failure details set by the function
	 */
	@Override
	public IActionResult executeAction(IActionInput event) {
		String inputKeys = event.getActionProperties().get("newtext"); //$NON-NLS-1$
		// Boolean.valueOf gives false for a missing property, so the WebDriver path is the
		// default.
		boolean keysToScreen = Boolean.valueOf(event.getActionProperties().get("keystoscreenbutton")); //$NON-NLS-1$
		ClientTracer.trace("PressKey {0}", inputKeys); //$NON-NLS-1$
		// Only these exact single-digit values take the legacy route; a value such as "12" or
		// "[1]" goes through the bracket parsing below.
		if (inputKeys != null && (inputKeys.equals("0") || inputKeys.equals("1") || inputKeys.equals("2") || inputKeys.equals("3") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| inputKeys.equals("4") || inputKeys.equals("5"))) { //$NON-NLS-1$ //$NON-NLS-2$
			LegacyPressKeyActions legacyAction = new LegacyPressKeyActions();
			return legacyAction.executeLegacyActions(event, inputKeys, keysToScreen, driver);
		}
		// A null or empty value presses nothing and still counts as a successful step.
		if (inputKeys == null || inputKeys.equals("")) //$NON-NLS-1$
			return ActionResult.successResult();
		// The reluctant group takes the text between each "[" and the next "]", and text outside
		// brackets is ignored. For example, "x[CTRL][c]" yields "CTRL" and "c", while input with
		// no brackets yields no tokens.
		Pattern p = Pattern.compile("\\[(.*?)\\]"); //$NON-NLS-1$
		Matcher m = p.matcher(inputKeys);
		List<CharSequence> webdriverList = new ArrayList<CharSequence>();
		List<Integer> robotList = new ArrayList<Integer>();
		String alphanumeric;
		// Tokens stay in input order, and that order decides both the Robot press order and the
		// chord order.
		while (m.find()) {
			webdriverList.add(m.group(1));
		}
		// Each token is handled once. In Robot mode, webdriverList keeps its raw strings and
		// robotList gets the key codes. In WebDriver mode, the token is replaced in place by its
		// Keys value.
		for (int i = 0; i < webdriverList.size(); i++) {
			if (keysToScreen) {
				// Any exception while mapping a token ends the whole action with INVALID_PRESSKEY,
				// so no keys are pressed.
				try {
					// Start constructing keys for Alpha numeric keypress action to screen
					switch (((String) webdriverList.get(i)).toUpperCase()) {
					case "CTRL":
						// Because exactly one code is added per token, index i always equals the
						// list size, so add(i, ...) appends and robotList stays aligned with the
						// token positions.
						robotList.add(i, KeyEvent.VK_CONTROL);
						break;
					case "SHIFT":
						robotList.add(i, KeyEvent.VK_SHIFT);
						break;
					case "ALT":
						robotList.add(i, KeyEvent.VK_ALT);
						break;
					case "LEFT":
						robotList.add(i, KeyEvent.VK_LEFT);
						break;
					case "TAB":
						robotList.add(i, KeyEvent.VK_TAB);
						break;
					case "ESCAPE":
						robotList.add(i, KeyEvent.VK_ESCAPE);
						break;
					case "END":
						robotList.add(i, KeyEvent.VK_END);
						break;
					case "HOME":
						robotList.add(i, KeyEvent.VK_HOME);
						break;
					case "RIGHT":
						robotList.add(i, KeyEvent.VK_RIGHT);
						break;
					case "ENTER":
						robotList.add(i, KeyEvent.VK_ENTER);
						break;
					case "UP":
						robotList.add(i, KeyEvent.VK_UP);
						break;
					case "PAGEDOWN":
						robotList.add(i, KeyEvent.VK_PAGE_DOWN);
						break;
					case "DOWN":
						robotList.add(i, KeyEvent.VK_DOWN);
						break;
					case "DEL":
						robotList.add(i, KeyEvent.VK_DELETE);
						break;
					case "F1":
						robotList.add(i, KeyEvent.VK_F1);
						break;
					case "F2":
						robotList.add(i, KeyEvent.VK_F2);
						break;
					case "F3":
						robotList.add(i, KeyEvent.VK_F3);
						break;
					case "F4":
						robotList.add(i, KeyEvent.VK_F4);
						break;
					case "F5":
						robotList.add(i, KeyEvent.VK_F5);
						break;
					case "F6":
						robotList.add(i, KeyEvent.VK_F6);
						break;
					case "F7":
						robotList.add(i, KeyEvent.VK_F7);
						break;
					case "F8":
						robotList.add(i, KeyEvent.VK_F8);
						break;
					case "F9":
						robotList.add(i, KeyEvent.VK_F9);
						break;
					case "F10":
						robotList.add(i, KeyEvent.VK_F10);
						break;
					case "F11":
						robotList.add(i, KeyEvent.VK_F11);
						break;
					case "F12":
						robotList.add(i, KeyEvent.VK_F12);
						break;
					case "+":
						robotList.add(i, 0x6B); // Number keypad Key.ADD operator (+) symbol
						break;
					case "-":
						robotList.add(i, 0x2D); // Minus (-) symbol
						break;
					case "=":
						robotList.add(i, 0x3D); // Equals symbol
						break;
					case "PAGEUP":
						robotList.add(i, KeyEvent.VK_PAGE_UP);
						break;
					default:
						// Alphanumeric chars map to the key code of their upper-case form
						alphanumeric = webdriverList.get(i).toString();
						alphanumeric = alphanumeric.toUpperCase();
						// The char widens to the int keyCode overload, and letter and digit key
						// codes equal their upper-case character values, so "[a]" gives 65. Only
						// the first character is used, so "[abc]" presses A, and an empty "[]"
						// throws and is reported as INVALID_PRESSKEY.
						robotList.add(i, KeyStroke.getKeyStroke(alphanumeric.charAt(0), 0).getKeyCode());
					}
				} catch (Exception e) {
					return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, inputKeys).result();
				}
			}
			// Start constructing keys for WebDriver
			else {
				try {
					// Named keys are matched without regard to case, so "[ctrl]" and "[Ctrl]" both
					// map to CONTROL.
					switch (((String) webdriverList.get(i)).toUpperCase()) {
					case "CTRL":
						webdriverList.set(i, Keys.CONTROL);
						break;
					case "SHIFT":
						webdriverList.set(i, Keys.SHIFT);
						break;
					case "ALT":
						webdriverList.set(i, Keys.ALT);
						break;
					case "LEFT":
						webdriverList.set(i, Keys.ARROW_LEFT);
						break;
					case "TAB":
						webdriverList.set(i, Keys.TAB);
						break;
					case "ESCAPE":
						webdriverList.set(i, Keys.ESCAPE);
						break;
					case "END":
						webdriverList.set(i, Keys.END);
						break;
					case "HOME":
						webdriverList.set(i, Keys.HOME);
						break;
					case "RIGHT":
						webdriverList.set(i, Keys.ARROW_RIGHT);
						break;
					case "ENTER":
						webdriverList.set(i, Keys.ENTER);
						break;
					case "UP":
						webdriverList.set(i, Keys.ARROW_UP);
						break;
					case "PAGEDOWN":
						webdriverList.set(i, Keys.PAGE_DOWN);
						break;
					case "DOWN":
						webdriverList.set(i, Keys.ARROW_DOWN);
						break;
					case "DEL":
						webdriverList.set(i, Keys.DELETE);
						break;
					case "F1":
						webdriverList.set(i, Keys.F1);
						break;
					case "F2":
						webdriverList.set(i, Keys.F2);
						break;
					case "F3":
						webdriverList.set(i, Keys.F3);
						break;
					case "F4":
						webdriverList.set(i, Keys.F4);
						break;
					case "F5":
						webdriverList.set(i, Keys.F5);
						break;
					case "F6":
						webdriverList.set(i, Keys.F6);
						break;
					case "F7":
						webdriverList.set(i, Keys.F7);
						break;
					case "F8":
						webdriverList.set(i, Keys.F8);
						break;
					case "F9":
						webdriverList.set(i, Keys.F9);
						break;
					case "F10":
						webdriverList.set(i, Keys.F10);
						break;
					case "F11":
						webdriverList.set(i, Keys.F11);
						break;
					case "F12":
						webdriverList.set(i, Keys.F12);
						break;
					case "+":
						webdriverList.set(i, Keys.ADD);
						break;
					case "-":
						webdriverList.set(i, Keys.SUBTRACT);
						break;
					case "=":
						webdriverList.set(i, Keys.EQUALS);
						break;
					case "PAGEUP":
						webdriverList.set(i, Keys.PAGE_UP);
						break;
					default:
						// Any other token is kept as lower-case text, so "[A]" sends "a". A
						// multi-character token is sent as all its characters, not just the first.
						alphanumeric = webdriverList.get(i).toString();
						alphanumeric = alphanumeric.toLowerCase();
						webdriverList.set(i, alphanumeric);
					}
				} catch (Exception e) {
					BrowserInfo browInfo = event.getBrowserInfo();
					String browName = (browInfo != null) ? browInfo.toString() : null;
					// Only a browser whose info string equals "Firefox", ignoring case, gets the
					// KEYS_NOTSUPPORTED message. Every other browser, and a missing BrowserInfo,
					// gets INVALID_PRESSKEY.
					if (browName != null && "Firefox".equalsIgnoreCase(browName)) //$NON-NLS-1$
						return ActionResult.failure().message(StatusMessage.KEYS_NOTSUPPORTED, "PressKey", browName) //$NON-NLS-1$
								.result();
					return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, inputKeys).result();
				}
			}
		}
		// Construct single pressKey action for WebDriver
		if (!keysToScreen) {
			try {
				Keyboard keyboard = ((HasInputDevices) driver).getKeyboard();
				// Keys.chord joins all tokens into one sequence ending with the NULL key, so
				// modifiers listed first stay held for the keys after them and are released at the
				// end.
				keyboard.pressKey(Keys.chord(webdriverList));
			} catch (Exception e) {
				return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, inputKeys).result();
			}
		} else {
			try {
				// Creating a Robot can throw, for example in a headless environment, which the
				// outer catch reports as INVALID_PRESSKEY.
				Robot robot = new Robot(); // Press action in ascending and release in descending order
				int pressed = 0;
				try {
					for (Integer key : robotList) {
						robot.keyPress(key);
						// The count records how many keys actually went down, so if keyPress
						// throws partway, the finally block releases only those keys and no key is
						// left stuck.
						pressed++;
					}
					Thread.sleep(50); // Short pause between pressing and releasing the keys
				} finally {
					for (int i = pressed - 1; i >= 0; i--) {
						robot.keyRelease(robotList.get(i));
					}
				}
			} catch (Exception e) {
				return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, inputKeys).result();
			}
		}
		// This point is reached only when every token was mapped and the keys were sent without an
		// exception.
		return ActionResult.successResult();
	}
}
