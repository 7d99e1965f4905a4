package com.ibm.rational.test.lt.execution.results.view.graphics;

/**
 * A graphic shown as a table.
 */
public class Table extends Graphic {
}
