package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * A graphic shown as a pie chart.
 */
public class PieChart extends Graphic {
}
