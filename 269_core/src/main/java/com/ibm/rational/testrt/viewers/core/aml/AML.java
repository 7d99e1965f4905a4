/*
 * Defines integer codes 0 to 27 for the kinds of AML document item and converts between a code and
 * its text name. strItemType holds the only code-to-name table, and toItemType inverts it by
 * trying every code below D_COUNT, so a new kind needs both a switch case and a larger D_COUNT.
 */
package com.ibm.rational.testrt.viewers.core.aml;

public class AML
{
	public static final int 	D_DOCUMENT = 0;
	public static final int 	D_SECTION = 1;
	public static final int 	D_TITLE = 2;
	public static final int 	D_HEADER = 3;
	public static final int 	D_FOOTER = 4;
	public static final int 	D_PAGE_BREAK = 5;
	public static final int 	D_PARAGRAPH = 6;
	public static final int 	D_TEXT = 7;
	public static final int 	D_IMAGE = 8;
	public static final int 	D_LIST = 9;
	public static final int 	D_LINK = 10;
	public static final int 	D_TAG = 11;
	public static final int 	D_TAG_POINTER = 12;
	public static final int 	D_TABLE = 13;
	public static final int 	D_ROW = 14;
	public static final int 	D_CELL = 15;
	public static final int 	D_CELL_TEXT = 16;
	public static final int 	D_POPUP_LINK = 17;
	public static final int 	D_POPUP = 18;
	public static final int 	D_DATA = 19;
	public static final int 	D_INDEX = 20;
	public static final int 	D_IENTRY = 21;
	public static final int 	D_SUMMARY = 22;
	public static final int 	D_SENTRY = 23;
	public static final int 	D_GRAPHIC = 24;
	public static final int 	D_AXIS = 25;
	public static final int 	D_CURVE = 26;
	public static final int 	D_POINT = 27;
	public static final int 	D_COUNT = 28;


	public static String strItemType(int _type)
	{
		switch (_type)
		{
			case D_DOCUMENT: 	return "DOCUMENT";
			case D_SECTION: 	return "SECTION";
			case D_TITLE: 		return "TITLE";
			case D_HEADER: 		return "HEADER";
			case D_FOOTER: 		return "FOOTER";
			case D_PAGE_BREAK: 	return "PAGE_BREAK";
			case D_PARAGRAPH:	return "PARAGRAPH";
			case D_TEXT: 		return "TEXT";
			case D_IMAGE: 		return "IMAGE";
			case D_LIST: 		return "LIST";
			case D_LINK: 		return"LINK";
			case D_TAG: 		return "TAG";
			case D_TAG_POINTER: return "TAG_POINTER";
			case D_TABLE: 		return "TABLE";
			case D_ROW: 		return "ROW";
			case D_CELL: 		return "CELL";
			case D_CELL_TEXT: 	return "CELL_TEXT";
			case D_POPUP_LINK: 	return "POPUP_LINK";
			case D_POPUP: 		return "POPUP";
			case D_DATA: 		return "DATA";
			case D_INDEX: 		return "INDEX";
			// Two kinds, D_IENTRY here and D_SENTRY below, use lowercase names with a suffix
			// instead of the constant's name, so toItemType("IENTRY") returns -1 and only
			// "ientry=internal" maps back to 21.
			case D_IENTRY: 		return "ientry=internal";
			case D_SUMMARY:		return "SUMMARY";
			case D_SENTRY: 		return "sentry=internal";
			case D_GRAPHIC: 	return "GRAPHIC";
			case D_AXIS: 		return "AXIS";
			case D_CURVE: 		return "CURVE";
			case D_POINT: 		return "POINT";
			default:
				// Any code outside 0 to 27, D_COUNT included, ends here; Error is unchecked and is
				// not an Exception, so catch (Exception) blocks do not stop it.
				throw new Error("unhandled type:"+_type);
		}
	}

	/**
	 * Linear search: toItemType("TABLE") compares against codes 0 to 13 and returns 13; an unknown
	 * name returns -1 and a null name throws NullPointerException at equals.
	 */
	public static int toItemType(String _str)
	{
		for (int i=0;i<D_COUNT;i++)
		{
			if (_str.equals(strItemType(i)))
			{
				return i;
			}
		}
		return -1;
	}
}
