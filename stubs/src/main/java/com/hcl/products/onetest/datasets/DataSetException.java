// Stand-in for the maker's data set library (com.hcl.products.onetest.datasets).
package com.hcl.products.onetest.datasets;

/** A data set operation failed; the data set service's own message comes with it. */
public class DataSetException extends Exception {
	private static final long serialVersionUID = 1L;
	/** The data set service's own message. */
	public final String errorMessage;

	public DataSetException(String message, String dataSetMessage) {
		super(message);
		this.errorMessage = dataSetMessage;
	}

	public String getDataSetMessage() {
		return errorMessage;
	}
}
