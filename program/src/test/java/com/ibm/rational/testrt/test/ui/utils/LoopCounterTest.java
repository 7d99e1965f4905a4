/*
 * Builds a test case whose diagram holds one check block with one variable. The variable's initial
 * value is a series from 0 to 20000000 in steps of 1. The test checks the count that LoopCounter
 * reports for it.
 */
package com.ibm.rational.testrt.test.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The loop count that the test case editor shows for the series of its check blocks. */
class LoopCounterTest {

	/**
	 * Wraps a literal in a native init expression, used for the series' min, max and step.
	 */
	private static InitExpNative constant(String value) {
		InitExpNative n = TestedvariableFactory.eINSTANCE.createInitExpNative();
		n.setNativeExpression(value);
		return n;
	}

	/**
	 * The test runs in a separate thread and fails if it has not finished within 20 seconds.
	 */
	@Test
	@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aLongSeriesByOneIsCounted() {
		TestCase tc = TestresourceFactory.eINSTANCE.createTestCase();
		Diagram diagram = DiagramFactory.eINSTANCE.createDiagram();
		tc.setDiagram(diagram);
		CheckBlock block = DiagramFactory.eINSTANCE.createCheckBlock();
		diagram.getNode().add(block);
		TestedVariable var = TestedvariableFactory.eINSTANCE.createTestedVariable();
		block.getVariables().add(var);
		InitExpSerie serie = TestedvariableFactory.eINSTANCE.createInitExpSerie();
		serie.setMin(constant("0"));
		serie.setMax(constant("20000000"));
		serie.setStep(constant("1"));
		var.setInitValue(serie);
		// An inclusive range from 0 to 20000000 by 1 gives 20000000 / 1 + 1 = 20000001 values.
		assertEquals(20000001, new LoopCounter(var).getCount());
	}
}
