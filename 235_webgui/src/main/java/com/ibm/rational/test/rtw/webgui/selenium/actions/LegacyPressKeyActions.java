/*
 * Turns a numeric key code from 0 to 5 into one key press (TAB, SHIFT+TAB, ENTER, ESCAPE, PAGE UP,
 * PAGE DOWN) and plays it either as operating-system key events through java.awt.Robot or through
 * the driver's Selenium Keyboard. Unknown codes and exceptions while pressing become failure
 * results carrying INVALID_PRESSKEY, except that a Keyboard failure on a browser named Firefox
 * reports KEYS_NOTSUPPORTED. Success is returned only after the key was sent.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.openqa.selenium.Keys;
import org.openqa.selenium.interactions.HasInputDevices;
import org.openqa.selenium.interactions.Keyboard;

/**
 * Contains Legacy PressKeyActions.
 * 
 *
 */
public class LegacyPressKeyActions {

	/**
	 * Executes the LegacyPressKey actions using an input key event
	 * 
	 * @param event
	 *            - The event ActionInputEvent.
	 * @param inputKeys
	 *            - The keys to be pressed.
	 * @param keysToScreen
	 *            - Determines if the key is sent to the screen through a Robot.
	 * @param driver
	 *            - The WebGuiDriver instance.
	 * @return - A status of the playback of the LegacyPressKey
	 */
	public IActionResult executeLegacyActions(IActionInput event, String inputKeys, boolean keysToScreen, WebGuiDriver driver) {
		// Null input maps to -1, which reaches the default case and fails with the text "null";
		// non-numeric text makes Integer.valueOf throw NumberFormatException here, before any try
		// block.
		int pressKeyInt = inputKeys != null ? Integer.valueOf(inputKeys).intValue() : -1;
		// Label used in error messages; it stays empty if creating the Robot throws, since that
		// happens before any case assigns it.
		String pressKey = "";
		if (keysToScreen) {
			try {
				Robot robot = new Robot();
				switch (pressKeyInt) {
				case 0:
					pressKey = "TAB";
					robot.keyPress(KeyEvent.VK_TAB);
					robot.keyRelease(KeyEvent.VK_TAB);
					break;
				case 1:
					pressKey = "SHIFT+TAB";
					// SHIFT is pressed before TAB and released after it, so the system sees a
					// shifted TAB; releasing SHIFT first would send a plain TAB.
					robot.keyPress(KeyEvent.VK_SHIFT);
					robot.keyPress(KeyEvent.VK_TAB);
					robot.keyRelease(KeyEvent.VK_TAB);
					robot.keyRelease(KeyEvent.VK_SHIFT);
					break;
				case 2:
					pressKey = "ENTER";
					robot.keyPress(KeyEvent.VK_ENTER);
					robot.keyRelease(KeyEvent.VK_ENTER);
					break;
				case 3:
					pressKey = "ESCAPE";
					robot.keyPress(KeyEvent.VK_ESCAPE);
					robot.keyRelease(KeyEvent.VK_ESCAPE);
					break;
				case 4:
					pressKey = "PAGEUP";
					robot.keyPress(KeyEvent.VK_PAGE_UP);
					robot.keyRelease(KeyEvent.VK_PAGE_UP);
					break;
				case 5:
					pressKey = "PAGEDOWN";
					robot.keyPress(KeyEvent.VK_PAGE_DOWN);
					robot.keyRelease(KeyEvent.VK_PAGE_DOWN);
					break;
				default:
					// Reached before any key is sent, e.g. input "7" fails with the message
					// argument "7".
					return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, new String[] { String.valueOf(inputKeys) }).result();
				}
			} catch (Exception e) {
				return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, new String[] { pressKey }).result();
			}
		} else {
			Keyboard keyboard = ((HasInputDevices) driver).getKeyboard();
			try {

				switch (pressKeyInt) {
				case 0:
					pressKey = "TAB";
					keyboard.pressKey(Keys.TAB);
					break;
				case 1:
					pressKey = "SHIFT+TAB";
					// Keys.chord appends a NULL key after the listed keys, which releases SHIFT so
					// it applies only to this TAB.
					String press = Keys.chord(Keys.SHIFT, Keys.TAB);
					keyboard.pressKey(press);
					break;
				case 2:
					pressKey = "ENTER";
					keyboard.pressKey(Keys.ENTER);
					break;
				case 3:
					pressKey = "ESCAPE";
					keyboard.pressKey(Keys.ESCAPE);
					break;
				case 4:
					pressKey = "PAGEUP";
					keyboard.pressKey(Keys.PAGE_UP);
					break;
				case 5:
					pressKey = "PAGEDOWN";
					keyboard.pressKey(Keys.PAGE_DOWN);
					break;
				default:
					return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, new String[] { String.valueOf(inputKeys) }).result();
				}
			} catch (Exception e) {
				BrowserInfo browInfo = event.getBrowserInfo();
				String browName = browInfo != null ? browInfo.toString() : null;
				// Firefox is matched on the BrowserInfo string ignoring case; any other or unknown
				// browser gets the generic INVALID_PRESSKEY message naming the key.
				if (browName != null && "Firefox".equalsIgnoreCase(browName))
					return ActionResult.failure().message(StatusMessage.KEYS_NOTSUPPORTED, new String[] { "PressKey", browName }).result();
				return ActionResult.failure().message(StatusMessage.INVALID_PRESSKEY, new String[] { pressKey }).result();
			}

		}
		return ActionResult.successResult();
	}

}
