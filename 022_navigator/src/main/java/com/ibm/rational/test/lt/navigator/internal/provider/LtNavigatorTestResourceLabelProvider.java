/*
 * Labels test workspace resources in the navigator. Text is built from the resource name, plus a
 * version and an upgrade marker for files. Images are borrowed from the workbench label provider
 * via each resource's underlying Eclipse resource. Colour and font mark problems: a missing
 * resource is drawn dark grey, and one containing missing resources is drawn italic. Elements that
 * are not test resources get null text and default colours and fonts.
 */
package com.ibm.rational.test.lt.navigator.internal.provider;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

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

public class LtNavigatorTestResourceLabelProvider extends LabelProvider implements IColorProvider, IFontProvider {

	private final WorkbenchLabelProvider workbenchProvider = LtNavigatorPlugin.getDefault().getWorkbenchLabelProvider();
	/**
	 * A system colour, owned by the display, so this provider does not dispose it.
	 */
	private final Color missingColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
	/**
	 * Taken from the JFace font registry, which manages the font's lifetime.
	 */
	private final Font italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);

	@Override
	public void dispose() {
		workbenchProvider.dispose();
		super.dispose();
	}

	// ###########################################################################
	// LabelProvider
	// ###########################################################################
	@Override
	public String getText(Object element) {
		if(element instanceof ITestContainer) {
			ITestContainer testContainer = (ITestContainer)element;
			StringBuilder sb = new StringBuilder();
			sb.append(testContainer.getName());
			return sb.toString();
		}
		// File text is the name with optional suffixes; a file named "a" with version "2" that is
		// upgradable reads "a [2] [Upgradable]".
		if(element instanceof ITestFile) {
			ITestFile testFile = (ITestFile)element;
			StringBuilder sb = new StringBuilder();
			sb.append(testFile.getName());
            if (testFile.getVersion() != null) {
                sb.append(" [");
                sb.append(testFile.getVersion());
                sb.append(']');
            }
            if (testFile.isUpgradable()){
                sb.append(" [Upgradable]");//TODO what label to put?, how to translate?
            }
			return sb.toString();
		}
		return null;
	}

	@Override
	public Image getImage(Object element) {
		// Looks up the image of the underlying Eclipse resource, so icons match the standard
		// workbench ones.
		if(element instanceof ITestResource)
			return workbenchProvider.getImage(((ITestResource)element).getResource());
		return super.getImage(element);
	}

	// ###########################################################################
	// IColorProvider
	// ###########################################################################
	public Color getBackground(Object element) {
		return null;
	}

	public Color getForeground(Object element) {
		if(element instanceof ITestResource) {
			ITestResource testResource = (ITestResource)element;
			// Only resources that do not exist get the grey colour; returning null keeps the
			// viewer's default.
			if(! testResource.exists())
				return missingColor;
		}
		return null; // default
	}

	// ###########################################################################
	// IFontProvider
	// ###########################################################################
	public Font getFont(Object element) {
		if (element instanceof ITestResource) {
			ITestResource testResource = (ITestResource) element;
			// Italic marks resources that contain missing resources; the check passes true and
			// null to the model method.
			if (testResource.containsMissingResources(true, null))
				return italic;
		}
		return null; // default
	}
}
