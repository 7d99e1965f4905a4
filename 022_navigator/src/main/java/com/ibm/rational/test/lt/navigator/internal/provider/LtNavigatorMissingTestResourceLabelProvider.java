/*
 * Renders test resources in the missing-resource tree by name, with the workbench image of their
 * resource. It grays out those that don't exist and italicises any test resource or workspace
 * container that contains missing resources. The color and font are looked up once in the
 * constructor, from the display's system colors and the JFace font registry.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class LtNavigatorMissingTestResourceLabelProvider extends LabelProvider implements IColorProvider, IFontProvider {
	
	/**
	 * Plugin-wide workbench provider, used only for images.
	 */
	protected final WorkbenchLabelProvider workbenchProvider;
	protected final Color missingColor;
	protected final Font italic;
	
	public LtNavigatorMissingTestResourceLabelProvider() {
		workbenchProvider = LtNavigatorPlugin.getDefault().getWorkbenchLabelProvider();
		missingColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
		italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	public String getText(Object element) {
		if(element instanceof ITestResource){
			return ((ITestResource)element).getName();
		}
		// Elements that are not test resources get no text and no image.
		return null;
	}

	public Image getImage(Object element) {
		if(element instanceof ITestResource){
			return workbenchProvider.getImage(((ITestResource)element).getResource());
		}
		return null;
	}

	public Color getBackground(Object element) {
		return null;
	}

	public Color getForeground(Object element) {
		if(element instanceof ITestResource){
			ITestResource testResource = (ITestResource)element;
			if(!testResource.exists()){
				return missingColor;
			}
		}
		return null;
	}

	public Font getFont(Object element) {
		if(element instanceof ITestResource){
			ITestResource testResource = (ITestResource)element;
			// Passes true to containsMissingResources, where the content providers pass false; a
			// workspace container is first resolved to its test container by full path.
			if(testResource.containsMissingResources(true, null)){
				return italic;
			}
		}
		if(element instanceof IContainer){
			ITestContainer container = LtWorkspace.INSTANCE.getRoot().findContainer(((IContainer)element).getFullPath());
			if(container!=null && container.containsMissingResources(true, null)){
				return italic;
			}
		}
		return null;
	}
}
