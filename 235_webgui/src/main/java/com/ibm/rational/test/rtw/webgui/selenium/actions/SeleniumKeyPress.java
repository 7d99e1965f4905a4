package com.ibm.rational.test.rtw.webgui.selenium.actions;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;

/**
 * Class that performs handling of pressKey
 * utilities.
 * 
 */
public class SeleniumKeyPress {
	
	/** Map containing selenium key events mapped with values.*/
	Map<String, Keys> seleniumKeys = null;
	/** Map containing robot class key events mapped with values.*/
	Map<String, Integer> robotKeys = null;
	/** Map containing special keys mapped with operators. */
	Map<Character, Keys> specialKeys = null;
	
	/**
	 * Lookups use the exact token, braces and case included, so "{TAB}" matches and "{tab}" does
	 * not.
	 */
	public SeleniumKeyPress(){
		 seleniumKeys = new HashMap<String, Keys>();
		 seleniumKeys.put("{TAB}", Keys.TAB);
		 seleniumKeys.put("{ESCAPE}", Keys.ESCAPE);
		 seleniumKeys.put("{BKSP}", Keys.BACK_SPACE);
		 seleniumKeys.put("{ExtDelete}", Keys.DELETE);		
		 seleniumKeys.put("{ENTER}", Keys.ENTER);
		 seleniumKeys.put("{LeftAlt}", Keys.LEFT_ALT);
		 // The right-hand entries map to the generic ALT and CONTROL keys, not to right-side
		 // variants.
		 seleniumKeys.put("{RightAlt}", Keys.ALT);
		 seleniumKeys.put("{LeftCtl}", Keys.LEFT_CONTROL);
		 seleniumKeys.put("{RightCtl}", Keys.CONTROL);
		 seleniumKeys.put("{ExtDown}", Keys.ARROW_DOWN);
		 seleniumKeys.put("{ExtLeft}", Keys.ARROW_LEFT);
		 seleniumKeys.put("{ExtRight}", Keys.ARROW_RIGHT);
		 seleniumKeys.put("{ExtUp}", Keys.ARROW_UP);
		 seleniumKeys.put("{ExtPgDn}", Keys.PAGE_DOWN);
		 seleniumKeys.put("{ExtPgUp}", Keys.PAGE_UP);
		 seleniumKeys.put("{ExtHome}", Keys.HOME);
		 seleniumKeys.put("{ExtEnd}", Keys.END);
		 
		 // Function keys go through Robot, so they reach the focused window, not the given
		 // element.
		 robotKeys = new HashMap<String, Integer>();
		 robotKeys.put("{F1}",KeyEvent.VK_F1);
		 robotKeys.put("{F2}",KeyEvent.VK_F2);
		 robotKeys.put("{F3}",KeyEvent.VK_F3);
		 robotKeys.put("{F4}",KeyEvent.VK_F4);
		 robotKeys.put("{F5}",KeyEvent.VK_F5);
		 robotKeys.put("{F6}",KeyEvent.VK_F6);
		 robotKeys.put("{F7}",KeyEvent.VK_F7);
		 robotKeys.put("{F8}",KeyEvent.VK_F8);
		 robotKeys.put("{F9}",KeyEvent.VK_F9);
		 robotKeys.put("{F10}",KeyEvent.VK_F10);
		 robotKeys.put("{F11}",KeyEvent.VK_F11);
		 robotKeys.put("{F12}",KeyEvent.VK_F12);
		 
		 // Prefix characters that hold a modifier for the key that follows: % is Alt, ^ is Ctrl, +
		 // is Shift.
		 specialKeys = new HashMap<Character, Keys> ();
		 specialKeys.put('%', Keys.ALT);
		 specialKeys.put('^', Keys.CONTROL);
		 specialKeys.put('+', Keys.SHIFT);
		
		 
	 
	}
	
	
	/**
	 * Handles special key processing for Selenium drivers. The input is a string with %, ^, +, {xyz}, or text,
	 * or a combination. The strings are mapped to the equivalent Selenium keys.
	 * 
	 * @param element
	 * 			  WebElement to perform sendKeys on. 
	 * @param inputSpecialKeys
	 *            String containing the input ModifierKeys pattern.
	 * @throws Exception
	 */
		
