/*
 * Extends the navigator label provider with grey text for test resources that do not exist and an
 * italic font for elements that contain missing resources, both only while includeMissingResources
 * is on. Logical folders take their colour from their underlying resource, and plain workspace
 * containers are looked up in the test workspace to decide their font. Background is left to the
 * viewer's default.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Adds color and font support to {@link LtLabelProvider}. Supports missing
 * resources ({@link #getForeground(Object)} and {@link #getFont(Object)}).
 * 
 */
public class LtExtendedLabelProvider extends LtLabelProvider implements IColorProvider, IFontProvider {

	protected final Color missingColor;
	protected final Font italic;

	/**
	 * Defaults to true, so the styling is active until a subclass turns it off.
	 */
	private boolean includeMissingResources = true;

	public LtExtendedLabelProvider() {
		// Both objects come from SWT and JFace shared resources, which own them, so this class
		// never disposes them.
		missingColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
		italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
	}

	protected boolean isIncludeMissingResources() {
		return includeMissingResources;
	}

	protected void setIncludeMissingResources(boolean includeMissingResources) {
		this.includeMissingResources = includeMissingResources;
	}
	
	public Color getBackground(Object element) {
		return null;
	}

	public Color getForeground(Object element) {
		if(!isIncludeMissingResources()) {
			return null;
		}

		if(element instanceof ITestResource) {
			ITestResource testResource = (ITestResource)element;
			if (!testResource.exists()) {
				return missingColor;
			}
		}
		if (element instanceof LogicalFolder) {
			// Recurses with the folder's underlying test resource, which comes back grey only when
			// that resource does not exist.
			return getForeground(((LogicalFolder)element).getResource());
		}
		return null;
	}
	
	public Font getFont(Object element) {
		if(!isIncludeMissingResources()) {
			return null;
		}
		if(element instanceof ITestResource) {
			ITestResource testResource = (ITestResource)element;
			if (testResource.containsMissingResources(true, null)) {
				return italic;
			}
		}
		if (element instanceof IContainer) {
			// A workspace container is mapped by full path to a test container; when none is
			// found, this check gives no italic.
			ITestContainer container = LtWorkspace.INSTANCE.getRoot().findContainer(
					((IContainer) element).getFullPath());
			if (container != null && container.containsMissingResources(true, null)) {
				return italic;
			}
		}
		if (element instanceof LogicalFolder) {
			if (((LogicalFolder)element).containsMissingResources(true)) {
				return italic;	
			}
			return null;
		}
		return null;
	}

}
