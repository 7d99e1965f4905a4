/*
 * Contract for one datapool source option: a display name, a factory for a new DatapoolSource, and
 * an editor block built under a given parent.
 */
package com.ibm.rational.testrt.ui.wizards.datapool;

import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

public interface IDatapoolSourceConfigurator {
	
	public String getName();
	public DatapoolSource createSource();
	public IEditorBlock getEditor(IEditorBlock parent);
	
}
