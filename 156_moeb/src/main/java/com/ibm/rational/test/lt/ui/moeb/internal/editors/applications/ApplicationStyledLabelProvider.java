/*
 * Labels Application elements in a viewer with an icon and a styled name, and draws the version
 * and a processing marker in a colour taken from the UI preferences. setViewer must be called
 * before any label is requested: it creates the colour and the styler and registers this object
 * with the plugin preference store. dispose releases the colour and unregisters the listener. When
 * the colour preference changes, propertyChange rebuilds the colour and refreshes the viewer.
 * getText returns the plain string of getStyledText.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;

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

public class ApplicationStyledLabelProvider implements ILabelProvider,
DelegatingStyledCellLabelProvider.IStyledLabelProvider, IPropertyChangeListener {
	
	/**
	 * This provider owns the colour. It is disposed before each replacement and again in dispose.
	 */
	protected Color clr;
	
	/**
	 * The styler reads clr each time it is applied, not when it is created, so a rebuilt colour
	 * takes effect without replacing the styler.
	 */
	protected StyledString.Styler styler_property;
	protected Viewer viewer;
	
	/**
	 * The list is created on the first addListener call, and removeListener accepts it still being
	 * null.
	 */
	private ArrayList<ILabelProviderListener> listeners;
	
	public ApplicationStyledLabelProvider()
	{
		super();
	}
	
	public void setViewer(Viewer _viewer)
	{
		this.viewer = _viewer;
		// updateStyles needs the viewer's display, so the viewer must be assigned before this
		// call.
		updateStyles();
		styler_property = new StyledString.Styler() {
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground = clr;
			}
		};
		// From here on, preference changes reach propertyChange. dispose must be called to remove
		// this listener.
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	protected void disposeColorAndFont() {
		if(null != clr)
			clr.dispose();
	}
	
	protected void updateStyles()
	{
		disposeColorAndFont();
		clr = UIPrefs.getColor("devicePropertyValueForegroundColor", //$NON-NLS-1$
				viewer.getControl().getDisplay());
	}
	
	public void dispose() {
		disposeColorAndFont();
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}
	
	public String getText(Object element) {
		StyledString ss = getStyledText(element);
		return ss.getString();
	}
	
	public void addListener(ILabelProviderListener listener) {
		if(null == listeners)
			listeners = new ArrayList<ILabelProviderListener>();
		listeners.add(listener);
	}
	
	public void removeListener(ILabelProviderListener listener) {
		if(null != listeners)
			listeners.remove(listener);
	}
	
	/**
	 * Every property counts as affecting the label, so any property update relabels the element.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return true;
	}
	
	static boolean isStyleProperty(String p) { return "devicePropertyValueForegroundColor".equals(p); } //$NON-NLS-1$
	
	public void propertyChange(PropertyChangeEvent event) {
		String p = event.getProperty();
		// The rebuild is skipped once the viewer's control is disposed, so a destroyed widget is
		// never refreshed.
		if(isStyleProperty(p) && !viewer.getControl().isDisposed())
		{
			updateStyles();
			viewer.refresh();
		}
	}
	
	public Image getImage(Object element) {
		Image img = null;
		if(element instanceof Application) {
			Application d = (Application) element;
			// The fallback image depends on the operating system and on whether the application is
			// incoming. ApplicationManager then chooses the final 16x16 icon.
			Image defaultImg = ModelUtil.getMobileOsImage(d.getOperatingSystem(), ApplicationManager.isIncomingApplication(d));
			img = ApplicationManager.getIcon(d, viewer.getControl().getDisplay(), 
					defaultImg,
					16, 16);
			// At most one status overlay goes in the bottom-left corner, for ERROR or PROCESSING.
			// The incoming marker goes bottom-right and can appear alongside it.
			if(d.getStatus() == ApplicationStatus.ERROR)
				img = IMG.GetWithOverlay(img, "ovr/ovr_error.gif", ImageUtils.OVR.BTM_LEFT); //$NON-NLS-1$
			else if(d.getStatus() == ApplicationStatus.PROCESSING)
				img = IMG.GetWithOverlay(img, "ovr/ovr_processing.gif", ImageUtils.OVR.BTM_LEFT); //$NON-NLS-1$
			if(ApplicationManager.isIncomingApplication(d))
				img = IMG.GetWithOverlay(img, "ovr/ovr_incoming.gif", ImageUtils.OVR.BTM_RIGHT); //$NON-NLS-1$
		}
		// This is null for any element that is not an Application.
		return img;
	}
	
	public StyledString getStyledText(Object element) {
		if (element instanceof Application) {
			Application app = (Application) element;
			String name = app.getName();
			// A null or empty name falls back to the APK file name. For example, name "" with APK
			// "demo.apk" gives a label starting "demo.apk".
			if (name == null || name.length() == 0)
				name = app.getAPKFilename();
			StyledString s = new StyledString(name);
			String ver = app.getVersion();
			// The version is appended after two spaces in the preference colour. For example, name
			// "Demo" and version "1.2" give "Demo  1.2".
			if (null != ver && ver.length() > 0)
				s.append("  " + ver, styler_property); //$NON-NLS-1$
			// PROCESSING, UPLOADING and CANCELLED all get the same bracketed processing marker.
			// Every other status adds nothing.
			switch(app.getStatus()) {
				case PROCESSING:
				case UPLOADING:
				case CANCELLED:
					s.append(new StyledString("   [" + MSG.APP_processing + "]", styler_property));  //$NON-NLS-1$
					break;
				default:
					break;
			}
			return s;
		} else {
			// Non-Application elements get an empty styled string, so getText returns "" for them.
			return new StyledString();
		}        
	}
}
