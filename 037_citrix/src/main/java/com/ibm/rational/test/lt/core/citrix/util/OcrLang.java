package com.ibm.rational.test.lt.core.citrix.util;

import java.util.Arrays;

/**
 * The languages of the text recognition: their names, sorted, and their codes (the primary
 * language ids of Windows).
 */
public class OcrLang {

	private static final String[] NAMES = { "Chinese (Simplified)", "Chinese (Traditional)", "Czech", "Danish", "Dutch", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"English", "Finnish", "French", "German", "Greek", "Hungarian", "Italian", "Japanese", "Korean", "Norwegian", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"Polish", "Portuguese", "Russian", "Spanish", "Swedish", "Turkish" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	private static final int[] CODES = { 2052, 1028, 5, 6, 19, 9, 11, 12, 7, 8, 14, 16, 17, 18, 20, 21, 22, 25, 10, 29, 31 };

	/** The language of the recognition when none is chosen: English */
	public static final int DEFAULT_CODE = 9;

	/** @return the names of the languages, sorted */
	public static String[] getSortedListOfOCRLanguages() {
		return Arrays.copyOf(NAMES, NAMES.length);
	}

	/** @return the index in the sorted list of the language of that code, that of English when none has it */
	public static int getLangIndexFromLangCode(String code) {
		try {
			int c = Integer.parseInt(code.trim());
			for (int i = 0; i < CODES.length; i++)
				if (CODES[i] == c)
					return i;
		} catch (NumberFormatException e) {
			// no language of that code
		}
		return getLangIndexFromLangCode(String.valueOf(DEFAULT_CODE));
	}

	/** @return the code of the language of that name, English's when none has it */
	public static int getLangCodeFromLanguage(String language) {
		int i = Arrays.asList(NAMES).indexOf(language);
		return i < 0 ? DEFAULT_CODE : CODES[i];
	}
}
