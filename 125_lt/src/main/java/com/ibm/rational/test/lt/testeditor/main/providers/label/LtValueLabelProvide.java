/*
 * Labels a value data source by its parent. The text wraps the editor's label for the parent in
 * one of two localized patterns, and the icon is the parent's own icon.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class LtValueLabelProvide extends DefaultLabelProvider {
	public LtValueLabelProvide() 
	{
		super();
	}

	public String getText(Object element) 
	{
		CBValueDataSource val=(CBValueDataSource)element;
		CBActionElement vset = val.getParent();
		// A parent that is a variable set selects the assignment pattern; any other parent,
		// including null, selects the variable pattern.
		String mask = vset instanceof CBVarSet ? "Value.Assign" : "Value.Variable"; //$NON-NLS-1$ //$NON-NLS-2$
		return LoadTestEditorPlugin.getPluginHelper().getString(mask,getTestEditor().getLabelFor(vset));
	}
	
	public Image getImage(Object element) 
	{		
		CBValueDataSource val=(CBValueDataSource)element;
		CBActionElement vset = val.getParent();
		return getTestEditor().getImageFor(vset);
	}

}
