/*
 * Supplies labels and icons for the RIT asset tree: assets show their "name" property and an image
 * from IMG, projects show their name with a fixed project icon, and files show their name without
 * extension, with the test icon only for test files. getText delegates to getStyledText so plain
 * and styled viewers show the same string. setViewer disposes the current colour through
 * updateStyles and creates styler_property, which paints text with clr.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

public class RITAssetLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider 
{
	/**
	 * Foreground colour read by styler_property; this provider disposes it on dispose and on each
	 * updateStyles call.
	 */
	protected Color clr;
	protected StyledString.Styler styler_property;
	protected Viewer viewer;
	private ArrayList<ILabelProviderListener> listeners;
	
	public void setViewer(Viewer _viewer) 
	{
		viewer = _viewer;
		updateStyles();
		// The styler reads clr each time styles are applied rather than capturing it here, so a
		// colour set after this call is still used.
		styler_property = new StyledString.Styler() {
			@Override
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground = clr; 
			}
		};
	}
	
	protected void disposeColorAndFont() 
	{
		if (clr != null)
			clr.dispose();
	}

	/**
	 * Update styles; disposes the current colour.
	 */
	protected void updateStyles()
	{
		// The protected hook only disposes in this class; setViewer calls it before building the
		// styler.
		disposeColorAndFont();
	}
	
	@Override
	public void dispose() {
		disposeColorAndFont();
	}
	
	@Override
	public void addListener(ILabelProviderListener listener) 
	{
		// The list is created on first use; the same listener can be added twice, and remove
		// deletes one occurrence.
		if (listeners==null) listeners = new ArrayList<ILabelProviderListener>();
		listeners.add(listener);
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		if (listeners!=null) {
			listeners.remove(listener);
		}
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Returning true for every property makes the viewer relabel an element after any property
		// change.
		return true; // refresh tree view on property change.
	}

	static boolean isStyleProperty(String p) {
		return false;
	}

	@Override
	public Image getImage(Object element) {
		Image img = null;
		if (element instanceof  RITAsset) {
			RITAsset asset = (RITAsset)element;
			img = IMG.Get(asset);
		}
		// Projects return at once; an asset keeps the IMG image because it is neither an IProject
		// nor an IFile.
		if (element instanceof IProject) return IMG.Get("obj16/rit_project.png");
		if (element instanceof IFile) {
			IFile file = (IFile) element;
			// The type comes from the file name, so a file that is not a test gets a null image.
			RIT type = RIT.fromFilename(file.getName());
			if (RIT.Test==type)
				return IMG.Get("obj16/test.png");
		}
		return img;
	}

	@Override
	public StyledString getStyledText(Object element) 
	{
		if (element instanceof RITAsset) {
			RITAsset asset = (RITAsset)element;
			String name = (String)asset.get("name");
			return new StyledString(name);
		}
		
		if (element instanceof IProject) {
			return new StyledString(((IProject)element).getName());
		}
		if (element instanceof IFile) {
			IFile file = (IFile) element;
			String name = Util.removeExtension(file.getName());
			return new StyledString(name);
		}
		
		// Any other element gets an empty label.
		return new StyledString(); // should not occur
	}

	@Override
	public String getText(Object element) {
		StyledString ss = getStyledText(element);
		return ss.getString();
	}

}
