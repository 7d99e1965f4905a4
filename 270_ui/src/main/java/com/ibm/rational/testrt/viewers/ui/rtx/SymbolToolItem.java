/*
 * Provides a drop-down tool bar item that shows one symbol as a 16x16 image and lets the user pick
 * another from a pop-up menu of eighteen fixed shapes. Selecting the item makes chooseStyle build
 * a fresh menu, with one radio entry per shape made by createItem. Picking an entry stores its id,
 * moves its image onto the item and calls the valueChanged hook. The dispose_img flag records
 * whether the current image was drawn here, so setImage, widgetDisposed and the menu's dispose
 * listener can share the job of freeing drawn images.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.igc.swt.SWTGC;
import com.ibm.rational.igc.util.LineStylePen;
import com.ibm.rational.igc.util.Rect;
import com.ibm.rational.igc.util.SolidBrush;
import com.ibm.rational.jscrib.drawutil.DSymbolRegistry;
import com.ibm.rational.jscrib.drawutil.ISymbol;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SymbolToolItem
  extends ToolItem
  implements SelectionListener, DisposeListener
{
  private String symbol_id;
  /**
   * True only while the current image was created by this class and so must be disposed here;
   * setImage clears it, so callers that hand over a drawn image set it back afterwards.
   */
  private boolean dispose_img;
  /**
   * The last pop-up built; it is disposed before a new one is made, and that disposal also frees
   * that menu's unused images.
   */
  private Menu popup_menu;

  public SymbolToolItem(ToolBar parent)
  {
    super(parent, SWT.DROP_DOWN);
    // The item listens to its own selection to open the menu, and to its own disposal to free a
    // drawn image.
    addSelectionListener(this);
    addDisposeListener(this);
    setToolTipText(MSG.YTI_tooltip);
  }

  public void setSymbolId(String sid) {
    symbol_id = sid;
    setImage(createImageForSymbol(sid, getDisplay()));
    // Set after setImage because setImage resets the flag to false; this marks the freshly drawn
    // image as owned by the item.
    dispose_img = true;
  }

  public String getSymbolId() {
    return symbol_id;
  }

  public void setImage(Image image) {
    Image img = super.getImage();
    super.setImage(image);
    // the previous image is disposed only when this item created it
    if(dispose_img && image != img)
      img.dispose();
    dispose_img = false;
  }
  
  /**
   * Empty override so SWT allows ToolItem to be subclassed; by default SWT throws for subclasses
   * outside its own package.
   */
  protected void checkSubclass() {}

  public void widgetDefaultSelected(SelectionEvent e) {}

  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();
    
    // e.detail is not checked, so a click on either the arrow or the body of the item opens the
    // menu.
    if(src == this)
      chooseStyle();
    else throw new Error("unhandled src:"+src);
  }
  
  /**
   * Draws the core symbol for sid on a new 16x16 image filled with the GC's background; the caller
   * owns the result and must dispose it, while both GCs are disposed before returning.
   */
  public static Image createImageForSymbol(String sid, Display d) {
    ISymbol symbol = DSymbolRegistry.GetCoreSymbol(sid);
    Image img = new Image(d, 16, 16);
    GC gc = new GC(img);
    gc.setAntialias(SWT.ON);
    img.setBackground(gc.getBackground());
    gc.fillRectangle(0, 0, 16, 16);
    SWTGC sgc = new SWTGC(gc.getDevice(), gc);
    sgc.setPen(new LineStylePen(0xFF));
    sgc.setBrush(new SolidBrush(0xFFFF));
    symbol.draw(sgc,  new Rect(4, 4, 9, 9));
    sgc.dispose();
    gc.dispose();
    return img;
  }
  
  /**
   * Hook for subclasses, called after a menu pick has updated symbol_id and the image.
   */
  protected void valueChanged(String id) {
  }
  
  private void createItem(final Menu menu, ISymbol symbol, String text, final ArrayList<Image> dispose_me) {
    final MenuItem mi = new MenuItem(menu, SWT.RADIO);
    mi.setText(text);
    Image img = createImageForSymbol(symbol.getId(), getDisplay());
    dispose_me.add(img);
    mi.setImage(img);
    // symbol_id must be set before the menu opens; the entry whose id matches it starts checked.
    if(symbol_id.equals(symbol.getId()))
      mi.setSelection(true);
    mi.setData(symbol.getId());
    mi.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
        symbol_id = (String)mi.getData();
        setImage(mi.getImage());
        // Set after setImage, which clears the flag, so widgetDisposed or the next setImage will
        // free this image.
        dispose_img = true;
        // the chosen image is now owned by the tool item
        dispose_me.remove(mi.getImage());
        valueChanged(symbol_id);
      }
    });
  }
  
  private void chooseStyle(){
    // The menu opens at the bottom-left corner of the item, converted from tool bar to display
    // coordinates.
    Rectangle rect = getBounds();
    Point pt = new Point(rect.x, rect.y + rect.height);
    pt = getParent().toDisplay(pt);
    if (popup_menu != null && !popup_menu.isDisposed())
      popup_menu.dispose();
    final Menu menu = new Menu(getParent());
    popup_menu = menu;
    final ArrayList<Image> dispose_me = new ArrayList<Image>();
    
    createItem(menu, DSymbolRegistry.GetSquare(), MSG.YTI_Square, dispose_me);
    createItem(menu, DSymbolRegistry.GetDiamond(), MSG.YTI_Diamond, dispose_me);    
    createItem(menu, DSymbolRegistry.GetOval(), MSG.YTI_Oval, dispose_me);    
    createItem(menu, DSymbolRegistry.GetStar(), MSG.YTI_Star, dispose_me);    
    createItem(menu, DSymbolRegistry.GetPlus(), MSG.YTI_Cross, dispose_me);    
    createItem(menu, DSymbolRegistry.GetMinus(), MSG.YTI_Rectangle, dispose_me);    
    createItem(menu, DSymbolRegistry.GetUp(), MSG.YTI_Up, dispose_me);    
    createItem(menu, DSymbolRegistry.GetDown(), MSG.YTI_Down, dispose_me);    
    createItem(menu, DSymbolRegistry.GetLeft(), MSG.YTI_Left, dispose_me);    
    createItem(menu, DSymbolRegistry.GetRight(), MSG.YTI_right, dispose_me);    
    createItem(menu, DSymbolRegistry.GetHTri2(), MSG.YTI_Horizontal, dispose_me);    
    createItem(menu, DSymbolRegistry.GetVTri2(), MSG.YTI_Vertical, dispose_me);    
    createItem(menu, DSymbolRegistry.GetSquare2(), MSG.YTI_Square_2, dispose_me);
    createItem(menu, DSymbolRegistry.GetOvalDot(), MSG.YTI_Oval_2, dispose_me);
    createItem(menu, DSymbolRegistry.GetCross(), MSG.YTI_Cross_2, dispose_me);
    createItem(menu, DSymbolRegistry.GetCross2(), MSG.YTI_Cross_3, dispose_me);
    createItem(menu, DSymbolRegistry.GetHexagon(), MSG.YTI_Hexagon, dispose_me);
    createItem(menu, DSymbolRegistry.GetPentagon(), MSG.YTI_Pentagon, dispose_me);

    // The entry listeners share dispose_me with this listener, so an image taken by a pick is no
    // longer in the list when the menu goes away.
    menu.addDisposeListener(new DisposeListener(){
      public void widgetDisposed(DisposeEvent e) {
        for(Image img : dispose_me)
          img.dispose();
      }});
    menu.setLocation(pt.x, pt.y);
    menu.setVisible(true);
  }

  /**
   * Images given by callers through setImage are left to them; only a drawn image is freed.
   */
  public void widgetDisposed(DisposeEvent e) {
    if(dispose_img){
      Image img = getImage();
      img.dispose();
    }
  }
}
