/*
 * Draws a horizontal row of WorkFlowItem children as arrow-shaped steps, each filled with a
 * vertical gradient chosen by its selection, enablement and work state. The inner layout caches
 * every visible item's x offset and size in arrays indexed like getChildren(), and painting,
 * clipping and hit-testing read those arrays by the same child index. Items report state changes
 * through itemWorkStateChanged, which relayouts and redraws while the canvas is visible. A
 * mouse-up maps the click to an item and passes it to setSelection, which notifies registered
 * selection listeners; only items whose work state is not NONE can be selected.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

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
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

public class WorkFlow extends Canvas implements PaintListener, MouseListener
{
	// ----------------------------------------------------
	
	public enum CLR
	{
		DISABLED,
		SELECTED,
		NONE,
		WORKING,
		WORK_DONE
	}
	
	public enum State
	{
		NONE,
		WORKING,
		WORK_DONE
	}
	
	// ----------------------------------------------------
	
	private class WFLayout extends Layout
	{
		/**
		 * Per-child caches indexed like getChildren(); entries for hidden or non-item children
		 * stay 0.
		 */
		int[] x;
		int[] w;
		int[] h;
		
		int last_wfi_width;
		int max_wfi_height;
		
		/**
		 * Arrow width shared by every item, half the slot height.
		 */
		int AW;
		
		/**
		 * Rebuilds the caches unless flushCache is false and the child count is unchanged.
		 * Example: item heights of 20 give a slot of 5+20+5=30 and AW=15, so an item 60 wide
		 * advances next_x by 8+60+1+15-4=80 and the next arrow overlaps it by 4 pixels.
		 */
		private void updateCache(boolean flushCache)
		{
			Control[] c = getChildren();
			
			if(!flushCache)
			{
				if(x != null && x.length == c.length)
					return;
			}

			x = new int[c.length];
			w = new int[c.length];
			h = new int[c.length];
			last_wfi_width = 0;
			max_wfi_height = 0;
			for(int i = 0; i < c.length; i++)
			{
				if(c[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)c[i]))
				{
					Point s = c[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
					w[i] = s.x;
					h[i] = s.y;
					// Ends up holding the width of the last visible item, which computeSize uses
					// for the right edge.
					last_wfi_width = s.x;
					max_wfi_height = Math.max(max_wfi_height, s.y);
				}
			}
			if(max_wfi_height > 0)
			{
				int slot_h = VERTICAL_PAD+max_wfi_height+VERTICAL_PAD;
				AW = getArrowWidth(slot_h);
				int next_x = 0;
				for(int i = 0; i < c.length; i++)
				{
					if(c[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)c[i]))
					{
						x[i] = next_x;
						next_x += LEFT_INSET+w[i]+RIGHT_INSET+AW-ARROW_OVERLAP;
					}
				}
			}
			else
				AW = 0;
		}
		
		protected Point computeSize(Composite composite, int whint, int hhint, boolean flushCache)
		{
			updateCache(flushCache);
			
			int width = 0;
			int height = 0;
			
			if(x.length > 0)
			{
				int lastx = 0;
				// Scans back for the last nonzero offset; with a single visible item this stays 0.
				for(int i = x.length-1; i >= 0; i--)
				{
					lastx = x[i];
					if(lastx > 0)
						break;
				}
				// Example: widths 60 and 40 with height 20 give offsets 0 and 80, so width =
				// 80+8+40+1+15 = 144 and height = 5+20+5+6 = 36.
				width = lastx+LEFT_INSET+last_wfi_width+RIGHT_INSET+AW;
				height = VERTICAL_PAD+max_wfi_height+VERTICAL_PAD + BOTTOM_STRIP;
				if(use_bold_border)
				{
					// The bold border adds 2 pixels in each direction.
					width += 2;
					height += 2;
				}
			}
			else
			{
				// Fallback size when there are no children.
				width = 32;
				height = 16;
			}
			
			return new Point(width, height);
		}

		protected void layout(Composite composite, boolean flushCache)
		{
			updateCache(flushCache);
			
			Control[] c = getChildren();
			for(int i = 0; i < c.length; i++)
			{
				if(c[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)c[i]))
				{
					// Shifts the item right by LEFT_INSET, down by BOTTOM_STRIP, and centres
					// shorter items within the tallest item's height.
					c[i].setBounds(x[i]+LEFT_INSET, BOTTOM_STRIP+(max_wfi_height-h[i])/2, w[i], h[i]);
				}
			}
		}
	}

	// ----------------------------------------------------
	
	private static class AColor
	{
		/**
		 * One colour triple per CLR value, looked up by ordinal.
		 */
		public Color border;
		public Color gradient_top;
		public Color gradient_btm;
	}
	
	// ----------------------------------------------------
	
	private AColor[] colors;
	private WorkFlowItem selected_item;
	private ArrayList<SelectionListener> selection_listeners;
	/**
	 * Item currently in progress; setWorkingItem marks it WORKING.
	 */
	private WorkFlowItem working_item;
	private boolean use_bold_border;

	// ----------------------------------------------------
	
	private static final int VERTICAL_PAD = 5;
	private static final int LEFT_INSET = 8;
	private static final int RIGHT_INSET = 1;
	private static final int ARROW_OVERLAP = 4;
	
	/**
	 * Height reserved under the items for the selected item's tab.
	 */
	private static final int BOTTOM_STRIP = 6;
	
	private static final int ARROW_INSET = 15;
	
	private static int margin = 5;
	
	// ----------------------------------------------------
	
	private static boolean IsVisibleItem(WorkFlowItem item)
	{
		// The key is written by WorkFlowItem.setVisible; an item that never set it counts as
		// visible.
		Object data = item.getData("ITEM_VISIBLE");
		if(data instanceof Boolean)
			return ((Boolean)data).booleanValue();
		return true;
	}
	
	// ----------------------------------------------------
	
	public WorkFlow(Composite parent, int style)
	{
		// Colours are set up before the paint listener and layout are installed.
		super(parent, style);
		setDefaultColors();
		addPaintListener(this);
		addMouseListener(this);
		setLayout(new WFLayout());
		setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		use_bold_border = false;
	}
	
	// ----------------------------------------------------
	
	public void setUseBoldBorder(boolean bold)
	{
		// Relayout is needed because the bold border changes computeSize by 2 pixels.
		use_bold_border = bold;
		if(this.isVisible())
		{
			layout(true);
			redraw();
		}
	}
	
	// ----------------------------------------------------
	
	public int getArrowWidth(int height)
	{
		return height/2;
	}
	
	// ----------------------------------------------------
	
	public WorkFlowItem getWorkingItem()
	{
		return working_item;
	}
	
	public boolean setWorkingItem(WorkFlowItem item)
	{
		// Returns false and changes nothing when the item is already working.
		if(item == working_item)
			return false;
		if(working_item != null)
		{
			Control[] c = this.getChildren();
			int i_current = -1;
			int i_new = -1;
			for(int i = 0; i < c.length; i++)
			{
				if(c[i] == working_item)
					i_current = i;
				else if(c[i] == item)
					i_new = i;
			}
			// Moving forward marks the previously working item and every item before the new one
			// as WORK_DONE.
			if(i_current < i_new)
			{
				for(int i = i_current; i < i_new; i++)
				{
					if(c[i] instanceof WorkFlowItem)
						((WorkFlowItem)c[i]).setWorkState(State.WORK_DONE);
				}
			}
			else
			{
				for(int i = i_current; i < i_new; i++)
				{
					if(c[i] instanceof WorkFlowItem)
						((WorkFlowItem)c[i]).setWorkState(State.NONE);
				}
			}
		}
		// Each setWorkState call below also triggers a relayout through itemWorkStateChanged while
		// visible.
		working_item = item;
		if(working_item != null)
			working_item.setWorkState(State.WORKING);
		if(this.isVisible())
		{
			layout(true);
			redraw();
		}
		return true;
	}
	
	public void resetWorkingItems()
	{
		Control[] c = this.getChildren();
		boolean visible = true;
		// Hiding the canvas stops itemWorkStateChanged from relaying out once per item; a single
		// layout and redraw follow at the end.
		setVisible(false);
		boolean changed = false;
		if(selected_item != null)
		{
			selected_item.itemSelectionChanged(false);
			selected_item = null;
			changed = true;
		}
		for(int i = 0; i < c.length; i++)
		{
			if(c[i] instanceof WorkFlowItem)
			{
				WorkFlowItem wfi = (WorkFlowItem)c[i];
				// The first WorkFlowItem child becomes the selection, and every later item is
				// reset to NONE.
				if(selected_item == null)
					selected_item = wfi;
				else if(wfi.getWorkState() != State.NONE)
					wfi.setWorkState(State.NONE);
			}
		}
		if(selected_item != null)
		{
			selected_item.itemSelectionChanged(true);
			selected_item.setWorkState(State.WORKING);
			working_item = selected_item;
			changed = true;
		}
		// Listeners receive at most one event, even when both the old selection was cleared and a
		// new one made.
		if(changed)
		{
			fireSelectionEvent();
		}
		layout(true);
		redraw();
		setVisible(visible);
	}
	
	// ----------------------------------------------------
	
	public WorkFlowItem getSelection()
	{
		return selected_item;
	}
	
	public boolean setSelection(WorkFlowItem item, boolean fire_selection_to_listeners)
	{
		// Checked in this order: same item, then canSelect (which rejects null and NONE items),
		// then ownership, which throws IllegalArgumentException.
		if(item == selected_item)
			return false;
		if(!canSelect(item))
			return false;
		if(item.getWorkFlow() != this)
			throw new IllegalArgumentException("Item's parent is now the receiver");
		// The old item is told it lost selection before the new item is told it gained it.
		if(selected_item != null)
			selected_item.itemSelectionChanged(false);
		selected_item = item;
		if(selected_item != null)
			selected_item.itemSelectionChanged(true);
		if(this.isVisible())
		{
			layout(true);
			redraw();
		}
		if(fire_selection_to_listeners)
			fireSelectionEvent();
		return true;
	}
	
	// ----------------------------------------------------
	
	public Pattern setBackground(GC gc, WorkFlowItem item)
	{
		// Gradient bounds are expressed in the item's own coordinates, so a pattern drawn inside
		// the item lines up with the one drawn on this canvas across the full canvas height; the
		// returned pattern is not disposed here.
		int h = getSize().y;
		Rectangle r = item.getBounds();
		return setBackground(gc, -r.y, -r.y+h, item);
	}
	
	/**
	 * Replaces the border and gradient colours for one colour slot; later paints pick them up.
	 */
	public void setColor(CLR for_color, Color border, Color gradient_top, Color gradient_btm)
	{
		checkColors();
		colors[for_color.ordinal()].border = border;
		colors[for_color.ordinal()].gradient_top = gradient_top;
		colors[for_color.ordinal()].gradient_btm = gradient_btm;
	}
	
	private void checkColors()
	{
		// Lazily creates one empty AColor per CLR value.
		if(colors == null)
		{
			colors = new AColor[CLR.values().length];
			for(int i = 0; i < colors.length; i++)
				colors[i] = new AColor();
		}
	}
	
	public void setDefaultColors()
	{
		checkColors();
		
		Display d = getDisplay();
		Color darkblue = new Color(d, 210, 222, 242);
		Color grey = new Color(d, 210, 210, 210);

		colors[CLR.DISABLED.ordinal()].border = d.getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
		colors[CLR.DISABLED.ordinal()].gradient_top = d.getSystemColor(SWT.COLOR_WHITE);
		colors[CLR.DISABLED.ordinal()].gradient_btm = grey;
		
		// Borders for SELECTED, WORKING and WORK_DONE take the foreground colour current at this
		// call.
		colors[CLR.SELECTED.ordinal()].border = getForeground();
		colors[CLR.SELECTED.ordinal()].gradient_top = d.getSystemColor(SWT.COLOR_WHITE);
		colors[CLR.SELECTED.ordinal()].gradient_btm = darkblue;

		colors[CLR.NONE.ordinal()].border = d.getSystemColor(SWT.COLOR_GRAY);
		colors[CLR.NONE.ordinal()].gradient_top = d.getSystemColor(SWT.COLOR_WHITE);
		colors[CLR.NONE.ordinal()].gradient_btm = grey;

		colors[CLR.WORKING.ordinal()].border = getForeground();
		colors[CLR.WORKING.ordinal()].gradient_top = d.getSystemColor(SWT.COLOR_WHITE);
		colors[CLR.WORKING.ordinal()].gradient_btm = grey;

		colors[CLR.WORK_DONE.ordinal()].border = getForeground();
		colors[CLR.WORK_DONE.ordinal()].gradient_top = d.getSystemColor(SWT.COLOR_WHITE);
		colors[CLR.WORK_DONE.ordinal()].gradient_btm = grey;
	}

	// ----------------------------------------------------
	
	public Color getBorderColor(WorkFlowItem item)
	{
		// The selected item's border takes precedence over its work state.
		if(item == selected_item)
			return colors[CLR.SELECTED.ordinal()].border;
		return colors[item.getWorkState().ordinal()].border;
	}

	// ----------------------------------------------------
	
	private Color border_color;
	
	/**
	 * Chooses the colour slot in this order: selected, then disabled, then by work state, with
	 * NONE as the default. It installs a vertical gradient from y1 to y2 on gc and records the
	 * slot's border in border_color as a side effect.
	 */
	private Pattern setBackground(GC gc, int y1, int y2, WorkFlowItem item)
	{
		checkColors();
		
		Pattern pt = null;

		if(item == selected_item)
		{
			gc.setBackground(new Color(null, 200, 200, 255));
			// The selected gradient reaches BOTTOM_STRIP further down so it also covers the tab.
			pt = new Pattern(getDisplay(), 0, y1, 0, y2+BOTTOM_STRIP, colors[CLR.SELECTED.ordinal()].gradient_top, colors[CLR.SELECTED.ordinal()].gradient_btm);
			gc.setBackgroundPattern(pt);
			border_color = colors[CLR.SELECTED.ordinal()].border;
		}
		else
		{
			if(item.isEnabled())
			{
				switch(item.getWorkState())
				{
					case WORKING:
					{
						pt = new Pattern(getDisplay(), 0, y1, 0, y2, colors[CLR.WORKING.ordinal()].gradient_top, colors[CLR.WORKING.ordinal()].gradient_btm);
						gc.setBackgroundPattern(pt);
						border_color = colors[CLR.WORKING.ordinal()].border;
						break;
					}
					case WORK_DONE:
					{
						pt = new Pattern(getDisplay(), 0, y1, 0, y2, colors[CLR.WORK_DONE.ordinal()].gradient_top, colors[CLR.WORK_DONE.ordinal()].gradient_btm);
						gc.setBackgroundPattern(pt);
						border_color = colors[CLR.WORK_DONE.ordinal()].border;
						break;
					}
					default:
					{
						pt = new Pattern(getDisplay(), 0, y1, 0, y2, colors[CLR.NONE.ordinal()].gradient_top, colors[CLR.NONE.ordinal()].gradient_btm);
						gc.setBackgroundPattern(pt);
						border_color = colors[CLR.NONE.ordinal()].border;
						break;
					}
				}
			}
			else
			{
				pt = new Pattern(getDisplay(), 0, y1, 0, y2, colors[CLR.DISABLED.ordinal()].gradient_top, colors[CLR.DISABLED.ordinal()].gradient_btm);
				gc.setBackgroundPattern(pt);
				border_color = colors[CLR.DISABLED.ordinal()].border;
			}
		}
		return pt;
	}
	
	// ----------------------------------------------------
	
	private Path createClippingArea(GC gc, WFLayout layout, int i, int h)
	{
		// Traces the step outline: rounded top-left corner of diameter 1.5*margin, top edge to
		// tip_x, arrow point ending AW-2 further right with a 4-pixel flat tip at mid-height, then
		// back along the bottom edge, which stops above BOTTOM_STRIP. Half the line width keeps
		// the stroke inside the canvas, and the path is also installed as gc's clip. Example:
		// height 36 gives bottom = 29.
		int x = layout.x[i];
		int w = layout.w[i];
		int lw = gc.getLineWidth();
		int lw2 = lw/2;
		int tip_x = x+lw2+LEFT_INSET+w+RIGHT_INSET;
		int bottom = h-1 - BOTTOM_STRIP;
		Path path = new Path(getDisplay());
		path.moveTo(x, (bottom-margin));
		path.lineTo(x, lw2+margin);
		path.addArc(x, lw2, (float)(margin*1.5), (float)(margin*1.5), 180, -90);
		path.lineTo(tip_x, lw2);
		path.lineTo(tip_x+2, lw2+1);
		path.lineTo(tip_x+layout.AW-2, (lw2+bottom/2-2));
		path.lineTo(tip_x+layout.AW-2, (lw2+bottom/2+2));
		path.lineTo(tip_x + 2, bottom - 1);
		path.lineTo(tip_x, bottom);
		path.lineTo(margin + x + lw2, bottom);
		path.addArc(x, (float)(bottom-1.5*margin), (float)(margin*1.5), (float)(margin*1.5), -90, -90);
		path.close();
		gc.setClipping(path);
		return path;
	}
	
	private Path createSelectedItemClippingArea(GC gc, WFLayout layout, int i, int h)
	{
		int x = layout.x[i];
		int w = layout.w[i];
		int lw = gc.getLineWidth();
		int lw2 = lw/2;
		// Same outline as createClippingArea, plus a tab hanging 6 pixels into the bottom strip.
		int tab_w = 12;
		int tip_x = x+lw2+LEFT_INSET+w+RIGHT_INSET;
		int bottom = h-1 - BOTTOM_STRIP;
		int tab_offset = 2;
		Path path = new Path(getDisplay());
		path.moveTo(x, (bottom-margin));
		path.lineTo(x, lw2+margin);
		path.addArc(x, lw2, (float)(margin*1.5), (float)(margin*1.5), 180, -90);
		path.lineTo(tip_x, lw2);
		path.lineTo(tip_x+2, lw2+1);
		path.lineTo(tip_x+layout.AW-2, (lw2+bottom/2-2));
		path.lineTo(tip_x+layout.AW-2, (lw2+bottom/2+2));
		path.lineTo(tip_x + 2, bottom - 1);
		path.lineTo(tip_x, bottom);
		// Example for x=0: the tab runs from 29 along the bottom to 23 and 21 at bottom+6, then
		// back to 15.
		path.lineTo(x + ARROW_INSET + tab_w + tab_offset, bottom); 
		path.lineTo(x + ARROW_INSET + tab_w/2 + tab_offset, bottom+6); 
		path.lineTo(x + ARROW_INSET + tab_w/2, bottom+6); 
		path.lineTo(x + ARROW_INSET, bottom); 
		path.lineTo(margin + x + lw2, bottom);
		path.addArc(x, (float)(bottom-1.5*margin), (float)(margin*1.5), (float)(margin*1.5), -90, -90);
		path.close();
		gc.setClipping(path);
		return path;
	}
	
	// ----------------------------------------------------
	
	private void drawItem(GC gc, WFLayout layout, int[] p, int i, int h, WorkFlowItem item)
	{
		// Line width is set first because the clipping paths read it; a selected item without bold
		// border keeps the GC's current width.
		if(item == selected_item )
		{
			if(use_bold_border)
				gc.setLineWidth(4);
		}
		else
			gc.setLineWidth(2);
		
		Pattern pt = setBackground(gc, 0, h, item);
		if(pt != null)
			pt.dispose();

		Path path;
		if(item == selected_item)
			path = createSelectedItemClippingArea(gc, layout, i, h);
		else
			path = createClippingArea(gc, layout, i, h);

		Rectangle r = item.getBounds();
		// Reinstalls the gradient with item-relative bounds and sets border_color, which drawPath
		// uses below.
		setBackground(gc, -r.y, -r.y+h, item);
		gc.setAntialias(SWT.ON);
		gc.fillPath(path);
		gc.setForeground(border_color);
		gc.drawPath(path);
	}
	
	public void paintControl(PaintEvent e)
	{
		Control[] c = getChildren();
		WFLayout layout = (WFLayout)getLayout();
		Rectangle r = getBounds();
		int[] p = new int[10];
		
		// Draw from right to left
		int iselected = -1;
		// Painting right to left puts each item's overlapping arrow tip above its right-hand
		// neighbour; the selected item is held back and painted last so it and its tab end up on
		// top.
		for(int i = layout.x.length-1; i >= 0; i--)
		{
			if(c[i] instanceof WorkFlowItem && IsVisibleItem((WorkFlowItem)c[i]))
			{
				WorkFlowItem item = (WorkFlowItem)c[i];
				if(item != selected_item)
					drawItem(e.gc, layout, p, i, r.height, item);
				else
					iselected = i;
			}
		}
		
		// Draw the selected item
		if(selected_item != null)
			drawItem(e.gc, layout, p, iselected, r.height, selected_item);
	}
	
	// ----------------------------------------------------

	private WorkFlowItem getItem(int x, int y)
	{
		// Clicks outside the canvas or in the bottom strip select nothing.
		Rectangle r = getBounds();
		if(x < 0 || x >= r.width || y < 0 || y >= r.height - WorkFlow.BOTTOM_STRIP)
			return null;
		WFLayout layout = (WFLayout)getLayout();
		Control[] c = getChildren();
		WorkFlowItem last_wfi = null;
		// An item owns the span from its offset up to and including the next item's offset.
		// Example: offsets 0 and 80 make a click at x=50 hit the first item and x=100 hit the
		// last; a disabled hit returns null.
		for(int i = 0; i < c.length; i++)
		{
			if(c[i] instanceof WorkFlowItem)
			{
				if(x <= layout.x[i])
				{
					if(last_wfi != null && last_wfi.isEnabled())
						return last_wfi;
					return null;
				}
				last_wfi = (WorkFlowItem)c[i];
			}
		}
		if(last_wfi != null && last_wfi.isEnabled())
			return last_wfi;
		return null;
	}
	
	public void mouseDoubleClick(MouseEvent e)
	{
	}

	public void mouseDown(MouseEvent e)
	{
	}

	public void mouseUp(MouseEvent e)
	{
		// A miss yields null, which setSelection rejects without change.
		WorkFlowItem item = getItem(e.x, e.y);
		setSelection(item, true);
	}

	// ----------------------------------------------------
	
	private void fireSelectionEvent()
	{
		if(selection_listeners != null)
		{
			// The event's widget is the current selection.
			Event event = new Event();
			event.widget = selected_item;
			SelectionEvent sel_event = new SelectionEvent(event);
			for(SelectionListener l: selection_listeners)
				l.widgetSelected(sel_event);
		}
	}

	// ----------------------------------------------------
	
	public boolean canSelect(WorkFlowItem item)
	{
		if(item == null)
			return false;
		// Only items in state WORKING or WORK_DONE are selectable.
		if(item.getWorkState() == State.NONE)
			return false;
		return true;
	}
	
	public void addSelectionListener(SelectionListener l)
	{
		// The list is created on first registration; the same listener added twice is notified
		// twice.
		if(selection_listeners == null)
			selection_listeners = new ArrayList<SelectionListener>();
		selection_listeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l)
	{
		if(selection_listeners == null)
			return;
		selection_listeners.remove(l);
	}

	// ----------------------------------------------------
	
	public WorkFlowItem getNext(WorkFlowItem item)
	{
		// Returns the next WorkFlowItem child in child order, or null when the item is null, not a
		// child, or last.
		if(item == null)
			return null;
		Control[] c = getChildren();
		boolean found = false;
		for(int i = 0; i < c.length; i++)
		{
			if(c[i] == item)
				found = true;
			else if(found && c[i] instanceof WorkFlowItem)
				return (WorkFlowItem)c[i];
		}
		return null;
	}
	
	// ----------------------------------------------------
	
	public WorkFlowItem[] getItems()
	{
		// Includes hidden items, in child order.
		ArrayList<WorkFlowItem> items = new ArrayList<WorkFlowItem>();
		Control[] c = getChildren();
		if(c != null)
		{
			for(Control cc: c)
				if(cc instanceof WorkFlowItem)
					items.add((WorkFlowItem)cc);
		}
		return items.toArray(new WorkFlowItem[items.size()]);
	}
	
	// ----------------------------------------------------
	
	protected void itemWorkStateChanged(WorkFlowItem item)
	{
		// Changes made while the canvas is hidden are deferred; resetWorkingItems relies on this.
		if(this.isVisible())
		{
			layout(true);
			redraw();
		}
	}
}
