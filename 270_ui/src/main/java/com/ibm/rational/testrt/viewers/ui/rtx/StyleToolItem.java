/*
 * Drop-down tool item that shows a curve style as a colored 16x16 swatch and lets the user pick
 * another style from a popup menu. A click runs chooseStyle, which lists the N_CURVE styles from
 * RTXPrefs, plus a "none" entry for index -1 when the item is built with _with_no_style. Choosing
 * an entry updates curr_index and the image, then fires SWT.DefaultSelection with the index in
 * Event.x. The dispose_img flag records whether the shown image was made here and so must be freed
 * when it is replaced or when the item is disposed.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class StyleToolItem extends ToolItem implements SelectionListener, DisposeListener
{
  private int curr_index;
  /**
   * True only while the current image was created by this item.
   */
  private boolean dispose_img;
  private boolean with_no_style;
  private Menu popup_menu;
  
  public StyleToolItem (ToolBar parent, boolean _with_no_style)
  {
    super(parent, SWT.DROP_DOWN);
    addSelectionListener(this);
    addDisposeListener(this);
    with_no_style = _with_no_style;
    setToolTipText(MSG.STI_tooltip);
  }
  
  /**
   * A negative index shows the "none" image, which is not marked as owned. For an index of 0 or
   * more, the flag is set after setImage, because setImage clears it.
   */
  public void setStyleIndex (int i)
  {
    curr_index = i;
    if (i >= 0)
    {
      setImage(createImageForStyle(RTXPrefs.styleCurve(i % RTXPrefs.N_CURVE), getDisplay()));
      dispose_img = true;
    } else
    {
      setImage(VIMG.Get("obj16/none.gif")); //$NON-NLS-1$
    }
  }
  
  public int getStyleIndex ()
  {
    return curr_index;
  }
  
  /**
   * Frees the previous image when it was owned and differs from the new one, then clears the flag.
   * A caller that installs an image it created must set dispose_img afterwards.
   */
  @Override
  public void setImage (Image _image)
  {
    Image img = super.getImage();
    super.setImage(_image);
    if (dispose_img && _image != img)
    {
      img.dispose();
    }
    dispose_img = false;
  }
  
  /**
   * SWT rejects subclasses of its widgets by default; this empty override allows this subclass.
   */
  @Override
  protected void checkSubclass ()
  {
  }
  
  /*
   * Selection Listener Implementation   
   */
  
  public void widgetDefaultSelected (SelectionEvent e)
  {
  }

  /**
   * Registered on itself in the constructor; any other event source is rejected with an Error.
   */
  public void widgetSelected (SelectionEvent e)
  {
    Object src = e.getSource();
    if (src == this)
    {
      chooseStyle();
    } else
    {
      throw new Error("unhandled src:"+src); //$NON-NLS-1$
    }
  }

  private static Color createColor (IDColor c)
  {
    Color clr = new Color(null, c.getRed(), c.getGreen(), c.getBlue());
    return clr;
  }
  
  /**
   * The caller owns the returned image and must dispose it. The swatch is filled with the style's
   * back color and framed by a white outer and a black inner rectangle, and the temporary Color is
   * freed before returning.
   */
  public static Image createImageForStyle (DStyle style, Display d)
  {
    Image img = new Image(d, 16, 16);
    GC gc = new GC(img);
    Color bk = createColor(style.getBackColor());
    gc.setBackground(bk);
    gc.fillRectangle(0, 0, 15, 15);
    gc.setForeground(d.getSystemColor(SWT.COLOR_WHITE));
    gc.drawRectangle(0, 0, 15, 15);
    gc.setForeground(d.getSystemColor(SWT.COLOR_BLACK));
    gc.drawRectangle(1, 1, 13, 13);
    gc.dispose();
    bk.dispose();
    return img;
  }
  
  /**
   * Listeners read the chosen index from Event.x, where -1 means no style.
   */
  protected void valueChanged (int style_index)
  {
    Event e = new Event();
    e.widget = this;
    e.x = style_index;
    notifyListeners(SWT.DefaultSelection, e);
  }
  
  private void chooseStyle ()
  {
    Rectangle rect = getBounds();
    // Places the menu just below the item, converted to display coordinates.
    Point pt = new Point (rect.x, rect.y + rect.height);
    pt = getParent().toDisplay(pt);
    // Only one popup exists at a time; disposing an earlier one frees its leftover swatches
    // through its dispose listener.
    if (popup_menu != null && !popup_menu.isDisposed())
      popup_menu.dispose();
    Menu menu = new Menu(getParent());
    popup_menu = menu;
    final ArrayList<Image> dispose_me = new ArrayList<Image>(); 
    for (int i=0 ; i<RTXPrefs.N_CURVE ; i++)
    {
      final MenuItem mi = new MenuItem(menu, SWT.RADIO);
      DStyle style = RTXPrefs.styleCurve(i);
      mi.setText(style.getName());
      Image img = createImageForStyle(style, getDisplay());
      dispose_me.add(img);
      mi.setImage(img);
      // With curr_index -1, -1 % 20 is -1, so no curve entry is checked and the "none" entry is
      // checked instead.
      if (i == curr_index % RTXPrefs.N_CURVE)
      {
        mi.setSelection(true);
      }
      mi.setData(new Integer(i));
      mi.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected (SelectionEvent _e)
        {
          curr_index = ((Integer)mi.getData()).intValue();
          setImage(mi.getImage());
          dispose_img = true;
          // The swatch now belongs to the tool item, so it is taken out of the list that is freed
          // with the menu.
          dispose_me.remove(mi.getImage());
          valueChanged(curr_index);
        }
      });
    }
    
    if (with_no_style)
    {
      new MenuItem(menu, SWT.SEPARATOR);

      final MenuItem mi = new MenuItem(menu, SWT.RADIO);
      mi.setText(MSG.STI_doNotOverride);
      mi.setImage(VIMG.Get("obj16/none.gif")); //$NON-NLS-1$
      if (curr_index < 0)
      {
        mi.setSelection(true);
      }
      mi.setData(new Integer(-1));
      mi.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected (SelectionEvent _e)
        {
          curr_index = ((Integer)mi.getData()).intValue();
          setImage(mi.getImage());
          // The "none" image was not created here, so it is not marked as owned.
          dispose_img = false;
          valueChanged(curr_index);
        }
      });
    }
    // Frees only the swatches that the tool item did not take over.
    menu.addDisposeListener(new DisposeListener() {
      public void widgetDisposed (DisposeEvent _e)
      {
        for (Image img: dispose_me)
        {
          img.dispose();
        }
      }});
    menu.setLocation(pt.x, pt.y);
    menu.setVisible(true);
  }

  /**
   * Frees an owned swatch when the item is disposed.
   */
  public void widgetDisposed (DisposeEvent _e)
  {
    if (dispose_img)
    {
      Image img = getImage();
      img.dispose();
    }
  }

}
