/*
 * Holds the dialogs' localized strings as public static fields, which NLS.initializeMessages fills
 * when the class loads from the bundle named after this class, matching each key to the field of
 * the same name. A prefix names the user of each field: BP_ the padding dialog, GO_ the
 * go-to-offset dialog, PD_ the paste dialog, IB_ the byte input.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the binary editor's dialogs (ZMSGDLG.properties).
 */
public class ZMSGDLG extends NLS {

	public static String APPLY_BUTTON;
	public static String BP_COUNT_LABEL;
	public static String BP_DIALOG_TITLE;
	public static String BP_VALUE_LABEL;
	public static String EI_16BITS_LABEL;
	public static String EI_32BITS_LABEL;
	public static String EI_64BITS_LABEL;
	public static String EI_8BITS_LABEL;
	public static String EI_AUTO_UPDATE;
	public static String EI_BIG_ENDIAN_LABEL;
	public static String EI_BYTE_LABEL;
	public static String EI_DIALOG_TITLE;
	public static String EI_ENDIAN_GROUP_LABEL;
	public static String EI_LITTLE_ENDIAN_LABEL;
	public static String EI_NEGATE_BUTTON;
	public static String EI_PREVIEW_GROUP_LABEL;
	public static String EI_RADIX_BINARY;
	public static String EI_RADIX_DECIMAL;
	public static String EI_RADIX_HEXADECIMAL;
	public static String EI_RADIX_OCTAL;
	public static String EI_SIGNED_LABEL;
	public static String EI_SIGN_GROUP_LABEL;
	public static String EI_SIZE_GROUP_LABEL;
	public static String EI_UNSIGNED_LABEL;
	public static String EI_VALUE_LABEL;
	public static String FR_ALL_REPLACE_FORBIDDEN_MSG;
	public static String FR_BACKWARD_LABEL;
	public static String FR_BYTE_FOUND_AT_OFFSET_MSG;
	public static String FR_BYTE_NOT_FOUND_MSG;
	public static String FR_DIALOG_TITLE;
	public static String FR_DIRECTION_LABEL;
	public static String FR_FIND_BUTTON;
	public static String FR_FIND_DIALOG_TITLE;
	public static String FR_FIND_LABEL;
	public static String FR_FORWARD_LABEL;
	public static String FR_N_MATCHES_N_FORBIDDEN_REPLACED_MSG;
	public static String FR_N_MATCHES_REPLACED_MSG;
	public static String FR_ONE_MATCH_REPLACED_MSG;
	public static String FR_REPLACE_ALL_BUTTON;
	public static String FR_REPLACE_BUTTON;
	public static String FR_REPLACE_FIND_BUTTON;
	public static String FR_REPLACE_LABEL;
	public static String FR_SCOPE_ALL_LABEL;
	public static String FR_SCOPE_LABEL;
	public static String FR_SCOPE_SELECTION_LABEL;
	public static String GO_DIALOG_TITLE;
	/**
	 * NLS.bind puts the editor's byte size in as {0}, so the label shows the highest offset
	 * accepted.
	 */
	public static String GO_OFFSET_LABEL;
	public static String IB_HEXADECIMAL;
	public static String PD_DIALOG_TITLE;
	/**
	 * Bound with the count of characters that have no bytes as {0} and the encoding's public name
	 * as {1}.
	 */
	public static String PD_MESSAGE;
	public static String PD_REPLACE_BUTTON;
	public static String PD_SKIP_BUTTON;
	public static String SD_CHAR_COUNT;
	public static String SD_COUNT_FROM_SELECTION;
	public static String SD_COUNT_NO_SELECTION;
	public static String SD_COUNT_PREVIEW;
	public static String SD_COUNT_TOO_MANY_BYTES;
	public static String SD_DIALOG_TITLE;
	public static String SD_NO_ENOUGH_DATA;
	public static String SD_NO_NULL_STATUS;
	public static String SD_NULL_STATUS;
	public static String SD_NULL_STRING;
	public static String SD_SELECT_NULL_CHAR;
	public static String SI_DIALOG_TITLE;

	static {
		// Runs once, when the class loads; NLS gives a field whose key the bundle lacks a
		// placeholder text, so renaming a field without its key breaks the link.
		NLS.initializeMessages(ZMSGDLG.class.getName(), ZMSGDLG.class);
	}
}
