/*
 * Carries a data source deletion request through the editor change framework and records whether
 * the deletion may proceed.
 */
package com.ibm.rational.test.lt.testeditor.change.input;

import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;

public class ConfirmDeleteDataSourceInput implements IEditorChangeInput {

	private static final String TYPE = "com.ibm.rational.test.lt.testeditor.confirmDataSourceDelete";
	
	private final DataSource dataSource;
	
	/**
	 * Starts as false rather than null, so the input counts as complete before any answer is set.
	 */
	private Boolean proceed = false;
	
	public ConfirmDeleteDataSourceInput(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public String getType() {
		return TYPE;
	}
	
	public DataSource getDataSource() {
		return dataSource;
	}

	/** Returns true if object deletion can proceed */
	public Boolean isProceed() {
		return proceed;
	}

	public void setProceed(Boolean proceed) {
		this.proceed = proceed;
	}
	
	/**
	 * Complete whenever proceed holds a value, whether true or false; only setProceed(null) makes
	 * it incomplete.
	 */
	public boolean isComplete() {
		if (proceed != null)
			return true;
		
		return false;
	}
	
}
