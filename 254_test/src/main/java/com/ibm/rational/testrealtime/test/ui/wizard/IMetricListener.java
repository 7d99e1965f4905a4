/*
 * Callback told when a metric computation ends, with its exit value.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

public interface IMetricListener {

	void terminated(int exitValue, MetricComputingTool computingTool);

}
