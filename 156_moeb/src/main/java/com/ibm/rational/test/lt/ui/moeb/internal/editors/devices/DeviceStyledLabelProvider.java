/*
 * Builds the label text, styled segments and state icon for Device elements shown in a JFace
 * viewer. It also keeps the colors and bold font those labels use in step with the plugin
 * preference store. setViewer must be called before any styled text is requested: it creates the
 * colors and font from the viewer's control, builds the three stylers that read them, and
 * registers the provider as a preference listener. When either color preference changes,
 * propertyChange rebuilds the resources and refreshes the viewer. dispose releases them and
 * unregisters the listener.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

/**
 A label provider for devices:
 - use a special style for the screen size of the device;
 - use a different style when the device has a phone or GPS, or is a simulator.
 */
public class DeviceStyledLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider, IPropertyChangeListener {
  //============================================================================
  // COLORS / FONT / STYLE.

  /** The color used for presenting devices property values. */
  protected Color clr_property;

  /** The color used for presenting disabled elements. */
  protected Color clr_disabled;

  /** The font used for the elements related to simulated devices. */
  protected Font f_simulted;

  /** The style used to present the device property values. */
  protected StyledString.Styler styler_property;

  /** The style used to present simulated devices. */
  protected StyledString.Styler styler_simulated;

  /** The style used to present disabled elements. */
  protected StyledString.Styler styler_disabled;
  
  /** The viewer. */
  protected Viewer viewer;
  
  /** The list of label provider listeners. */
  private ArrayList<ILabelProviderListener> listeners;
  //----------------------------------------------------------------------------
  /** Set the viewer. */
  public void setViewer(Viewer newViewer) {
    // The viewer is assigned first because updateStyles reads the display and base font from its
    // control and would fail on a null viewer.
    viewer = newViewer;

    updateStyles(); // create the colors

    // The stylers read the color and font fields each time they apply, not when they are created,
    // so they pick up the new resources after updateStyles replaces them.
    styler_disabled = new StyledString.Styler() {
      @Override
      public void applyStyles(TextStyle textStyle) {
        textStyle.foreground = clr_disabled;
      }
    };

    styler_property = new StyledString.Styler() {
      @Override
      public void applyStyles(TextStyle textStyle) {
        textStyle.foreground = clr_property;
      }
    };

    // Simulator markers combine the property color with the bold font, so they stand out from the
    // phone and GPS markers, which use color only.
    styler_simulated = new StyledString.Styler() {
      @Override
      public void applyStyles(TextStyle textStyle) {
        textStyle.foreground = clr_property;
        textStyle.font = f_simulted;
      }
    };

    MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
  }
  //----------------------------------------------------------------------------
  /** Dispose color and fonts. */
  protected void disposeColorAndFont() {
    // The null checks let the first updateStyles call pass before any resource has been created.
    if(clr_property != null)
      clr_property.dispose();
    if(clr_disabled != null)
      clr_disabled.dispose();
    if(f_simulted != null)
      f_simulted.dispose();
  }
  //----------------------------------------------------------------------------
  /** Get the colors and fonts from the UI preference store. */
  protected void updateStyles() {
    // The old SWT resources are freed before new ones replace them, because each Color and Font
    // holds a native handle that would otherwise leak on every preference change.
    disposeColorAndFont();

    clr_property = UIPrefs.getColor("devicePropertyValueForegroundColor", viewer.getControl().getDisplay());
    clr_disabled = UIPrefs.getColor("disabledLabelForegroundColor", viewer.getControl().getDisplay());
    // The bold font is derived from the control's current font, so it follows the viewer's font
    // rather than a preference.
    f_simulted = Toolkit.createBoldFont(viewer.getControl().getFont());
  }
  //----------------------------------------------------------------------------
  public void dispose() {
    // After this the stylers still point at disposed resources, so the provider must not be used
    // for painting again.
    disposeColorAndFont();

    MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
  }
  //============================================================================
  @Override
  public String getText(Object element) {
    // getStyledText never returns null; for anything other than a Device it returns an empty
    // StyledString, so the plain text here is an empty string.
    StyledString ss = getStyledText(element);
    return ss.getString();
  }
  //----------------------------------------------------------------------------
  public void addListener(ILabelProviderListener listener) {
    // The listener list is created on the first add, and removeListener tolerates the case where
    // no listener was ever added.
    if (listeners == null)
      listeners = new ArrayList<ILabelProviderListener>();
    listeners.add(listener);
  }
  //----------------------------------------------------------------------------
  public void removeListener(ILabelProviderListener listener) {
    if (listeners != null)
      listeners.remove(listener);
  }
  //----------------------------------------------------------------------------
  public boolean isLabelProperty(Object element, String property) {
    // Returning true tells the viewer that any property change may alter the label, so it always
    // re-fetches labels on update.
    return true;
  }
  //============================================================================
  /** Is this property a color property? */
  static boolean isStyleProperty(String property) {
    // Only these two color keys trigger a rebuild; the bold font depends on the control's font,
    // not on a preference.
    if( "disabledLabelForegroundColor".equals(property)
     || "devicePropertyValueForegroundColor".equals(property)) {
      return true;
    }

    return false;    
  }
  //----------------------------------------------------------------------------
  public void propertyChange(PropertyChangeEvent event) {
    String property = event.getProperty();

    // A disposed control is skipped because updateStyles would read its display and font, and
    // refresh would act on a dead widget.
    if(isStyleProperty(property) && ! viewer.getControl().isDisposed()) {
      updateStyles();
      viewer.refresh();
    }
  }
  //============================================================================
  @Override
  public Image getImage(Object element) {
    Image img = null;
    // Non-Device elements get no image.
    if( element instanceof Device) {
      final Device d = (Device) element;
      img = ModelUtil.getStateImage(d.getStatus());
    }
    return img;
  }
  //============================================================================
  @Override
  public StyledString getStyledText(Object element) {
    if( element instanceof Device) {
      final Device dev = (Device)element;
      // The plain, unstyled part of the label is the device name, or its description, as chosen by
      // DeviceManager.
      final String name = DeviceManager.getDeviceNameOrDescription(dev);

      final StyledString s = new StyledString(name);

      // For example, width 480 and height 800 give "  [480x800]", with two leading spaces
      // separating it from the name.
      String screen_size = new StringBuilder("  [").append(dev.getWidth()).append("x").append(dev.getHeigth()).append("]").toString();
      s.append(new StyledString(screen_size, styler_property));

      // phone
      if(dev.isHasPhone())
        s.append(new StyledString(new StringBuilder(" ").append(MSG.CAT_phone).toString(), styler_property));
      
      // GPS
      if(dev.isHasGPS()) 
        s.append(new StyledString(new StringBuilder(" ").append(MSG.CAT_gps).toString(), styler_property));                                   

      // simulator
      if(dev.isIsSimulator())
        s.append(new StyledString(new StringBuilder(" ").append(MSG.CAT_simulatedDevice).toString(), styler_simulated));
      
      return s;
    }

    // An empty label for non-Device elements keeps callers such as getText free of null checks.
    return new StyledString();
  }
  //============================================================================
}
