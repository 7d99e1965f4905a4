/*
 * Holds a data source whose deletion needs confirmation, plus a proceed flag that starts false
 * until setProceed changes it; getType returns the fixed id string that tags this kind of editor
 * change input.
 */
package com.ibm.rational.test.lt.testeditor.internal.input;

import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;

public class ConfirmDeleteDataSourceInput implements IEditorChangeInput {
	
	private static final String TYPE = "com.ibm.rational.test.lt.testeditor.confirmDataSourceDelete"; //$NON-NLS-1$
	
	private final DataSource dataSource;
	
	/**
	 * False after construction, so deletion does not go ahead unless something calls
	 * setProceed(true).
	 */
	private boolean proceed;
	
	public ConfirmDeleteDataSourceInput(DataSource ds) {
		proceed = false;
		dataSource = ds;
	}
	
	public String getType() {
		return TYPE;
	}
	
	public DataSource getDataSource(){
		return dataSource;
	}
	
	public boolean isProceed(){
		return proceed;
	}
	
	public void setProceed(boolean proceed) {
		this.proceed = proceed;
	}

}