	public void typeSpecialKeys(WebElement element,String inputSpecialKeys) throws Exception {
				
		// Plain characters are buffered so a run of text goes in one sendKeys call. The buffer is
		// flushed before any modifier or brace token so typing order is kept.
		StringBuilder normalChars = new StringBuilder();
		boolean priorSpecialKey = false;
		char specialKey = '\0';
		for (int position = 0; position < inputSpecialKeys.length(); position++) {
			char keyAtPosition = inputSpecialKeys.charAt(position);
			if ((keyAtPosition == '^') || (keyAtPosition == '%')|| (keyAtPosition == '+')) {
				// Check for special character and store for later processing
				priorSpecialKey = true;
				specialKey = keyAtPosition;
				// Moves to the character after the modifier. A modifier as the last character
				// throws StringIndexOutOfBoundsException.
				keyAtPosition = inputSpecialKeys.charAt(++position);
				
				// Text flushed here is sent as is, so spaces just before a modifier are kept.
				if (normalChars.length() != 0) {
					inputKeysThroughSelenium(element,normalChars.toString());
					normalChars.setLength(0);
				}
			}
			if (keyAtPosition == '{') {
				if (normalChars.length() != 0) {
					inputKeysThroughSelenium(element,normalChars.toString());
					normalChars.setLength(0);
				}
				// Takes the first '}' at or after position. For "ab{TAB}c" with position 2, index
				// is 6 and the token is "{TAB}". With no '}', indexOf gives -1 and substring
				// throws.
				int index = inputSpecialKeys.indexOf('}', position);
				String specialKeys = inputSpecialKeys.substring(position, index + 1);
				setEquivalentSeleniumKey(element,specialKeys.trim(), specialKey);
				priorSpecialKey = false;
				specialKey = '\0';
				// Leaves position on the '}', so the loop increment continues with the next
				// character (7, 'c', in the example).
				position += (index - position);
			} else {
				if (priorSpecialKey == true) {
					// Modifier plus one character, for example "^a" gives Ctrl+A. The chord's
					// trailing NULL releases the modifier.
					String input = Keys.chord(specialKeys.get(specialKey),(new Character(inputSpecialKeys.charAt(position))).toString());
										
					inputKeysThroughSelenium(element,input);
					// The modifier applies only to the key right after it
					priorSpecialKey = false;
					specialKey = '\0';
												
				} else {
					normalChars.append(inputSpecialKeys.charAt(position));

				}
			}
		}
		if (normalChars.length() != 0) {
			// The final remainder is sent untrimmed, like the flushes above.
			element.sendKeys(normalChars.toString());
					
		}
	}
	/**
	 * 
	 * Method which pushes given keys to Selenium.
	 * 
	 * @param inputKeys
	 *            String form of mapped Key.
	 * @throws Exception
	 */
	
   private void inputKeysThroughSelenium(WebElement element,String inputKeys) throws Exception {
		
	   element.sendKeys(inputKeys);
		
	}
   /**
	 * 
	 * Method to set the key representation to Selenium equivalent.
	 * 
	 * @param key
	 *            String form of the Key
	 * @param priorSpecialKey
	 *            The modifier character preceding the key, or '\0' if there is none.
	 * 
	 * @throws Exception
	 */
	private void setEquivalentSeleniumKey(WebElement element,String key, char priorSpecialKey) throws Exception {

		// Order of lookup: Selenium keys, then Robot keys, else the token text itself is typed,
		// for example "{X}" as four characters.
		Keys selKey = seleniumKeys.get(key);
		if (selKey != null) {
			if (priorSpecialKey != '\0') {
				element.sendKeys(specialKeys.get(priorSpecialKey), selKey);
			} else {				
				element.sendKeys(selKey);
			}			
		} else {
			Integer robotKey = robotKeys.get(key);
			if (robotKey != null) {
				// Robot keys ignore both the modifier and the element. The 50 ms pause separates
				// press from release.
				Robot robot = new Robot();
				robot.keyPress(robotKey);
				Thread.sleep(50);
				robot.keyRelease(robotKey);
				return;
			} else {
				if (priorSpecialKey != '\0') {
					// The modifier stays held while the whole token string is typed.
					element.sendKeys(specialKeys.get(priorSpecialKey), key);
				} else {					
					element.sendKeys(key);
				}
			}
		}
	}

	
   
}
