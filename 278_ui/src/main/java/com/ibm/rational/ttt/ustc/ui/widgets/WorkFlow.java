/*
 * Draws a horizontal row of arrow-shaped steps behind its WorkFlowItem children, and tracks which
 * step is selected and which is being worked on. WFLayout measures each visible item and places
 * the items left to right, with each arrow reaching into the next step. It caches those positions,
 * and paintControl and getItem read them from the cache. A mouse release is turned into an item by
 * getItem and passed to setSelection, which notifies the registered SelectionListeners. Changes of
 * selection, work state or border style re-lay and repaint the canvas while it is visible.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

public class WorkFlow extends Canvas implements PaintListener, MouseListener {
   
   /**
    * Fill and border colors, one entry per CLR value and indexed by its ordinal; the array is
    * created lazily by checkColors.
    */
   private AColor[]               colors;
   /**
    * Item drawn with the selection colors and the marker below it; null until a selection is set
    * or resetWorkingItems finds an item.
    */
   private WorkFlowItem           selected_item;
   private ArrayList<SelectionListener> selection_listeners;
   /**
    * Item last set by setWorkingItem or chosen by resetWorkingItems; it is given the WORKING
    * state.
    */
   private WorkFlowItem           working_item;
   
   /**
    * When true, the selected item's outline is drawn 2 pixels wide, and computeSize adds 2 pixels
    * in each direction to make room for it.
    */
   private boolean                use_bold_border;
   
   /**
    * Geometry in pixels shared by WFLayout and drawItem: the space above and below items, the
    * space before and after each item's content, how far each arrow tip reaches past the next
    * step's left edge, and the bottom strip kept for the selection marker.
    */
   private static final int MARGIN_VERTICAL = 5;
   private static final int MARGIN_LEFT     = 8;
   private static final int MARGIN_RIGHT    = 1;
   private static final int ARROW_OVERLAP   = 4;
   private static final int PADDING         = 8;
   
   /**
    * Set by setBackground as a side effect and read by drawItem right after to stroke the outline,
    * so those two steps must stay in that order.
    */
   private Color     border_color;
   
   /**
    * Reads the flag that WorkFlowItem.setVisible stores as widget data; an item that never had the
    * flag set counts as visible. Hidden items get no size, no position and no drawing.
    */
   private static boolean IsVisibleItem(WorkFlowItem item) {
      Object data = item.getData("ITEM_VISIBLE");
      if(data instanceof Boolean) {
         return ((Boolean) data).booleanValue();
      } else {
         return true;
      }
   }
   
   /**
    * Colors must exist before the first paint, so the defaults are installed here. The layout is a
    * WFLayout, which paintControl and getItem cast getLayout() to.
    */
   public WorkFlow(Composite parent, int style) {
      super(parent, style);
      setDefaultColors();
      addPaintListener(this);
      addMouseListener(this);
      setLayout(new WFLayout());
      setBackgroundMode(SWT.INHERIT_NONE);
      use_bold_border = false;
   }
   
   /**
    * A relayout is needed because computeSize reserves 2 extra pixels for the bold outline.
    */
   public void setUseBoldBorder(boolean bold) {
      use_bold_border = bold;
      if(isVisible()) {
         layout(true);
         redraw();
      }
   }
   
   /**
    * Width of each arrow tip for a given row height: a 30 pixel row gives a 15 pixel tip. WFLayout
    * calls this through the instance, so an override changes both the spacing and the drawing.
    */
   public int getArrowWidth(int height) {
      return height/2;
   }
   
   public WorkFlowItem getWorkingItem() {
      return working_item;
   }
   
   /**
    * Returns false without changing anything when the item is already the working one.
    */
   public boolean setWorkingItem(WorkFlowItem item) {
      if(item==working_item) return false;
      
      if(working_item!=null) {
         Control[] children = getChildren();
         int i_current = -1;
         int i_new     = -1;
         for(int i = 0; i<children.length; i++) {
            if(children[i]==working_item) {
               i_current = i;
            } else if(children[i]==item) {
               i_new = i;
            }
         }
         // Moving forward, each item from the old working one up to, but not including, the new
         // one is marked WORK_DONE. Example: working at child 1 and new at child 3 marks children
         // 1 and 2 done, then child 3 becomes WORKING below.
         if(i_current<i_new) {
            for(int i = i_current;i<i_new;i++) {
               if(children[i] instanceof WorkFlowItem) {
                  ((WorkFlowItem)children[i]).setWorkState(State.WORK_DONE);
               }
            }
         } else {
            for(int i = i_current;i<i_new;i++) {
               if(children[i] instanceof WorkFlowItem) {
                  ((WorkFlowItem)children[i]).setWorkState(State.NONE);
               }
            }
         }
      }
      
      working_item = item;
      if(working_item!=null) {
         working_item.setWorkState(State.WORKING);
      }
      
      // Layout and repaint are skipped while the canvas is hidden.
      if(isVisible()) {
         layout(true);
         redraw();
      }
      
      return true;
   }
   
   /**
    * Returns the flow to its first step. The selection moves to the first WorkFlowItem child,
    * which becomes the working item with state WORKING, and every later item is set back to NONE.
    * Listeners get one selection event if a selection was cleared or set.
    */
   public void resetWorkingItems() {
      Control[] children = getChildren();
      boolean was_visible = true;
      // Hiding first makes itemWorkStateChanged skip its per-item layout and redraw while the
      // states are reset; a single layout and redraw follow at the end.
      setVisible(false);
      boolean fire = false;
      if(selected_item!=null) {
         selected_item.itemSelectionChanged(false);
         selected_item = null;
         fire = true;
      }
      for(int i = 0; i<children.length; i++) {
         if(children[i] instanceof WorkFlowItem) {
            WorkFlowItem wfi = (WorkFlowItem)children[i];
            // Only the first item found becomes the new selection; every later item takes the else
            // branch.
            if(selected_item==null) {
               selected_item = wfi;
            } else if(wfi.getWorkState() != State.NONE) {
               wfi.setWorkState(State.NONE);
            }
         }
      }
      if(selected_item!=null) {
         selected_item.itemSelectionChanged(true);
         selected_item.setWorkState(State.WORKING);
         working_item = selected_item;
         fire = true;
      }
      // If no items exist but something was selected before, the event carries a null widget.
      if(fire)
         fireSelectionEvent();
      layout(true);
      redraw();
      setVisible(was_visible);
   }
   
   public WorkFlowItem getSelection() {
      return selected_item;
   }
   
   /**
    * Returns false for a repeat of the current selection, for null, or for an item whose state is
    * NONE. An item owned by another WorkFlow raises IllegalArgumentException. The old item is told
    * it lost the selection before the new one is told it gained it.
    */
   public boolean setSelection(WorkFlowItem item, boolean fire_selection_to_listeners) {
      if(item==selected_item) return false;
      if(!canSelect(item)) return false;
      if(item.getWorkFlow()!=this) {
         throw new IllegalArgumentException("Item's parent is now the receiver");
      }
      if(selected_item!=null) {
         selected_item.itemSelectionChanged(false);
      }
      selected_item = item;
      if(selected_item!=null) {
         selected_item.itemSelectionChanged(true);
      }
      if(isVisible()) {
         layout(true);  // In case the layout changed... (for the bold font)
         redraw();
      }
      if(fire_selection_to_listeners) {
         fireSelectionEvent();
      }
      return true;
   }
 
   /**
    * Installs on gc the gradient this item's step is filled with, shifted into the item's own
    * coordinates so it lines up with the canvas painting behind it. Example: a canvas 40 high with
    * the item at y 6 gives a gradient from -6 to 34. The caller owns the returned Pattern and must
    * dispose it.
    */
   public Pattern setBackground(GC gc, WorkFlowItem item) {
      int h = getSize().y;
      Rectangle r = item.getBounds();
      return setBackground(gc, -r.y, -r.y + h, item);
   }
   
   // ------------------------ code for styling the selection / state --------------------------

   public static enum CLR {            // These are the possible colors...
      DISABLED,
      SELECTED,
      NONE,
      WORKING,
      WORK_DONE
   }

   public static enum State {          // These are the possible states for a WorkFlowItem.
      NONE,
      WORKING,
      WORK_DONE
   }
   
   private static class AColor {
      public Color border;             // Colors stored here.
      public Color gradient_top;
      public Color gradient_btm;
   }
   
   /**
    * Replaces the three colors for one look; the new colors appear on the next repaint, which this
    * method does not request.
    */
   public void setColor(CLR for_color, Color border, Color gradient_top, Color gradient_btm) {
      checkColors();
      colors[for_color.ordinal()].border = border;
      colors[for_color.ordinal()].gradient_top = gradient_top;
      colors[for_color.ordinal()].gradient_btm = gradient_btm;
   }
   
   /**
    * Creates one empty entry per CLR value the first time any color method runs, so later indexing
    * by ordinal never finds a missing entry.
    */
   private void checkColors() {
      if(colors==null) {
         colors = new AColor[CLR.values().length];
         for(int i = 0; i<colors.length; i++) {
            colors[i] = new AColor();
         }
      }
   }
   
   /**
    * Idle steps fade from white to gray, working and done steps fade from white to a pale blue,
    * the selected step is solid pale blue, and disabled steps use the inactive title background.
    */
   public void setDefaultColors() {
      checkColors();
      Display display = getDisplay(); 
      Color   highlight = new Color(display, 200, 200, 255);
      colors[CLR.DISABLED.ordinal() ].border         = display.getSystemColor(SWT.COLOR_GRAY);
      colors[CLR.DISABLED.ordinal() ].gradient_top   = display.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND);
      colors[CLR.DISABLED.ordinal() ].gradient_btm   = colors[CLR.DISABLED.ordinal()].gradient_top;
      colors[CLR.SELECTED.ordinal() ].border         = getForeground();
      colors[CLR.SELECTED.ordinal() ].gradient_top   = highlight;
      colors[CLR.SELECTED.ordinal() ].gradient_btm   = highlight;
      colors[CLR.NONE.ordinal()     ].border         = display.getSystemColor(SWT.COLOR_GRAY);
      colors[CLR.NONE.ordinal()     ].gradient_top   = display.getSystemColor(SWT.COLOR_WHITE);
      colors[CLR.NONE.ordinal()     ].gradient_btm   = display.getSystemColor(SWT.COLOR_GRAY);
      colors[CLR.WORKING.ordinal()  ].border         = getForeground();
      colors[CLR.WORKING.ordinal()  ].gradient_top   = display.getSystemColor(SWT.COLOR_WHITE);
      colors[CLR.WORKING.ordinal()  ].gradient_btm   = highlight;
      colors[CLR.WORK_DONE.ordinal()].border         = getForeground();
      colors[CLR.WORK_DONE.ordinal()].gradient_top   = display.getSystemColor(SWT.COLOR_WHITE);
      colors[CLR.WORK_DONE.ordinal()].gradient_btm   = highlight;
   }
   
   /**
    * The selected item always takes the SELECTED border, whatever its work state.
    */
   public Color getBorderColor(WorkFlowItem item) {
      if(item==selected_item) return colors[CLR.SELECTED.ordinal()].border;
      return colors[item.getWorkState().ordinal()].border;
   }
   
   /**
    * Picks the look by precedence: the selected item first, then disabled items, then enabled
    * items by work state, with any other state falling to the NONE colors. The gradient runs
    * vertically from y1 to y2, and border_color is updated for drawItem.
    */
   private Pattern setBackground(GC gc, int y1, int y2, WorkFlowItem item) {
      checkColors();
      Pattern pt = null;
      if(item==selected_item) {
         gc.setBackground(new Color(null, 200, 200, 255));
         pt = new Pattern( getDisplay(), 0, y1, 0, y2,
                           colors[CLR.SELECTED.ordinal()].gradient_top,
                           colors[CLR.SELECTED.ordinal()].gradient_btm);
         gc.setBackgroundPattern(pt);
         border_color = colors[CLR.SELECTED.ordinal()].border;
      } else if(item.isEnabled()) {
         switch(item.getWorkState()) {
            case WORKING:
               pt = new Pattern( getDisplay(), 0, y1, 0, y2,
                     colors[CLR.WORKING.ordinal()].gradient_top,
                     colors[CLR.WORKING.ordinal()].gradient_btm);
               gc.setBackgroundPattern(pt);
               border_color = colors[CLR.WORKING.ordinal()].border;
               break;
            case WORK_DONE:
               pt = new Pattern( getDisplay(), 0, y1, 0, y2,
                     colors[CLR.WORK_DONE.ordinal()].gradient_top,
                     colors[CLR.WORK_DONE.ordinal()].gradient_btm);
               gc.setBackgroundPattern(pt);
               border_color = colors[CLR.WORK_DONE.ordinal()].border;
               break;
            default:
               pt = new Pattern( getDisplay(), 0, y1, 0, y2,
                     colors[CLR.NONE.ordinal()].gradient_top,
                     colors[CLR.NONE.ordinal()].gradient_btm);
               gc.setBackgroundPattern(pt);
               border_color = colors[CLR.NONE.ordinal()].border;
         }
      } else {
         pt = new Pattern( getDisplay(), 0, y1, 0, y2,
               colors[CLR.DISABLED.ordinal()].gradient_top,
               colors[CLR.DISABLED.ordinal()].gradient_btm);
         gc.setBackgroundPattern(pt);
         border_color = colors[CLR.DISABLED.ordinal()].border;
      }
      return pt;
   }
   
   /**
    * Fills and outlines one step as a polygon spanning the canvas height minus the bottom PADDING
    * strip. The points, in order, are bottom-left, top-left, the top-right point where the body
    * ends, the arrow tip at mid-height, and bottom-right. The selected item adds a triangle near
    * its left side, hanging below the bottom edge, 12 pixels wide and PADDING deep.
    */
   private void drawItem(GC gc, WFLayout layout, int[] points, int i, int h, WorkFlowItem item) {
      int x = layout.x[i];
      int w = layout.w[i];
      int p[];
      if(item==selected_item) {
         if(use_bold_border)
            gc.setLineWidth(2);
         p = new int[DRAW_POINTS_LEN];
      } else {
         // A width of 0 asks for the thinnest line.
         gc.setLineWidth(0);
         p = new int[DRAW_POINTS_LEN - DRAW_POINTS_AREA_LEN];
      }
      int lw  = gc.getLineWidth();
      // Half the line width insets the outline, so a 2 pixel stroke is not clipped at the left and
      // top edges.
      int lw2 = lw/2;
      p[ 0] = x + lw2;
      p[ 1] = h-1 - PADDING;
      p[ 2] = x + lw2;
      p[ 3] = lw2;
      p[ 4] = x + lw2 + MARGIN_LEFT + w + MARGIN_RIGHT;
      p[ 5] = lw2;
      // Example: at x 0 with a 60 pixel item and a thin line, the body ends at 0+8+60+1 = 69, and
      // a 15 pixel arrow puts the tip at 84; in a 38 high canvas the tip sits at (37-8)/2 = 14.
      p[ 6] = p[ 4] + layout.arrow_width;
      p[ 7] = (h-1 - PADDING)/2;
      p[ 8] = p[ 4];
      p[ 9] = p[1];
      if(item==selected_item) {
         int arrow_w = 12;
         p[10] = x + lw2 + MARGIN_LEFT + arrow_w;
         p[11] = p[1];
         p[12] = x + lw2 + MARGIN_LEFT + arrow_w / 2;
         p[13] = p[1] + PADDING;
         p[14] = x + lw2 + MARGIN_LEFT;
         p[15] = p[1];
      }
      // The gradient spans the full canvas height, so adjacent steps share the same shading.
      Pattern pt = setBackground(gc, 0, h, item);
      gc.setAntialias(SWT.ON);
      gc.fillPolygon(p);
      gc.setForeground(border_color);
      gc.drawPolygon(p);
      // The pattern is an OS resource and is released after each step is drawn.
      if(pt!=null) pt.dispose();
   }
   
   /**
    * @param event
    * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
    */
   public void paintControl(PaintEvent event) {
      Control[] children = getChildren();
      int i, iselected;
      
      WFLayout layout = (WFLayout)getLayout();
      Rectangle r = getBounds();
      
      // Draw the unselected items first, the selected one last (on top).
      int[] p = new int[DRAW_POINTS_LEN - DRAW_POINTS_AREA_LEN];
      iselected = -1;
      // Walks from the last step to the first, so each step's arrow tip is painted over the left
      // edge of the following step.
      for(i = layout.x.length-1; i>=0; i--) {
        if(children[i] instanceof WorkFlowItem &&IsVisibleItem((WorkFlowItem)children[i])) {
            WorkFlowItem item = (WorkFlowItem)children[i];
            if(item == selected_item) {
               iselected = i;
            } else {
               drawItem(event.gc, layout, p, i, r.height, item);
            }
         }
      }
      if(selected_item!=null)
         drawItem(event.gc, layout, p, iselected, r.height, selected_item);
   }
   
   /**
    * Maps a point to the enabled item whose step contains it, or returns null. Points outside the
    * canvas or in the bottom PADDING strip miss. The answer is the last item whose step starts
    * before x. Example: with steps at 0 and 80, a click at 100 returns the second item and a click
    * at 50 the first; a hit on a disabled item returns null.
    */
   private WorkFlowItem getItem(int x, int y) {
      Rectangle r = getBounds();
      if( x<0 ||
          x>=r.width ||
          y<0 ||
          y>=(r.height-PADDING))
         return null;
      WFLayout layout = (WFLayout)getLayout();
      Control[] children = getChildren();
      WorkFlowItem last_wfi = null;
      for(int i = 0; i<children.length; i++) {
         if(children[i] instanceof WorkFlowItem) {
            if(x<=layout.x[i]) {
               if(last_wfi!=null && last_wfi.isEnabled()) 
                  return last_wfi;
               else return null;
            }
            last_wfi = (WorkFlowItem) children[i];
         }
      }
      if(last_wfi!=null && last_wfi.isEnabled()) 
         return last_wfi;
      else return null;
   }
   
   public void mouseDoubleClick(MouseEvent e) {
   }

   public void mouseDown(MouseEvent e) {
   }

   /**
    * A release outside any selectable step gives null or a NONE item, which setSelection rejects,
    * so the selection stays as it was.
    */
   public void mouseUp(MouseEvent e) {
      WorkFlowItem item = getItem(e.x, e.y);
      setSelection(item, true);
   }
   
   /**
    * Builds one SelectionEvent whose widget is the current selection and delivers it to the
    * listeners in the order they were added.
    */
   private void fireSelectionEvent() {
      if(selection_listeners!=null) {
         Event event = new Event();
         event.widget = selected_item;
         SelectionEvent selection_event = new SelectionEvent(event);
         for(SelectionListener l : selection_listeners) {
            l.widgetSelected(selection_event);
         }
      }
   }
   
   /**
    * Items in the NONE state are refused, so only working or done items can be selected.
    */
   public boolean canSelect(WorkFlowItem item) {
      if(item==null) return false;
      if(item.getWorkState()==State.NONE) return false;
      return true;
   }
   
   /**
    * The list is created on the first add; duplicates are kept, so a listener added twice is
    * called twice.
    */
   public void addSelectionListener(SelectionListener l) {
      if(selection_listeners==null) {
         selection_listeners = new ArrayList<SelectionListener>();
      }
      selection_listeners.add(l);
   }
   
   public void removeSelectionListener(SelectionListener l) {
      if(selection_listeners==null) {
         return;
      }
      selection_listeners.remove(l);
   }
   
   /**
    * Returns the first WorkFlowItem child after the given one, skipping other controls; returns
    * null if the item is last or is not a child.
    */
   public WorkFlowItem getNext(WorkFlowItem item) {
      if(item==null) return null;
      Control[] children = getChildren();
      boolean s = false;
      for(int i = 0; i<children.length; i++) {
         if(children[i]==item) {
            s = true;
            continue;
         }
         if(s) {
            if(children[i] instanceof WorkFlowItem) {
               return (WorkFlowItem) children[i];
            }
         }
      }
      return null;
   }
   
   /**
    * Returns the WorkFlowItem children in child order; other controls are left out.
    */
   public WorkFlowItem[] getItems() {
      ArrayList<WorkFlowItem> items = new ArrayList<WorkFlowItem>();
      Control[] children = getChildren();
      if(children!=null) {
         for(Control cc : children) {
            if(cc instanceof WorkFlowItem) 
               items.add((WorkFlowItem)cc);
         }
      }
      return items.toArray(new WorkFlowItem[items.size()]);
   }
   
   /**
    * Called from WorkFlowItem.setWorkState; the fill colors depend on the state, so the canvas is
    * re-laid and repainted.
    */
   protected void itemWorkStateChanged(WorkFlowItem item) {
      if(isVisible()) {
         layout(true);  // In case the layout changed...
         redraw();
      }
   }
   
   /**
    * Positions the items and caches their sizes in arrays indexed like getChildren(); entries for
    * hidden items and for other controls stay 0.
    */
   private class WFLayout extends Layout {
      int[] x;
      int[] w;
      int[] h;
      /**
       * Width of the last visible item, used to find the total width.
       */
      int last_wfi_width;
      int max_wfi_height;
      int arrow_width;
      
      /**
       * Reuses the cached arrays unless a flush is requested or the number of children has
       * changed.
       */
      private void updateCache(boolean flushCache) {
         Control[] children = WorkFlow.this.getChildren();
         if( !flushCache &&
             x!=null &&
             x.length==children.length) // From cache...
            return;
         x = new int[children.length];
         w = new int[children.length];
         h = new int[children.length];
         last_wfi_width = 0;
         max_wfi_height = 0;
         for(int i = 0; i<children.length; i++) {
            if(children[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)children[i])) {
               Point s = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
               w[i] = s.x;
               h[i] = s.y;
               last_wfi_width = s.x;
               max_wfi_height = Math.max(max_wfi_height, s.y);
            }
         }
         if(max_wfi_height > 0) {
            // Example: two items 60 and 80 wide and 20 high give a row 30 high and arrows 15 wide.
            // The second item starts at 0+8+60+1+15-4 = 80, so the first arrow, whose tip is at
            // 84, reaches 4 pixels into it.
            int hh = MARGIN_VERTICAL + max_wfi_height + MARGIN_VERTICAL;
            arrow_width = WorkFlow.this.getArrowWidth(hh);
            int ix = 0;
            for(int i = 0; i<children.length; i++) {
               if(children[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)children[i])) {
                  x[i] = ix;
                  ix += MARGIN_LEFT + w[i] + MARGIN_RIGHT + arrow_width - ARROW_OVERLAP;
               }
            }
         } else {
            arrow_width = 0;
         }
      }

      /**
       * With the example above, the last nonzero start of 80 plus 8+80+1+15 gives a width of 184,
       * and the height is 5+20+5+8 = 38, plus 2 each way with a bold border. With no children the
       * size is a fixed 32 by 16.
       */
      protected Point computeSize(Composite composite, int whint, int hhint, boolean flushCache) {
         updateCache(flushCache);
         int width  = 0;
         int height = 0;
         if(x.length>0) {
            int lastx = 0;
            // Finds the start of the rightmost item by scanning back to the first nonzero
            // position; a lone item starts at 0.
            for(int i = x.length-1; i>=0; i--) {
               lastx = x[i];
               if(lastx > 0) break;
            }
            width  = lastx + MARGIN_LEFT + last_wfi_width + MARGIN_RIGHT + arrow_width;
            height = MARGIN_VERTICAL + max_wfi_height + MARGIN_VERTICAL + PADDING;
            if(use_bold_border) {
               width += 2;
               height += 2;
            }
         } else {
            width  = 32;
            height = 16;
         }
         return new Point(width, height);
      }

      protected void layout(Composite composite, boolean flushCache) {
         updateCache(flushCache);
         Control[] children = WorkFlow.this.getChildren();
         for(int i = 0; i<children.length; i++) {
            if(children[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)children[i])) {
               // Each item is shifted MARGIN_LEFT into its step and centred vertically against the
               // tallest item: a 16 pixel item in a 20 pixel row sits at 5+1+2 = 8.
               children[i].setBounds( x[i] + MARGIN_LEFT,
                                      MARGIN_VERTICAL + 1 + (max_wfi_height - h[i])/2,
                                      w[i], 
                                      h[i]);
            }
         }
      }
   }

   // Polygon coordinates: 5 points for the arrow shape, plus 3 points for the selection marker.
   private static final int DRAW_POINTS_AREA_LEN = 6;
   private static final int DRAW_POINTS_LEN = 16;

}
