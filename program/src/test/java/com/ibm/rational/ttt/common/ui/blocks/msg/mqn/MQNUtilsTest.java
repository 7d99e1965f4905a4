package com.ibm.rational.ttt.common.ui.blocks.msg.mqn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules of the MQ native blocks' fields: a number field that holds no number reads as -1 (so
 * it is refused and bordered red), and a property's value is checked against its type.
 */
class MQNUtilsTest {

	@Test
	void numberFields() {
		assertEquals(1414, MQNUtils.intValueOf(" 1414 ")); //$NON-NLS-1$
		assertEquals(-1, MQNUtils.intValueOf("")); //$NON-NLS-1$
		assertEquals(-1, MQNUtils.intValueOf("14a")); //$NON-NLS-1$
		assertEquals(-1, MQNUtils.intValueOf("3000000000")); //$NON-NLS-1$
		assertEquals(3000000000L, MQNUtils.longValueOf("3000000000")); //$NON-NLS-1$
	}

	@Test
	void valuesAreCheckedAgainstTheirType() {
		assertTrue(MQNUtils.checkValue("any text", "java.lang.String")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(MQNUtils.checkValue("TRUE", "java.lang.Boolean")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(MQNUtils.checkValue("yes", "java.lang.Boolean")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(MQNUtils.checkValue("-128", "java.lang.Byte")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(MQNUtils.checkValue("128", "java.lang.Byte")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(MQNUtils.checkValue("1.5", "java.lang.Integer")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(MQNUtils.checkValue("1.5", "java.lang.Double")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(MQNUtils.checkValue("0aFF", "byte[]")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(MQNUtils.checkValue("0aF", "byte[]")); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(MQNUtils.checkValue(null, "java.lang.String")); //$NON-NLS-1$
		assertEquals("Integer", ExtendedSimplePropertyUtil.nameOfType("java.lang.Integer")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
