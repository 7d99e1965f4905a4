package com.ibm.rational.testrt.viewers.ui.met;

import java.util.HashMap;

/**
 * A wrapper for a map of String to MetMetric. The String is the metric name. 
 *
 */
public class MetMetricMap extends HashMap<String, MetMetric>
{
	/**
	 * Metric names are unique keys here, and iteration order is not defined.
	 */
	private static final long serialVersionUID = 1L;
}
