/*
 * Toolbar drop-down that limits the trace viewer to one thread. Running the action itself does
 * nothing. Each time the drop-down opens, getMenu rebuilds a menu that lists every thread with a
 * colour swatch. Picking a thread tells the viewer to show only that thread and switches the
 * toolbar icon to the same swatch. A last entry clears the limit and restores the default icon.
 * The menu that was built last is kept so it can be disposed before the next one is made.
 */
package com.ibm.rational.testrt.viewers.ui.trace.actions;

import com.ibm.rational.testrt.viewers.core.tdf.TDFThread;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadList;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TRC;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class FilterThreadAction extends Action implements IMenuCreator {
  private TRCViewer tracer;
  private Menu lastMenu;

  public FilterThreadAction(TRCViewer _v) {
    super(null, Action.AS_DROP_DOWN_MENU);
    tracer = _v;
    setToolTipText(MSG.FILTER_enable_THREAD);
    setEnabled(false);
    setMenuCreator(this);
    setImageDescriptor(VIMG.GetImageDescriptor("obj16/tracer.gif"));
  }
  
  public void setViewer(TRCViewer v) {
    tracer = v;
  }
  
  @Override
  public void run() {
    
  }
  
  public void dispose() {
    if (lastMenu != null) {
      lastMenu.dispose();
      lastMenu = null;
    }
  }
  
  /**
   * Draws a 16x16 swatch: a 10x10 square in the thread colour, outlined in a darker shade, on a
   * background whose channels are the integer average of the two colours. For example, reds of 200
   * and 140 give 170. That background then becomes the transparent pixel, so only the square
   * shows.
   */
  private static ImageData getImageData(int index) {
    Color c = TPrefs.getThreadColor(index);
    Color d = TRC.darker(c, 0.3f);
    RGB f = c.getRGB(), b = d.getRGB(); 
    RGB trgb = new RGB((f.red + b.red)/2, (f.green + b.green)/2, (f.blue + b.blue)/2);
    Color t = new Color(Display.getDefault(), trgb);
    
    Image img = new Image(Display.getDefault(), 16, 16);
    GC gc = new GC(img);
    gc.setBackground(t);
    gc.fillRectangle(0, 0, 16, 16);
    gc.setBackground(c);
    gc.fillRectangle(3, 3, 10, 10);
    gc.setForeground(d);
    gc.drawRectangle(3, 3, 10, 10);
    
    // The pixel data is taken before the GC, image and colours are freed below, so the returned
    // ImageData does not depend on them.
    ImageData id = img.getImageData();
    id.transparentPixel = id.palette.getPixel(t.getRGB());
    
    gc.dispose();
    img.dispose();
    t.dispose();
    d.dispose();
    c.dispose();
    
    return id;
  }
  
  public Menu getMenu(Control parent) {
    // Disposes the menu from the previous opening, so old menus and their item images do not build
    // up.
    dispose();
    
    // No menu is shown when there is no viewer, no trace data, or at most one thread.
    if (tracer == null || tracer.tdf() == null || tracer.tdf().threads() == null || tracer.tdf().threads().size() <= 1)
      return null;
    
    Menu menu = new Menu(parent);
    lastMenu = menu;
    
    TDFThreadList list = tracer.tdf().threads();
    
    for (int i = 0; i < list.size(); i++) {
      final TDFThread thread = list.get(i);
      
      MenuItem mi = new MenuItem(menu, SWT.NONE);
      
      // Unnamed threads get a default label with their 1-based position, so index 0 is bound as 1.
      if (TRC.isEmpty(thread.name())) mi.setText(NLS.bind(MSG.DEFAULT_THREAD_NAME, new Integer(i + 1)));
      else mi.setText(thread.name());
      
      final Image img = new Image(menu.getDisplay(), getImageData(i));
      mi.setImage(img);
      // Each item owns its image, so disposing the menu disposes the items and frees the images.
      mi.addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) {
          img.dispose();
        }
      });
      
      final int ii = i;
      
      mi.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // The new icon descriptor rebuilds the swatch for index ii when asked, instead of
          // keeping the item's SWT image.
          setImageDescriptor(new ImageDescriptor() {
            public ImageData getImageData() {
              return FilterThreadAction.getImageData(ii);
            }
          });
          tracer.setDisplayOnlyThread(thread);
        }
      });
    }
    
    new MenuItem(menu, SWT.SEPARATOR);
    
    MenuItem mi = new MenuItem(menu, SWT.PUSH);
    mi.setText(MSG.FILTER_disable_THREAD);
    mi.setImage(VIMG.Get("obj16/tracer.gif"));
    mi.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        setImageDescriptor(VIMG.GetImageDescriptor("obj16/tracer.gif"));
        tracer.setDisplayOnlyThread(null);
      }
    });
    
    return menu;
  }
  
  public Menu getMenu(Menu parent) {
    return null;
  }
}
