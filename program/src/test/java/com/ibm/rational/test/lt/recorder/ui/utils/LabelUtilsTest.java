package com.ibm.rational.test.lt.recorder.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormatSymbols;

import org.junit.jupiter.api.Test;

/**
 * The sizes that the session editor's statistics and the recorder control view show.
 */
class LabelUtilsTest {

	@Test
	void fractionOfAUnitIsShownInHundredths() {
		char decimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		assertEquals("1" + decimal + "50 KB", LabelUtils.userFriendlySize(1536));
		assertEquals("2" + decimal + "75 MB", LabelUtils.userFriendlySize(2L * 1024 * 1024 + 768 * 1024));
	}
}
