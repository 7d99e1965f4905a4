/*
 * Upgrades a test case according to its stored version. Only _8000 is handled; any other version
 * passes through unchanged.
 */
package com.ibm.rational.testrt.test.model.version;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testresource.TestCase;

public class TestCaseAdapterVersion {
	
	private static void adapt8000_8003(TestCase testcase) {
		for(Node n : testcase.getDiagram().getNode()){
			if(n instanceof CheckBlock) {
				CheckBlock cb = (CheckBlock)n;
				// A null chart, or a chart with no curves, leaves the chart result switched off.
				cb.setChartResultActivated(null != cb.getChart() && cb.getChart().getCurves().size()>0);
			}
		}
	}
	
	public static void adapt(TestCase testcase) {
		switch (testcase.getVersion()) {
		case _8000:
			adapt8000_8003(testcase);
			break;

		default:
			break;
		}
	}	
}
