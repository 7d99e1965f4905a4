package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * A graphic shown as a bar chart.
 */
public class BarChart extends Graphic {
}
