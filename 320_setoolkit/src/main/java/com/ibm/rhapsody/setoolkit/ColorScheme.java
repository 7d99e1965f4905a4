/*
 * Shared Swing background colours, kept as public static fields: one for panels and four others
 * that share a lighter tone.
 */
package com.ibm.rhapsody.setoolkit;

import java.awt.Color;

public class ColorScheme {

	public static Color pnlBgd = new Color(192, 213, 243);
	public static Color tabPnlsBgd = new Color(223, 231, 243);
	public static Color infoPaneBg = new Color(223, 231, 243);
	public static Color listBg = new Color(223, 231, 243);
	public static Color intFrame = new Color(223, 231, 243);

}
