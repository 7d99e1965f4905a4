/*
 * Provides a drop-down tool bar item that shows the chosen curve type as an icon and lets the user
 * switch among six types from a pop-up menu. The item is its own selection listener for both the
 * tool item and each menu entry. A click on the item opens the menu, and a pick stores the entry's
 * type id, copies its icon and calls the valueChanged hook. The menu is built on first use and
 * reused while it is not disposed.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class XYCurveTypeToolItem
  extends ToolItem
  implements SelectionListener{

  private String curve_type;
  private Menu menu;

  public XYCurveTypeToolItem(ToolBar parent) {
    super(parent, SWT.DROP_DOWN);
    addSelectionListener(this);
    setToolTipText(MSG.CTI_tooltip);
  }

  /**
   * Maps each of the six known type ids to its icon; any other id, including null, throws an Error
   * after curve_type has already been set to it.
   */
  public void setCurveType(String ct) {
    curve_type = ct;
    if("POINT.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_point.gif"));
    else if("LINE.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_line.gif"));
    else if("LINE_POINT.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_line_point.gif"));
    else if("AREA_LINE.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_area_line.gif"));
    else if("AREA_LINE_POINTS.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_area_line_point.gif"));
    else if("VBAR.DCurve.core.jscrib".equals(ct))
      setImage(VIMG.Get("obj16/crv_bar.gif"));
    else
      throw new Error("unhandled source: ");
  }

  public String getCurveType() {
    return curve_type;
  }
  
  protected void checkSubclass() {}

  protected void valueChanged(String _curve_type) {
    //can be redefined if needed
  }

  /**
   * The type id travels in the entry's data, which widgetSelected reads back when the entry is
   * chosen.
   */
  private void createItem(Menu menu, String img, String text, String ct){
    MenuItem mi = new MenuItem(menu, SWT.NONE);
    mi.setImage(VIMG.Get(img));
    mi.setText(text);
    mi.addSelectionListener(this);
    mi.setData(ct);
  }

  private void chooseStyle() {
    Rectangle rect = getBounds();
    Point pt = new Point(rect.x, rect.y + rect.height);
    pt = getParent().toDisplay(pt);
    // Entries are created only when no live menu exists, so later openings reuse the same items
    // and icons.
    if(menu == null || menu.isDisposed()){
      menu = new Menu(getParent());

      createItem(menu, "obj16/crv_point.gif", MSG.CTI_points, "POINT.DCurve.core.jscrib");
      createItem(menu, "obj16/crv_line.gif", MSG.CTI_line, "LINE.DCurve.core.jscrib");
      createItem(menu, "obj16/crv_line_point.gif", MSG.CTI_linePoints, "LINE_POINT.DCurve.core.jscrib");
      createItem(menu, "obj16/crv_area_line.gif", MSG.CTI_area, "AREA_LINE.DCurve.core.jscrib");
      createItem(menu, "obj16/crv_area_line_point.gif", MSG.CTI_areaPoints, "AREA_LINE_POINTS.DCurve.core.jscrib");
      createItem(menu, "obj16/crv_bar.gif", MSG.CTI_bars, "VBAR.DCurve.core.jscrib");
    }

    menu.setLocation(pt.x, pt.y);
    menu.setVisible(true);
  }

  public void widgetDefaultSelected(SelectionEvent e) {}

  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();

    if(src == this)
      chooseStyle();
    else if(src instanceof MenuItem){
      // Any MenuItem source is taken to be one of this item's entries, so its data must hold a
      // type id String.
      MenuItem mi = (MenuItem)src;
      curve_type = (String)mi.getData();
      setImage(mi.getImage());
      valueChanged(curve_type);
    }
    else throw new Error("unhandled src:"+src);
  }
}
