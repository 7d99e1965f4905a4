/*
 * Static access to the viewer's preference settings, read from the activator's preference store
 * under the key constants declared here, and registration of their defaults. Typed getters wrap
 * the store's getters. Color getters build a new SWT Color on the default display from the stored
 * RGB on every call. Thread and bookmark settings are families of keys made from a prefix plus an
 * index reduced modulo the family size. InitializeDefaultPreferences registers defaults for these
 * keys and for one key per style of each TCF that TCFUtils.readTCFList returns.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.TRCPrefStyle;
import com.ibm.rational.testrt.viewers.ui.utils.TCFUtils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

public class TPrefs
{
	/////////////////////////////////////////////////////////////////////////////
	// Fonctions de base
	public static RGB getRGB(String id)
	{
		return PreferenceConverter.getColor(TestRTViewerActivator.getDefault().getPreferenceStore(), id);
	}
	public static Color GetColor(String id, Device device)
	{
		// Each call allocates a new Color on the given device; nothing here caches or disposes it,
		// so the caller owns it.
		return new Color(device, TPrefs.getRGB(id));
	}
	/**
	 * When a key has neither a stored value nor a default, the store's getters give false, 0, 0.0
	 * or an empty string.
	 */
	public static boolean GetBoolean(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getBoolean(key);
	}
	public static int GetInt(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getInt(key);
	}
	public static float GetFloat(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getFloat(key);
	}
	public static String GetStr(String key)
	{
		return TestRTViewerActivator.getDefault().getPreferenceStore().getString(key);
	}

	/////////////////////////////////////////////////////////////////////////////
	public static final String	BG_COLOR		= "bgColor@TPrefs";
	/**
	 * Values users have already saved live under these exact strings, so renaming a key leaves
	 * those values unread.
	 */
	public static final String	FG_SELECTION	= "fgSelection@TPrefs";
	public static final String	BG_PANE			= "bgPane@TPrefs";
	public static final String	FG_PANE			= "fgPane@TPrefs";
	public static final String	FG_COVERAGE		= "fgCoverage@TPrefs";
	public static final String	FG_HEAPSTACK	= "fgHeapStack@TPrefs";
	public static final String	PRINT_HEADER	= "headerPrint@TPrefs";
	public static final String	PRINT_FOOTER	= "footerPrint@TPrefs";
	public static final String	HEADER_H		= "headerH@TPrefs";
	public static final String	HEADER_M		= "headerM@TPrefs";
	public static final String	FOOTER_H		= "footerH@TPrefs";
	public static final String	FOOTER_M		= "footerM@TPrefs";
	public static final String	SHOW_TOOLTIP	= "showTooltip@TPrefs";
	public static final String	PRINT_ZONE_ON	= "printZoneOn@TPrefs";
	public static final String	PRINT_ZONE_COLOR= "printZoneClr@TPrefs";
	/**
	 * TIME_FORMAT holds the chosen format; TIME_FORMAT_LIST holds every offered format joined by
	 * TIME_FORMAT_SEPARATOR.
	 */
	public static final String	TIME_FORMAT		= "timeFormat@TPrefs";
	public static final String	TIME_FORMAT_LIST= "timeFormatList@TPrefs";
	/////////////////////////////////////////////////////////////////////////////
	public static Color backgroundColor()
	{
		return GetColor(BG_COLOR, Display.getDefault());
	}
	public static Color selectionColor()
	{
		return GetColor(FG_SELECTION, Display.getDefault());
	}
	public static Color paneBackgroundColor()
	{
		return GetColor(BG_PANE, Display.getDefault());
	}
	public static Color paneColor()
	{
		return GetColor(FG_PANE, Display.getDefault());
	}
	public static Color coverageColor()
	{
		return GetColor(FG_COVERAGE, Display.getDefault());
	}
	public static Color heapSizeColor()
	{
		return GetColor(FG_HEAPSTACK, Display.getDefault());
	}

	public static boolean printHeader()
	{
		return GetBoolean(PRINT_HEADER);
	}
	public static int printHeaderH()
	{
		return GetInt(HEADER_H);
	}
	public static int printHeaderM()
	{
		return GetInt(HEADER_M);
	}

	public static boolean printFooter()
	{
		return GetBoolean(PRINT_FOOTER);
	}
	public static int printFooterH()
	{
		return GetInt(FOOTER_H);
	}
	public static int printFooterM()
	{
		return GetInt(FOOTER_M);
	}

	public static boolean showTracerToolTip()
	{
		return GetBoolean(SHOW_TOOLTIP);
	}

	public static boolean printZoneOn()
	{
		return GetBoolean(PRINT_ZONE_ON);
	}
	public static Color printZoneColor()
	{
		return GetColor(PRINT_ZONE_COLOR, Display.getDefault());
	}

	public static String timeFormat()
	{
		return GetStr(TIME_FORMAT);
	}

	/////////////////////////////////////////////////////////////////////////////
	public static String	TIME_FORMAT_SEPARATOR	= "\0";

	/////////////////////////////////////////////////////////////////////////////
	public static int		THREAD_COLOR_COUNT		= 12;
	/**
	 * Full keys are this prefix followed by 0 through 11, as registered in
	 * InitializeDefaultPreferences.
	 */
	public static String	THREAD_COLOR_PREFIX		= "threadPrefix@TPrefs";

	public static Color getThreadColor(int index)
	{
		// The index wraps around the palette: index 13 reads the key ending in 1, the same color
		// as thread 1.
		return GetColor(THREAD_COLOR_PREFIX + (index % THREAD_COLOR_COUNT), Display.getDefault());
	}
	/////////////////////////////////////////////////////////////////////////////
	public static int		BOOKMARK_COUNT			= 7;
	/**
	 * Full keys are these prefixes followed by 0 through 6, matching BOOKMARK_COUNT.
	 */
	public static String	BOOKMARK_COLOR_PREFIX	= "markerClrPrefix@TPrefs";
	public static String	BOOKMARK_TEXT_PREFIX	= "markerTextPrefix@TPrefs";

	public static Color getBookmarkColor(int index)
	{
		// Index 9 reads the same key as index 2, since 9 % 7 is 2.
		return GetColor(BOOKMARK_COLOR_PREFIX + (index % BOOKMARK_COUNT), Display.getDefault());
	}

	public static String getBookmarkName(int index)
	{
		// The name wraps with the same modulo as getBookmarkColor, so a color and its name always
		// share a suffix.
		return GetStr(BOOKMARK_TEXT_PREFIX + (index % BOOKMARK_COUNT));
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// NB. put here default values for all preferences
	//
	public static void InitializeDefaultPreferences(IPreferenceStore store)
	{
		int i;

		/***************************************/
		PreferenceConverter.setDefault(store, BG_COLOR, new RGB(0xFF, 0xFF, 0xFF));
		PreferenceConverter.setDefault(store, FG_SELECTION, new RGB(0xC0, 0xC0, 0xFF));
		PreferenceConverter.setDefault(store, BG_PANE, new RGB(0xFF, 0xFF, 0xFF));
		PreferenceConverter.setDefault(store, FG_PANE, new RGB(0x00, 0x00, 0x00));
		// The print header, footer and zone switches read as false.
		PreferenceConverter.setDefault(store, FG_COVERAGE, new RGB(0x64, 0xFF, 0x64));
		PreferenceConverter.setDefault(store, FG_HEAPSTACK, new RGB(0xFF, 0x64, 0x64));
		PreferenceConverter.setDefault(store, PRINT_ZONE_COLOR, new RGB(0xC0, 0xC0, 0xC0));
		// Integer defaults for the print header and footer settings, read back by printHeaderH,
		// printHeaderM, printFooterH and printFooterM.
		store.setDefault(HEADER_H, 50);
		store.setDefault(HEADER_M, 5);
		store.setDefault(FOOTER_H, 30);
		store.setDefault(FOOTER_M, 5);
		store.setDefault(SHOW_TOOLTIP, true);
		/***************************************/
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "0", new RGB(0x99, 0x99, 0xFF));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "1", new RGB(0x99, 0x33, 0x66));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "2", new RGB(0xFF, 0xFF, 0xCC));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "3", new RGB(0xCC, 0xFF, 0xFF));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "4", new RGB(0xFF, 0x80, 0x80));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "5", new RGB(0x00, 0x66, 0xCC));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "6", new RGB(0x66, 0x00, 0x66));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "7", new RGB(0xCC, 0xCC, 0xFF));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "8", new RGB(0x00, 0x00, 0x80));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "9", new RGB(0xFF, 0x00, 0xFF));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "10", new RGB(0xFF, 0xFF, 0x00));
		PreferenceConverter.setDefault(store, THREAD_COLOR_PREFIX + "11", new RGB(0x00, 0xFF, 0xFF));
		/***************************************/
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "0", new RGB(180, 0, 0));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "1", new RGB(0, 180, 0));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "2", new RGB(0, 0, 180));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "3", new RGB(140, 140, 0));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "4", new RGB(160, 0, 160));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "5", new RGB(0, 160, 160));
		PreferenceConverter.setDefault(store, BOOKMARK_COLOR_PREFIX + "6", new RGB(180, 180, 180));
		for( i = 0; i < BOOKMARK_COUNT; i++ )
			store.setDefault(BOOKMARK_TEXT_PREFIX + i, NLS.bind(MSG.TPREF_bookmark, new Integer(i + 1)));
		/***************************************/
		final String tfs[] =
		{ "%ss %mms %uus %nns", "%ss %mms %uus", "%ss %mms", "%ss", "%mms", "%uus", "%nns", "%0H:%0M.%0s" };
		// The separator goes only between entries, so the eight formats are joined by seven
		// separators, with none at either end.
		String s = new String();
		for( i = 0; i < tfs.length; i++ )
		{
			if( i > 0 ) s += TIME_FORMAT_SEPARATOR;
			s += tfs[i];
		}
		store.setDefault(TIME_FORMAT_LIST, s);
		// The first entry of the list is the default choice.
		store.setDefault(TIME_FORMAT, tfs[0]);
		/***************************************/
		try
		{
			// Reads the TCF list, reporting errors to a LogErrorHandler. Each style of each TCF
			// then gets a default under the TCF name, '#' and the style name, holding that style
			// as encoded by TRCPrefStyle.asString.
			TCF.List tcfs = TCFUtils.readTCFList(new LogErrorHandler());
			for( TCF tcf : tcfs )
				for( Style sty : tcf.styles() )
				{
					TRCPrefStyle ps = new TRCPrefStyle(sty);
					String value = TRCPrefStyle.asString(ps);
					String prefId = tcf.name() + "#" + sty.name();
					store.setDefault(prefId, value);
				}
		}
		catch( PartInitException e )
		{
			// A PartInitException from reading the list is rethrown as an unchecked Error, so it
			// propagates out of the initializer; defaults already set by then remain.
			throw new Error(e);
		}
	}
}
