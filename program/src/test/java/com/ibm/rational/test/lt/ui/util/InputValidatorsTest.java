/*
 * Tests the range validators used by dialogs, whose isValid returns null for acceptable text and a
 * message otherwise. Both bounds are inclusive. Text that does not parse gets a fixed message, and
 * a value out of range gets a message that names the bound it broke.
 */
package com.ibm.rational.test.lt.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The input validators of dialogs: whole numbers (or numbers) within a range.
 */
class InputValidatorsTest {

	@Test
	void integerValidatorAcceptsOnlyWholeNumbersInRange() {
		IntegerInputValidator v = new IntegerInputValidator(-5, 100);
		assertNull(v.isValid("-5"));
		assertNull(v.isValid("100"));
		assertEquals(Messages.INPUTVAL_NOT_INTEGER, v.isValid(""));
		assertEquals(Messages.INPUTVAL_NOT_INTEGER, v.isValid("12a"));
		assertEquals(Messages.INPUTVAL_NOT_INTEGER, v.isValid("1.5"));
		// -6 parses as a whole number, so the range check, not the format check, rejects it.
		assertEquals("The value must not be less than -5.", v.isValid("-6"));
		assertEquals("The value must not be greater than 100.", v.isValid("101"));
	}

	@Test
	void doubleValidatorAcceptsOnlyNumbersInRange() {
		DoubleInputValidator v = new DoubleInputValidator(0, 10);
		assertNull(v.isValid("2.5"));
		// The double validator prints its bound as a double, so the limit 10 reads as 10.0.
		assertEquals("The value must not be greater than 10.0.", v.isValid("10.5"));
		assertEquals(Messages.INPUTVAL_NOT_NUMBER, v.isValid("x"));
		// Whole-number text such as "11" parses as a double, so it is rejected only for its range.
		assertEquals("The value must not be greater than 10.0.", v.isValid("11"));
	}
}
