/*
 * Labels data source controller elements as "Increment" or "Reset" followed by the data source
 * name, and gives them a fixed iterator icon.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

public class DataSourceControllerLabelProvider extends DefaultLabelProvider {

	@Override
	public String getText(Object element) {
		DataSourceController dsc = (DataSourceController) element;
		if (dsc.getDataSource() == null)
			return "No data source set";
		
		String label;
		
		// Any operation other than INCREMENT is labeled as a reset. A controller with no data
		// source gets a fixed message instead.
		if (dsc.getOperation() == DataSourceOperation.INCREMENT)
			label = "Increment " + dsc.getDataSource().getName();
		else 
			label = "Reset " + dsc.getDataSource().getName();
	
		return label;
	}

	@Override
	public Image getImage(Object element) {
		// Elements that are not controllers fall back to the inherited image.
		if (element instanceof DataSourceController)
			return LoadTestEditorPlugin.getInstance().getImageManager().getImage("JSF_DataIterator.gif");
		else
			return super.getImage(element);
	}

	
	
}
