package com.ibm.rational.test.mt.rmtdatamodel.providers;

import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/** The labels of a model document's statements: their text, a folder for a block, a file for a step. */
public class TestLabelProvider extends LabelProvider {
	public String getText(Object element) {
		return element instanceof IModelElement ? ((IModelElement) element).getDisplayName() : super.getText(element);
	}

	public Image getImage(Object element) {
		if (!(element instanceof IModelElement))
			return null;
		return PlatformUI.getWorkbench().getSharedImages().getImage(((IModelElement) element).isFolder() ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}
}
