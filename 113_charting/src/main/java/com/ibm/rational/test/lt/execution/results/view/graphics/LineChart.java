package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * A graphic shown as a line chart.
 */
public class LineChart extends Graphic {
}
