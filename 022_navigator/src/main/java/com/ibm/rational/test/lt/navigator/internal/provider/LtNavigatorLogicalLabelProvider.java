/*
 * Labels the logical tree: a LogicalFolder at project level shows its category's label and folder
 * image, while a deeper folder borrows the text and image of its underlying workspace resource
 * from the parent provider.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.model.ITestProject;

import org.eclipse.swt.graphics.Image;

public class LtNavigatorLogicalLabelProvider extends LtNavigatorLabelProvider {

	public String getText(Object element) {
		// cas des categories
		if(element instanceof LogicalFolder){
			LogicalFolder tr = (LogicalFolder)element;
			if(tr.getResource() instanceof ITestProject){
				return tr.getCategory().getLabel();
			}
			// A deeper folder reads the same as the plain workspace folder it wraps.
			return super.getText(tr.getResource().getResource());
		}
		return super.getText(element);
	}

	public Image getImage(Object element) {
		// cas des categories
		if(element instanceof LogicalFolder){
			LogicalFolder tr = (LogicalFolder)element;
			if(tr.getResource() instanceof ITestProject){
				return tr.getCategory().getFolderImage();
			}
			return super.getImage(((LogicalFolder)element).getResource().getResource());
		}
		return super.getImage(element);
	}
}
