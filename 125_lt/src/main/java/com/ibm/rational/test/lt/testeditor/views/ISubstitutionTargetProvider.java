/*
 * Describes a place in the test where a data source value can be substituted: its label, image,
 * target object, string locators, decoder, range and column name, whether a data source fits it,
 * and the substitution itself.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.swt.graphics.Image;

public interface ISubstitutionTargetProvider {

	public String getLabel();
	public void navigateTo(); 
	public Object getTarget();
	public boolean isValid(Object dataSource, String catId);
	public IDCStringLocator[] getTargetsAsStringLocators();
	public boolean doSubstitute(DataSource ds, String catId);
	public IDcDecoder getDecoder();
	public String getSubstitutionRange();
	public String getColumnName();
	public Image getImage();
	public void setTestEditor(LoadTestEditor editor);
	
}
