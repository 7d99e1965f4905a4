/*
 * Holds the user-facing names of the encodings and of the EBCDIC family as static strings, filled
 * once when the class is loaded from the properties bundle of the same name. Each encoding class
 * passes one PEN_ field to its CharsetEncoding constructor, and the EBCDIC ones also pass
 * FAMILY_EBCDIC.
 */
package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

import org.eclipse.osgi.util.NLS;

/**
 * The names of the encodings and their families that the user reads (ZMSGENC.properties).
 */
public class ZMSGENC extends NLS {

	/**
	 * Fields are matched to bundle keys by name, so renaming a field needs the same rename of its
	 * key in the properties file.
	 */
	public static String FAMILY_EBCDIC;
	public static String PEN_ASCII;
	public static String PEN_EBCDIC037;
	public static String PEN_EBCDIC1140;
	public static String PEN_EBCDIC1141;
	public static String PEN_EBCDIC1142;
	public static String PEN_EBCDIC1143;
	public static String PEN_EBCDIC1144;
	public static String PEN_EBCDIC1145;
	public static String PEN_EBCDIC1146;
	public static String PEN_EBCDIC1147;
	public static String PEN_EBCDIC1148;
	public static String PEN_EBCDIC1149;
	public static String PEN_EBCDIC1364;
	public static String PEN_EBCDIC1371;
	public static String PEN_EBCDIC1388;
	public static String PEN_EBCDIC1390;
	public static String PEN_EBCDIC1399;
	public static String PEN_EBCDIC273;
	public static String PEN_EBCDIC277;
	public static String PEN_EBCDIC278;
	public static String PEN_EBCDIC280;
	public static String PEN_EBCDIC284;
	public static String PEN_EBCDIC285;
	public static String PEN_EBCDIC290;
	public static String PEN_EBCDIC297;
	public static String PEN_EBCDIC420;
	public static String PEN_EBCDIC424;
	public static String PEN_EBCDIC500;
	public static String PEN_EBCDIC871;
	public static String PEN_EBCDIC930;
	public static String PEN_EBCDIC933;
	public static String PEN_EBCDIC935;
	public static String PEN_EBCDIC937;
	public static String PEN_EBCDIC939;
	public static String PEN_EUC_KR;
	public static String PEN_GB18030;
	public static String PEN_ISO_8859_1;
	public static String PEN_KOI8_R;
	public static String PEN_SHIFT_JIS;
	public static String PEN_UTF16BE;
	public static String PEN_UTF16LE;
	public static String PEN_UTF32BE;
	public static String PEN_UTF32LE;
	public static String PEN_UTF8;

	static {
		// Runs on first use of the class, so the fields are set before any encoding constructor
		// reads them. A key absent from the bundle leaves its field holding a missing-message text
		// rather than null.
		NLS.initializeMessages(ZMSGENC.class.getName(), ZMSGENC.class);
	}
}
