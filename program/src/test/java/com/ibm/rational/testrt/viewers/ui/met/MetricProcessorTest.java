/*
 * Builds a root holding one file with two functions, each carrying a VG metric, then runs the
 * processor once and reads the average and spread that it stores among the file's child metrics.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The metrics viewer's figures of a file, computed from its functions. */
class MetricProcessorTest {

	@Test
	void theStandardDeviationOfFunctionsValuedTwoAndSixIsTwo() {
		MetElement root = new MetElement();
		MetElement file = new MetElement(root, TagType.FILE);
		root.addChild(file);
		for (float v : new float[] { 2, 6 }) {
			MetElement function = new MetElement(file, TagType.FUNCTION);
			function.addChild(new MetMetric(function, "VG", v));
			file.addChild(function);
		}
		new MetricProcessor(root).computeMetrics();
		assertEquals(4f, file.childMetrics().get("VG_AVG").getValue());
		// The mean of 2 and 6 is 4, and each value lies 2 away from it, so the variance is (4 + 4)
		// / 2 = 4 and its root is 2; dividing by n - 1 would give about 2.83 instead.
		assertEquals(2f, file.childMetrics().get("VG_STD").getValue());
	}
}
