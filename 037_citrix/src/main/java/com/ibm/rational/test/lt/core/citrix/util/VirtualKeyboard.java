package com.ibm.rational.test.lt.core.citrix.util;

/**
 * The characters of the Windows virtual keys on a US keyboard: a virtual key and its modifiers
 * (1 shift, 2 control, 4 alt, 8 extended) give a character, and a character the virtual key that
 * types it (with 0x100 for shift).
 */
public class VirtualKeyboard {

	/** The character that no key types */
	public static final char NONE = (char) 0xFFFF;

	private static final int SHIFT = 1, CONTROL = 2, ALT = 4;

	/** The punctuation keys (VK_OEM_*, from 0xBA) and their characters, unshifted then shifted */
	private static final int[] OEM_KEYS = { 0xBA, 0xBB, 0xBC, 0xBD, 0xBE, 0xBF, 0xC0, 0xDB, 0xDC, 0xDD, 0xDE };
	private static final String OEM = ";=,-./`[\\]'";
	private static final String OEM_SHIFTED = ":+<_>?~{|}\"";
	private static final String DIGITS_SHIFTED = ")!@#$%^&*(";
	private static final String NUMPAD_OPERATORS = "*+,-./"; // 0x6A to 0x6F

	/** @return the character that the key types with the modifiers, NONE when it types none */
	public static char virtualKeyToUnicode(int vk, int modifiers) {
		if ((modifiers & (CONTROL | ALT)) != 0)
			return NONE;
		boolean shift = (modifiers & SHIFT) != 0;
		if (vk >= 'A' && vk <= 'Z')
			return shift ? (char) vk : Character.toLowerCase((char) vk);
		if (vk >= '0' && vk <= '9')
			return shift ? DIGITS_SHIFTED.charAt(vk - '0') : (char) vk;
		if (vk >= 0x60 && vk <= 0x69)
			return (char) ('0' + vk - 0x60);
		if (vk >= 0x6A && vk <= 0x6F)
			return NUMPAD_OPERATORS.charAt(vk - 0x6A);
		switch (vk) {
		case 0x20:
			return ' ';
		case 0x0D:
			return '\r';
		case 0x09:
			return '\t';
		case 0x08:
			return '\b';
		case 0x1B:
			return (char) 0x1B;
		}
		for (int i = 0; i < OEM_KEYS.length; i++)
			if (OEM_KEYS[i] == vk)
				return (shift ? OEM_SHIFTED : OEM).charAt(i);
		return NONE;
	}

	/**
	 * @return the virtual key that types the character in its low byte, 0x100 set when shift is
	 *         pressed with it; -1 when no key types it
	 */
	public static short unicodeToVirtualKey(char c) {
		if (c >= 'a' && c <= 'z')
			return (short) Character.toUpperCase(c);
		if ((c >= 'A' && c <= 'Z'))
			return (short) (c | 0x100);
		if (c >= '0' && c <= '9')
			return (short) c;
		int i = DIGITS_SHIFTED.indexOf(c);
		if (i >= 0)
			return (short) (('0' + i) | 0x100);
		if ((i = OEM.indexOf(c)) >= 0)
			return (short) OEM_KEYS[i];
		if ((i = OEM_SHIFTED.indexOf(c)) >= 0)
			return (short) (OEM_KEYS[i] | 0x100);
		switch (c) {
		case ' ':
			return 0x20;
		case '\r':
		case '\n':
			return 0x0D;
		case '\t':
			return 0x09;
		case '\b':
			return 0x08;
		case 0x1B:
			return 0x1B;
		}
		return -1;
	}
}
