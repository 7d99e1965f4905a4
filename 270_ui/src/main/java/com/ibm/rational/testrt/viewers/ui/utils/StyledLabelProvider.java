/*
 * Base for label providers whose subclasses supply images and styled text, colored through two
 * stylers that read colors taken from the viewer preferences. The constructor loads the colors and
 * registers with the plug-in preference store. When either outline color preference changes, the
 * colors are rebuilt and the viewer refreshed; dispose frees the colors and unregisters.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.preferences.VPrefs;

import java.util.ArrayList;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

public abstract class StyledLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider, IPropertyChangeListener {
	
	/**
	 * Owned by this provider: they are replaced and disposed in updateColors and disposed again in
	 * dispose.
	 */
	protected Color clr_1, clr_2;
	protected StyledString.Styler styler_1, styler_2;
	protected Viewer viewer;
	
	
	public StyledLabelProvider(Viewer _viewer) {
		viewer = _viewer;
		
		// Reads the display from the viewer's control, so the viewer must already have its control
		// when this provider is built.
		updateColors();
		
		// The styler reads the field each time it is applied, so after updateColors it uses the
		// new color without being recreated.
		styler_1 = new StyledString.Styler() {
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground = clr_1;
			}
		};
		
		styler_2 = new StyledString.Styler() {
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground = clr_2;
			}
		};
		
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	void updateColors() {
		if (clr_1!=null) clr_1.dispose();
		if (clr_2!=null)clr_2.dispose();
		clr_1 = VPrefs.getColor("color1Outline@VPrefs", viewer.getControl().getDisplay()); //$NON-NLS-1$
		clr_2 = VPrefs.getColor("color2Outline@VPrefs", viewer.getControl().getDisplay()); //$NON-NLS-1$
	}
	
	public void dispose() {
		if (clr_1!=null) clr_1.dispose();
		if (clr_2!=null)clr_2.dispose();
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	public abstract Image getImage(Object element);

	/**
	 * Plain text is not supplied; labels come from getStyledText.
	 */
	public String getText(Object element) {
		return null;
	}

	private ArrayList<ILabelProviderListener> listeners;
	
	public void addListener(ILabelProviderListener listener) {
		if (listeners==null) listeners = new ArrayList<ILabelProviderListener>();
		listeners.add(listener);
	}

	/**
	 * Remove a label provider listener
	 */
	public void removeListener(ILabelProviderListener listener) {
		if (listeners!=null)
			listeners.remove(listener);
	}

	/**
	 * Method isLabelProperty
	 * @param element
	 * @param property
	 * @return boolean
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Every property is treated as affecting the label.
		return true;
	}
	
	public abstract StyledString getStyledText(Object element);

	public void propertyChange(PropertyChangeEvent event) {		
		String property = event.getProperty();	
		
		if  ("color1Outline@VPrefs".equals(property) || //$NON-NLS-1$
			"color2Outline@VPrefs".equals(property)) { //$NON-NLS-1$
			// Skips the update once the control is disposed, since both the color lookup and the
			// refresh need a live widget.
			if (!viewer.getControl().isDisposed()) {
				updateColors();
				viewer.refresh();
			}
		} 
	}
}
