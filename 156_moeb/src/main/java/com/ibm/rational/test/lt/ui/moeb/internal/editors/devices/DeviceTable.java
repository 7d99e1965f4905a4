package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractBigItemTable;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 Very large rows device table control used by the device manager.
 Each row shows a 48 pixel device icon, the device name with its screen size on the first line,
 and the device state with its capabilities (simulator, phone, GPS, bluetooth) on the second line.
 Margins and spaces between the items are 8 pixels.
 @see org.eclipse.swt.widgets.Table
 */
public class DeviceTable extends AbstractBigItemTable {
  //============================================================================
  // DATA MEMBERS.
  /** The font which draws devices screen size. */
  private Font f_screen_size;
  //============================================================================
  // METHODS.

  public DeviceTable(Composite parent, int style) {
    super(parent, style);
  }
  //============================================================================
  @Override
  protected void updateFonts() {
    super.updateFonts();
    if(f_screen_size != null)
      f_screen_size.dispose();
    // The screen-size font is 1.3 times the table font. The previous one is disposed before it is
    // replaced.
    f_screen_size = Toolkit.createFont(getFont(), 1.3F, SWT.NORMAL);
  }
  //============================================================================
  /** Remove the font. */
  @Override
  public void widgetDisposed(DisposeEvent e) {
    // The screen-size font is released before the base class handles disposal.
    f_screen_size.dispose();
    super.widgetDisposed(e);
  }
  //============================================================================
  @Override
  protected void handleMeasureItem(Event event) {
    final TableItem item = (TableItem)event.item;
    final Device dev = (Device)item.getData();
    final GC gc = event.gc;
    
    // first line: device name and screen size.
    String name = Toolkit.NotNull(DeviceManager.getDeviceName(dev));
    // Keep only the first line of the text in single line mode.
    name = singleLine(name);    
    // The GC font is saved so the second line is measured with the table's normal font.
    Font save = gc.getFont();
    gc.setFont(f_title);
    Point sn = gc.textExtent(name);
    gc.setFont(f_screen_size);
    Point sv = gc.textExtent(new StringBuilder().append(dev.getWidth()).append("x").append(dev.getHeigth()).toString());
    
    // The first line is the name, an 8 pixel gap, then the screen size, e.g. 150 + 8 + 60 = 218.
    final int w1 = sn.x + 8 + sv.x;
    final int h1 = Math.max(sn.y, sv.y);

    // device state & logo, simulator, phone, GPS, bluetooth
    gc.setFont(save);
    sn = gc.textExtent(ModelUtil.getStateLabel(dev.getStatus()));
    // 24 is a 16 pixel state icon plus an 8 pixel gap. Each capability flag below adds another 16
    // pixel icon and an 8 pixel gap.
    // The separator after the state label adds an 8 pixel gap, one pixel and another 8 pixel gap.
    int w2 = 24 + sn.x + 8 + 1 + 8;
    if(dev.isIsSimulator())
      w2 += 24;
    if(dev.isHasPhone())
      w2 += 24;
    if(dev.isHasGPS())
      w2 += 24;
    if(dev.isHasBluetooth())
      w2 += 24;

    // The second line is at least 16 pixels high so the 16 pixel icons fit.
    int h2 = Math.max(sn.y, 16);
    int h_text = h1 + 8 + h2;
    
    // 64 is the 8 pixel margin, the 48 pixel icon and an 8 pixel gap, plus an 8 pixel right
    // margin. With w1 = 218 and w2 = 120 the width is 64 + 218 + 8 = 290.
    event.width = 64 + Math.max(w1, w2) + 8;
    // The row is never shorter than 8 + 48 + 8 = 64 pixels, so the device icon always fits.
    event.height = 8 + Math.max(48, h_text) + 8;
  }
  //============================================================================
  @Override
  protected void handlePaintItem(Event event) {
    final TableItem item = (TableItem)event.item;
    final GC gc = event.gc;

    final Device dev = (Device)item.getData();
    Image img;
    
    boolean hc  = getDisplay().getHighContrast();

    // Detect manually whether the item is selected.
    boolean item_is_selected = false;
    // The item's selection state is found by comparing it against the table's current selection.
    final TableItem selected[] = getSelection();
    if(selected != null) {
      for(TableItem s: selected) {
        if(s == item) {
          item_is_selected = true;
          break;
        }
      }
    }
    
    // set the foreground color when the table has the focus and the item is selected.
    if(item_is_selected && isFocusControl())
      hc = true;
  
    
    // Force to unselected and to the display's high contrast setting.
    if(event.detail == SWT.FOREGROUND) {
      // When the event detail is exactly SWT.FOREGROUND, the item is painted as unselected, with
      // the display's own high-contrast setting.
      item_is_selected = false;
      hc = getDisplay().getHighContrast();
    }
    
    // Text starts after the 8 pixel margin, the 48 pixel icon and an 8 pixel gap.
    int xt = event.x + 8 + 48 + 8;

    // ----- paint first line (label + screen size)
    final Font save = gc.getFont();

    final Color fg = item_is_selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : getForeground();
    
    final String name = Toolkit.NotNull(DeviceManager.getDeviceName(dev));
    
    // Keep only the first line of the text in single line mode.
    final String text = singleLine(name);
    
    gc.setFont(f_title);
    Point sz = gc.textExtent(text);

    gc.setForeground(hc?fg:fg_title);
    gc.drawText(text, xt, event.y + 8 , true);

    // Draw the device screen size
    gc.setFont(f_screen_size);
    final String screen_size = Toolkit.NotNull(new StringBuilder().append(dev.getWidth()).append("x").append(dev.getHeigth()).toString());
    Point sv = gc.textExtent(screen_size);
    gc.setForeground(hc?fg:fg_properties);
    // The screen size is placed so its bottom lines up with the bottom of the larger title text.
    gc.drawText(screen_size, xt + sz.x + 8, event.y + 8 + sz.y - sv.y, true);
    gc.setFont(save);
    // ----- second line (status + device capabilities)
    gc.setForeground(hc?fg:fg_properties);

    String lbl = Toolkit.NotNull(ModelUtil.getStateLabel(dev.getStatus()));
    sz = gc.textExtent(lbl);
    img = ModelUtil.getStateImage(dev.getStatus());
    if(img != null)
      gc.drawImage(img, xt, event.y + 40 + (sz.y - img.getBounds().height) / 2);
    // The second line sits at a fixed 40 pixels below the row top. The label starts 16 + 8 pixels
    // right to leave room for the state icon.
    gc.drawText(lbl, xt + 16 + 8, event.y + 40, true);
    
    // draw a separator line
    xt += 16 + 8 + sz.x + 8;
    // The separator is a gray line with a background-colored line one pixel to its right. In high
    // contrast the foreground color is used instead of gray.
    gc.setForeground( hc?fg:getDisplay().getSystemColor(SWT.COLOR_GRAY));
    gc.drawLine(xt, event.y + 40, xt, event.y + 40 + sz.y );
    gc.setForeground(getBackground());
    gc.drawLine(xt + 1, event.y + 40, xt + 1, event.y + 40 + sz.y );

    // Capability icons start 8 pixels after the two-pixel separator, drawn in the same order as
    // the widths added in handleMeasureItem.
    int xi = xt + 1 + 8;
    Rectangle bi;
    if(dev.isIsSimulator()) {
      img = IMG.Get("obj16/simulator_16.png"); //$NON-NLS-1$
      bi = img.getBounds();
      gc.drawImage(img, xi, event.y + 40 + (sz.y - bi.height) / 2);
      xi += bi.width + 8 ;
    }   

    if(dev.isHasPhone()) {
      img = IMG.Get("obj16/phone_16.png"); //$NON-NLS-1$
      bi = img.getBounds();
      gc.drawImage(img, xi, event.y + 40 + (sz.y - bi.height) / 2);
      xi += bi.width + 8 ;
    }
    if(dev.isHasGPS()) {
      img = IMG.Get("obj16/gps_16.png"); //$NON-NLS-1$
      bi = img.getBounds();
      gc.drawImage(img, xi, event.y + 40 + (sz.y - bi.height) / 2);
      xi += bi.width + 8 ;
    }
    if(dev.isHasBluetooth()) {
      img = IMG.Get("obj16/bluetooth_16.png"); //$NON-NLS-1$
      bi = img.getBounds();
      gc.drawImage(img, xi, event.y + 40 + (sz.y - bi.height) / 2);
      xi += bi.width + 8 ;
    }

    // ---- the device icon
    gc.setBackground(getBackground());
    // The icon area is cleared and framed one pixel up and left of the 48 pixel image at x + 8, y
    // + 8.
    gc.fillRectangle(event.x + 8 - 1, event.y + 8 - 1, 49, 49);
    gc.setForeground(hc?fg:fg_title);
    gc.drawRectangle(event.x + 8 - 1, event.y + 8 - 1, 49, 49);
    
    if(dev.isIsLandscape()) {
      // Disconnected devices use the "_nc" variants of the device images.
      if(dev.getStatus() == DeviceStatus.DISCONNECTED) 
        img = IMG.Get("obj48/device_landscape_nc_48.png"); //$NON-NLS-1$
      else
        img = IMG.Get("obj48/device_landscape_48.png"); //$NON-NLS-1$
    }
    else{
      if(dev.getStatus() == DeviceStatus.DISCONNECTED)
        img = IMG.Get("obj48/device_portrait_nc_48.png"); //$NON-NLS-1$
      else
        img = IMG.Get("obj48/device_portrait_48.png"); //$NON-NLS-1$
    }
    gc.drawImage(img, event.x + 8 , event.y + 8);
  }
  //============================================================================
}
