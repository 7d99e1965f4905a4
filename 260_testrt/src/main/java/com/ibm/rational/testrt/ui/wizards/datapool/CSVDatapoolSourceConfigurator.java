/*
 * Supplies the only datapool source choice offered by the new-datapool wizard. It creates a
 * spreadsheet source through DatapoolAccess and takes its label from a WIZARDMSG string.
 */
package com.ibm.rational.testrt.ui.wizards.datapool;

import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

public class CSVDatapoolSourceConfigurator implements IDatapoolSourceConfigurator {

	public DatapoolSource createSource() {
		return DatapoolAccess.createSpreadSheet();
	}

	public IEditorBlock getEditor(IEditorBlock parent) {		
		return null;
	}

	public String getName() {
		return WIZARDMSG.SpreadSheetSourceName;
	}

}
