/*
 * Key names used by press-key actions. Constants with lower-case names hold plain key words such
 * as "SHIFT+TAB", while upper-case ones hold brace-wrapped key codes. The character constants give
 * the brace delimiters and the ^, + and % prefixes, named as control, shift and alt modifiers.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

public interface IPresskeyConstants {
	
	String tab = "TAB";
	String shiftTab = "SHIFT+TAB";
	String enter = "ENTER";
	String escape = "ESCAPE";
	String pageup = "PAGEUP";
	String pagedown = "PAGEDOWN";

	
	String BACKSPACE = "{BKSP}";
	String ENTER = "{ENTER}";
	String LEFT_ALT = "{LeftAlt}";
	String RIGHT_ALT = "{RightAlt}";
	/**
	 * The control keys carry the '^' control prefix before their braces, unlike the other codes.
	 */
	String LEFT_CONTROL = "^{LeftCtl}";
	String RIGHT_CONTROL = "^{RightCtl}";
	String ESCAPE = "{ESCAPE}";
	String TAB  = "{TAB}";
	String PAGE_UP = "{ExtPgUp}";
	String PAGE_DOWN = "{ExtPgDn}";
	String ARROW_LEFT = "{ExtLeft}";
	String ARROW_RIGHT = "{ExtRight}";
	String ARROW_UP = "{ExtUp}";
	String ARROW_DOWN = "{ExtDown}";
	String HOME = "{ExtHome}";
	String END  = "{ExtEnd}";
	String DELETE = "{ExtDelete}";

	String F1 = "{F1}";
	String F2 = "{F2}";
	String F3 = "{F3}";
	String F4 = "{F4}";
	String F5 = "{F5}";
	String F6 = "{F6}";
	String F7 = "{F7}";
	String F8 = "{F8}";
	String F9 = "{F9}";
	String F10 = "{F10}";
	String F11 = "{F11}";
	String F12 = "{F12}";

	char SPECIAL_CHAR_START = '{';
	char SPECIAL_CHAR_END = '}';
	char SPECIAL_CHAR_CONTROL = '^';
	char SPECIAL_CHAR_SHIFT = '+';
	char SPECIAL_CHAR_ALT = '%';
}
