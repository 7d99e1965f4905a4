package com.ibm.rational.test.lt.execution.results.view.data;

/**
 * A view of a report, which shows its graphics.
 */
public interface RPTDataView {
}
