/*
 * Named integer key codes, each one byte from 0x01 to 0xFE, which a class can use by name or bring
 * into scope unqualified by implementing the interface. Every field is a compile-time constant, so
 * code that uses one keeps its own copy of the value and must be recompiled if a value here
 * changes.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

public interface ICitrixKeyboardConstants {

	public static final int KC_LBUTTON	= 0x01;
	public static final int KC_RBUTTON	= 0x02;
	public static final int KC_CANCEL	= 0x03;
	public static final int KC_MBUTTON	= 0x04;
	public static final int KC_BACK	= 0x08;
	public static final int KC_TAB	= 0x09;
	public static final int KC_CLEAR	= 0x0C;
	public static final int KC_RETURN	= 0x0D;
	/**
	 * KC_SHIFT, KC_CONTROL and KC_MENU have no side; the sided forms KC_LSHIFT to KC_RMENU are
	 * 0xA0 to 0xA5, so a check against a generic value does not match a sided one.
	 */
	public static final int KC_SHIFT	= 0x10;
	public static final int KC_CONTROL	= 0x11;
	public static final int KC_MENU	= 0x12;
	public static final int KC_PAUSE	= 0x13;
	public static final int KC_CAPITAL	= 0x14;
	/**
	 * Three names share 0x15 and two share 0x19, so a value cannot be mapped back to a single
	 * name, and a switch cannot list two aliases as separate cases because duplicate case labels
	 * do not compile.
	 */
	public static final int KC_KANA	= 0x15;
	public static final int KC_HANGEUL	= 0x15;
	public static final int KC_HANGUL	= 0x15;
	public static final int KC_JUNJA	= 0x17;
	public static final int KC_FINAL	= 0x18;
	public static final int KC_HANJA	= 0x19;
	public static final int KC_KANJI	= 0x19;
	public static final int KC_ESCAPE	= 0x1B;
	public static final int KC_CONVERT	= 0x1C;
	public static final int KC_NONCONVERT	= 0x1D;
	public static final int KC_ACCEPT	= 0x1E;
	public static final int KC_MODECHANGE	= 0x1F;
	public static final int KC_SPACE	= 0x20;
	public static final int KC_PRIOR	= 0x21;
	public static final int KC_NEXT	= 0x22;
	public static final int KC_END	= 0x23;
	public static final int KC_HOME	= 0x24;
	public static final int KC_LEFT	= 0x25;
	public static final int KC_UP	= 0x26;
	public static final int KC_RIGHT	= 0x27;
	public static final int KC_DOWN	= 0x28;
	public static final int KC_SELECT	= 0x29;
	public static final int KC_PRINT	= 0x2A;
	public static final int KC_EXECUTE	= 0x2B;
	public static final int KC_SNAPSHOT	= 0x2C;
	public static final int KC_INSERT	= 0x2D;
	public static final int KC_DELETE	= 0x2E;
	public static final int KC_HELP	= 0x2F;
	/**
	 * No constant is declared from 0x30 to 0x5A, so codes in that range have no name here.
	 */
	public static final int KC_LWIN	= 0x5B;
	public static final int KC_RWIN	= 0x5C;
	public static final int KC_APPS	= 0x5D;
	/**
	 * KC_NUMPAD0 to KC_NUMPAD9 are consecutive, so digit n is KC_NUMPAD0 + n; for 7 that gives
	 * 0x60 + 7 = 0x67.
	 */
	public static final int KC_NUMPAD0	= 0x60;
	public static final int KC_NUMPAD1	= 0x61;
	public static final int KC_NUMPAD2	= 0x62;
	public static final int KC_NUMPAD3	= 0x63;
	public static final int KC_NUMPAD4	= 0x64;
	public static final int KC_NUMPAD5	= 0x65;
	public static final int KC_NUMPAD6	= 0x66;
	public static final int KC_NUMPAD7	= 0x67;
	public static final int KC_NUMPAD8	= 0x68;
	public static final int KC_NUMPAD9	= 0x69;
	public static final int KC_MULTIPLY	= 0x6A;
	public static final int KC_ADD	= 0x6B;
	public static final int KC_SEPARATOR	= 0x6C;
	public static final int KC_SUBTRACT	= 0x6D;
	public static final int KC_DECIMAL	= 0x6E;
	public static final int KC_DIVIDE	= 0x6F;
	/**
	 * KC_F1 to KC_F24 are consecutive, so Fn is KC_F1 + n - 1; F10 is 0x70 + 9 = 0x79 and F24 is
	 * 0x87.
	 */
	public static final int KC_F1	= 0x70;
	public static final int KC_F2	= 0x71;
	public static final int KC_F3	= 0x72;
	public static final int KC_F4	= 0x73;
	public static final int KC_F5	= 0x74;
	public static final int KC_F6	= 0x75;
	public static final int KC_F7	= 0x76;
	public static final int KC_F8	= 0x77;
	public static final int KC_F9	= 0x78;
	public static final int KC_F10	= 0x79;
	public static final int KC_F11	= 0x7A;
	public static final int KC_F12	= 0x7B;
	public static final int KC_F13	= 0x7C;
	public static final int KC_F14	= 0x7D;
	public static final int KC_F15	= 0x7E;
	public static final int KC_F16	= 0x7F;
	public static final int KC_F17	= 0x80;
	public static final int KC_F18	= 0x81;
	public static final int KC_F19	= 0x82;
	public static final int KC_F20	= 0x83;
	public static final int KC_F21	= 0x84;
	public static final int KC_F22	= 0x85;
	public static final int KC_F23	= 0x86;
	public static final int KC_F24	= 0x87;
	public static final int KC_NUMLOCK	= 0x90;
	public static final int KC_SCROLL	= 0x91;
	/**
	 * Left and right variants form adjacent pairs with the left one even: 0xA0/0xA1, 0xA2/0xA3,
	 * 0xA4/0xA5.
	 */
	public static final int KC_LSHIFT	= 0xA0;
	public static final int KC_RSHIFT	= 0xA1;
	public static final int KC_LCONTROL	= 0xA2;
	public static final int KC_RCONTROL	= 0xA3;
	public static final int KC_LMENU	= 0xA4;
	public static final int KC_RMENU	= 0xA5;
	public static final int KC_PROCESSKEY	= 0xE5;
	public static final int KC_ATTN	= 0xF6;
	public static final int KC_CRSEL	= 0xF7;
	public static final int KC_EXSEL	= 0xF8;
	public static final int KC_EREOF	= 0xF9;
	public static final int KC_PLAY	= 0xFA;
	public static final int KC_ZOOM	= 0xFB;
	public static final int KC_NONAME	= 0xFC;
	public static final int KC_PA1	= 0xFD;
	public static final int KC_OEM_CLEAR	= 0xFE;

}
