/*
 * Test asset combo that labels a FunctionNode entry with its prototype; for any other object
 * getTextForDeclaration returns null instead of a label.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.ui.widgets.AbstractTestAssetCombo;

import org.eclipse.swt.widgets.Composite;

public class TestAssetCombo
	extends AbstractTestAssetCombo
{

	public TestAssetCombo(Composite parent, int style)
	{
		super(parent, style);
	}

	protected String getTextForDeclaration(Object d)
	{
		if (d instanceof FunctionNode) {
			return ((FunctionNode) d).getPrototype();
		} else return null;
	}

}
