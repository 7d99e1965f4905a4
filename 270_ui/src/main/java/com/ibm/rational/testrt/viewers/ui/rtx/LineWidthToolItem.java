/*
 * Toolbar drop-down button that shows the current line width as an icon and lets the user pick a
 * new width from a popup menu. Pressing the button builds a fresh menu below it offering widths 0,
 * 2, 3 and 5. One selection listener handles both the button and the menu items and tells them
 * apart by the event source. A chosen width that differs from the current one updates the icon and
 * is passed to valueChanged, a hook for subclasses.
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

public class LineWidthToolItem extends ToolItem implements SelectionListener {
    
    private int     line_width;
    private Menu    popup_menu;
    
    public LineWidthToolItem(ToolBar parent) {
        super(parent, SWT.DROP_DOWN);
        addSelectionListener(this);
        setToolTipText(MSG.LWI_tooltip);
    }
    
    /**
     * Sets the width and the icon without calling valueChanged. Widths 0 and 1 share one icon. Any
     * other value that is not 2 or 3, for example 4 or a negative number, shows the widest icon.
     */
    public void setLineWidth(int width) {
        line_width = width;
        switch(line_width) {
            case 0 :
            case 1 : setImage(VIMG.Get("obj16/line_0.gif")); break;
            case 2 : setImage(VIMG.Get("obj16/line_2.gif")); break;
            case 3 : setImage(VIMG.Get("obj16/line_3.gif")); break;
            default: setImage(VIMG.Get("obj16/line_5.gif"));
        }
    }
    
    public int getLineWidth() {
        return line_width;
    }
    
    protected void valueChanged(int line_width) {
    }

    /**
     * Left empty so that SWT, which by default rejects subclasses of its widgets, accepts this
     * one.
     */
    protected void checkSubclass () {
    }
    
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        if (src == this) {
            chooseLineWidth();
        } else if (src instanceof MenuItem) {
            MenuItem mi = (MenuItem) src;
            // Each menu item holds its width as an Integer in its data, as set by addItem; picking
            // the current width again changes nothing.
            int lw = ((Integer)mi.getData()).intValue();
            if (lw != line_width) {
                line_width = lw;
                setImage(mi.getImage());
                valueChanged(line_width);
            }
        } else {
            throw new Error("unhandled src:"+src);
        }
     }
    
    private void addItem(Menu menu, int lw, String img, String text) {
        MenuItem mi = new MenuItem(menu, SWT.NONE);
        mi.setText(text);
        mi.setImage(VIMG.Get(img));
        mi.addSelectionListener(this);
        mi.setData(new Integer(lw));
    }

    private void chooseLineWidth() {
        // The menu opens under the button's bottom-left corner, converted from toolbar coordinates
        // to screen coordinates. Any earlier menu is disposed first, so only one stays alive.
        Rectangle rect = getBounds();
        Point pt = new Point(rect.x, rect.y + rect.height);
        pt = getParent().toDisplay(pt);
        if (popup_menu != null && !popup_menu.isDisposed()) {
            popup_menu.dispose();
        }
        Menu menu = new Menu(getParent());
        popup_menu = menu;
        addItem(menu, 0, "obj16/line_0.gif", MSG.LWI_line0);
        addItem(menu, 2, "obj16/line_2.gif", MSG.LWI_line2);
        addItem(menu, 3, "obj16/line_3.gif", MSG.LWI_line3);
        addItem(menu, 5, "obj16/line_5.gif", MSG.LWI_line5);
        menu.setLocation(pt.x, pt.y);
        menu.setVisible(true);
     }

}
