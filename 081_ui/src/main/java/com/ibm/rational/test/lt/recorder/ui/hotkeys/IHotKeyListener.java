/*
 * Callback interface for hot key presses, with constants for the modifier and key arguments of
 * registerHotKeys; the MOD values are separate bits, so they can be combined with bitwise OR.
 */
package com.ibm.rational.test.lt.recorder.ui.hotkeys;

public interface IHotKeyListener {

	public static final int MOD_ALT = 1;
	public static final int MOD_CONTROL = 2;
	public static final int MOD_SHIFT = 4;
	public static final int MOD_WIN = 8;

	public static final int VK_F1 = 0x70;
	public static final int VK_F2 = 0x71;
	public static final int VK_F3 = 0x72;
	public static final int VK_F4 = 0x73;
	public static final int VK_F5 = 0x74;
	public static final int VK_F6 = 0x75;
	public static final int VK_F7 = 0x76;
	public static final int VK_F8 = 0x77;
	public static final int VK_F9 = 0x78;
	public static final int VK_F10 = 0x79;
	public static final int VK_F11 = 0x7A;

	void onHotKeyPressed();
}
