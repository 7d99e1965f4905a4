/*
 * Bit masks for window style flags and, in a second group, extended style flags, combined with |
 * and tested with &. The two groups reuse bit positions (both have 0x00010000), so each group must
 * be read from its own int.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

public interface ICitrixWindowStyles {

	/** Common Window Styles */
	public static final int WS_OVERLAPPED = 0x00000000;
	/**
	 * 0x80000000 is negative as a Java int, so checking style > 0 does not find it; (style &
	 * WS_POPUP) != 0 does.
	 */
	public static final int WS_POPUP = 0x80000000; // 1<<31
	public static final int WS_CHILD = 0x40000000; // 1<<30
	public static final int WS_MINIMIZE = 0x20000000; // 1<<29
	public static final int WS_VISIBLE = 0x10000000; // 1<<28
	public static final int WS_DISABLED = 0x08000000; // 1<<27
	public static final int WS_CLIPSIBLINGS = 0x04000000; // 1<<26
	public static final int WS_CLIPCHILDREN = 0x02000000; // 1<<25
	public static final int WS_MAXIMIZE = 0x01000000; // 1<<24
	public static final int WS_CAPTION = 0x00C00000; // WS_BORDER | WS_DLGFRAME
	public static final int WS_BORDER = 0x00800000; // 1<<23
	public static final int WS_DLGFRAME = 0x00400000; // 1<<22
	public static final int WS_VSCROLL = 0x00200000; // 1<<21
	public static final int WS_HSCROLL = 0x00100000; // 1<<20
	public static final int WS_SYSMENU = 0x00080000; // 1<<19
	public static final int WS_THICKFRAME = 0x00040000; // 1<<18
	/**
	 * WS_GROUP equals WS_MINIMIZEBOX and WS_TABSTOP equals WS_MAXIMIZEBOX, so a set bit cannot
	 * tell which meaning applies.
	 */
	public static final int WS_GROUP = 0x00020000; // 1<<17
	public static final int WS_TABSTOP = 0x00010000; // 1<<16
	public static final int WS_MINIMIZEBOX = 0x00020000; // 1<<17
	public static final int WS_MAXIMIZEBOX = 0x00010000; // 1<<16
	/** Extended Window Styles */
	public static final int ES_DLGMODALFRAME = 0x00000001;
	public static final int ES_NOPARENTNOTIFY = 0x00000004;
	public static final int ES_TOPMOST = 0x00000008;
	public static final int ES_ACCEPTFILES = 0x00000010;
	public static final int ES_TRANSPARENT = 0x00000020;
	public static final int ES_MDICHILD = 0x00000040;
	public static final int ES_TOOLWINDOW = 0x00000080;
	public static final int ES_WINDOWEDGE = 0x00000100;
	public static final int ES_CLIENTEDGE = 0x00000200;
	public static final int ES_CONTEXTHELP = 0x00000400;
	public static final int ES_RIGHT = 0x00001000;
	/**
	 * ES_LEFT, ES_LTRREADING, ES_RIGHTSCROLLBAR and WS_OVERLAPPED are 0, so a test with & never
	 * detects them.
	 */
	public static final int ES_LEFT = 0x00000000;
	public static final int ES_RTLREADING = 0x00002000;
	public static final int ES_LTRREADING = 0x00000000;
	public static final int ES_LEFTSCROLLBAR = 0x00004000;
	public static final int ES_RIGHTSCROLLBAR = 0x00000000;
	public static final int ES_CONTROLPARENT = 0x00010000;
	public static final int ES_STATICEDGE = 0x00020000;
	public static final int ES_APPWINDOW = 0x00040000;
	/**
	 * Composites are 0x100 | 0x200 = 0x300 here and 0x100 | 0x80 | 0x08 = 0x188 below; (style &
	 * mask) != 0 is true when any one part is set, so testing for the whole composite needs (style
	 * & mask) == mask.
	 */
	public static final int ES_OVERLAPPEDWINDOW = (ES_WINDOWEDGE | ES_CLIENTEDGE);
	public static final int ES_PALETTEWINDOW = (ES_WINDOWEDGE | ES_TOOLWINDOW | ES_TOPMOST);

}
