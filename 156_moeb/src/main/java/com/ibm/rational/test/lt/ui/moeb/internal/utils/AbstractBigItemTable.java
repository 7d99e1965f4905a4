/*
 * Owner-drawn SWT table whose single column always spans its parent's width, with a bold enlarged
 * title font and two preference-driven colors for subclasses to paint with. Subclasses measure and
 * paint each item; this class removes the default foreground, fills the selection background while
 * focused, resizes on parent resize, and reloads colors when those preferences change. Selection
 * setters called before the first MeasureItem event are replayed through asyncExec, and the
 * selection getters report the pending values meanwhile. Listeners and the font and colors are
 * released in widgetDisposed.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public abstract class AbstractBigItemTable extends Table
	implements Listener, ControlListener, IPropertyChangeListener, DisposeListener
{
	
	protected static final int ICON_SIZE = 48;
	protected static final int MARGIN = 8;
	protected static final int SPACING = 8;
	/**
	 * Field initializers run after super(parent, style), so the column exists by the time the
	 * constructor body sets its width.
	 */
	protected TableColumn column = new TableColumn(this, SWT.NONE);
	protected Font f_title;
	protected Color fg_title;
	protected Color fg_properties;

	//_______________________________________________________________________
	public AbstractBigItemTable(Composite parent, int style)
	{
		super(parent, style);
		// Starting width only; controlResized replaces it whenever the parent is resized.
		column.setWidth(100);
		// Registering for MeasureItem, EraseItem and PaintItem makes SWT route item drawing
		// through handleEvent.
		addListener(SWT.MeasureItem, this);
		addListener(SWT.EraseItem, this);
		addListener(SWT.PaintItem, this);
		addDisposeListener(this);
		parent.addControlListener(this);
		// This registration and the parent control listener are both removed in widgetDisposed.
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		updateFonts();
		updateColors();
	}
	
	//_______________________________________________________________________
	protected void updateFonts()
	{
		// The previous font is disposed before it is replaced, so repeated calls leave only one
		// title font alive.
		if(f_title != null)
			f_title.dispose();
		f_title = Toolkit.createBoldFont(getFont(), 1.5F);
	}

	//_______________________________________________________________________
	protected void updateColors()
	{
		if(fg_title != null)
		{
			fg_title.dispose();
			// Both colors are always assigned together below, so checking fg_title alone is enough
			// to know both exist.
			fg_properties.dispose();
		}
		
		// colors come from the user preferences
		fg_title = UIPrefs.getColor("bigNameForegroundColor", getDisplay());
		fg_properties = UIPrefs.getColor("propertyInListForegroundColor", getDisplay());
	}
	
	//_______________________________________________________________________
	@Override
	public final void dispose()
	{
		// final so that subclasses cannot skip super.dispose(); resources are freed in widgetDisposed()
		super.dispose();
	}
	
	//_______________________________________________________________________
	public void widgetDisposed(DisposeEvent e)
	{
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		getParent().removeControlListener(this);
		// The font and colors are owned by this table: they are disposed here and must not be
		// shared with other widgets.
		f_title.dispose();
		fg_title.dispose();
		fg_properties.dispose();
	}
	
	//_______________________________________________________________________
	protected void checkSubclass ()
	{
	}

	//_______________________________________________________________________
	public void handleEvent(Event event)
	{
		switch(event.type)
		{
			case SWT.EraseItem:
				handleEraseItem(event);
				break;

			case SWT.PaintItem:
				handleSelectedPaintItem(event);
				break;

			case SWT.MeasureItem:
				// Stays true from the first measurement on, after which the setSelection overloads
				// apply immediately.
				measure_item_called = true;
				handleMeasureItem(event);
				break;
		}
	}

	//_______________________________________________________________________
	protected void handleEraseItem(Event event)
	{
		// Clearing the FOREGROUND bit stops SWT from drawing the item's default text and image,
		// leaving it to PaintItem.
		event.detail &= ~SWT.FOREGROUND;
	}

	//_______________________________________________________________________
	protected abstract void handleMeasureItem(Event event);
	
	//_______________________________________________________________________
	protected abstract void handlePaintItem(Event event);

	//_______________________________________________________________________
	private void handleSelectedPaintItem(Event event)
	{
		// Selection is highlighted only while the table has focus; these calls use this class's
		// overridden selection getters.
		if(getSelectionCount() > 0 && isFocusControl())
		{
			// paint the selection background of the selected items
			if(event.detail != SWT.FOREGROUND)
			{
				TableItem item = (TableItem) event.item;
				TableItem[] sel = getSelection();
				
				for(int i = 0; i < sel.length; i++)
				{
					if(sel[i] == item)
					{
						// The rectangle is filled only for items found in the current selection.
						event.gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
						event.gc.fillRectangle(event.x, event.y, event.width, event.height);
					}
				}
			}
		}
		// Subclass painting runs after the background fill, so it draws on top of the selection
		// color.
		handlePaintItem(event);
	}
	
	//_______________________________________________________________________
	public void controlResized(ControlEvent e)
	{
		Rectangle area = getParent().getClientArea();
		Point size = computeSize(SWT.DEFAULT, SWT.DEFAULT);
		ScrollBar vBar = getVerticalBar();
		// resize the one and only column to be as wide as our tree.
		int width = area.width - computeTrim(0,0,0,0).width;
		// When the natural height exceeds the available height plus the header, the scroll bar
		// width is subtracted too, e.g. 296 minus 17 gives 279.
		if(size.y > area.height + getHeaderHeight())
		{
			// The tree is higher than the area we have, so a
			// vertical scroll bar is needed. Take its width into calculation
			// to not have a horizontal scroll bar.
			Point vBarSize = vBar.getSize();
			width -= vBarSize.x;
		}
		Point oldSize = getSize();
		if(oldSize.x > area.width)
		{
			// tree is getting smaller, so make the column smaller first
			// and then the table.
			column.setWidth(width);
			setSize(area.width, area.height);
		}
		else
		{
			// tree is getting bigger, so make the table bigger first
			// and then the column.
			setSize(area.width, area.height);
			column.setWidth(width);
		}
	}
	
	//_______________________________________________________________________
	public void controlMoved(ControlEvent e)
	{
		// no action needed
	}

	//_______________________________________________________________________
	public void propertyChange(PropertyChangeEvent event)
	{
		// Only the two color keys used in updateColors trigger a reload and repaint; other
		// preference changes are ignored.
		if("propertyInListForegroundColor".equals(event.getProperty())
			||	"bigNameForegroundColor".equals(event.getProperty()))
		{
			updateColors();
			redraw();
		}
	}
	
	//_______________________________________________________________________
	protected String singleLine(String s)
	{
		// A null input is returned as null; otherwise each newline, carriage return and tab
		// becomes a space, so "a\r\nb" becomes "a  b".
		if(null == s) return s;
		s = s.replace('\n', ' ');
		s = s.replace('\r', ' ');
		s = s.replace('\t', ' ');
		return s;
	}

	// selection calls are deferred until the first MeasureItem event has been received
	private boolean measure_item_called;
	/**
	 * 0 means no call is pending; 1 to 5 name the pending overload: int, int[], TableItem, range,
	 * TableItem[].
	 */
	private int deferred_call_running;
	private int set_selection_index;
	private int[] set_selection_indices;
	private TableItem set_selection_item;
	private int set_selection_start;
	private int set_selection_end;
	private TableItem[] set_selection_items;
	public void setSelection(int index)
	{
		// Each overload first clears the pending marker, so a newer call replaces whatever an
		// earlier one stored.
		deferred_call_running = 0;
		if(measure_item_called)
		{
			super.setSelection(index);
		}
		else
		{
			deferred_call_running = 1;
			set_selection_index = index;
			// The runnable calls the same overload again, which re-posts itself until the first
			// MeasureItem event has arrived.
			getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					setSelection(set_selection_index);
				}
			});
		}
	}
	public void setSelection(int[] indices)
	{
		deferred_call_running = 0;
		if(measure_item_called)
		{
			super.setSelection(indices);
		}
		else
		{
			deferred_call_running = 2;
			set_selection_indices = indices;
			getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					int[] indices = set_selection_indices;
					// The stored array is cleared before the retry, so the pending state only
					// holds what the retry stores again.
					set_selection_indices = null;
					setSelection(indices);
				}
			});
		}
	}
	public void setSelection(TableItem item)
	{
		deferred_call_running = 0;
		if(measure_item_called)
		{
			super.setSelection(item);
		}
		else
		{
			deferred_call_running = 3;
			set_selection_item = item;
			getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					TableItem pending = set_selection_item;
					set_selection_item = null;
					setSelection(pending);
				}
			});
		}
	}
	public void setSelection(int start, int end)
	{
		deferred_call_running = 0;
		if(measure_item_called)
		{
			super.setSelection(start, end);
		}
		else
		{
			deferred_call_running = 4;
			set_selection_start = start;
			set_selection_end = end;
			getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					setSelection(set_selection_start, set_selection_end);
				}
			});
		}
	}
	public void setSelection(TableItem[] item)
	{
		deferred_call_running = 0;
		if(measure_item_called)
		{
			super.setSelection(item);
		}
		else
		{
			deferred_call_running = 5;
			set_selection_items = item;
			getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					// Two early calls post two runnables: the first applies the latest array and
					// clears it, and the second finds null and does nothing.
					if(set_selection_items != null)
					{
						TableItem[] pending = set_selection_items;
						set_selection_items = null;
						deferred_call_running = 0;
						setSelection(pending);
					}
				}
			});
		}
	}
	public TableItem[] getSelection()
	{
		// While a TableItem[] call is pending, this returns the pending item array, which only the
		// TableItem[] overload sets.
		if(deferred_call_running == 5)
		{
			return set_selection_items;
		}
		return super.getSelection();
	}
	public int getSelectionIndex()
	{
		// While any call is pending this reports the index last stored by setSelection(int).
		if(deferred_call_running != 0)
		{
			return set_selection_index;
		}
		return super.getSelectionIndex();
	}
	public int[] getSelectionIndices()
	{
		if(deferred_call_running != 0)
		{
			return set_selection_indices;
		}
		return super.getSelectionIndices();
	}
	public int getSelectionCount()
	{
		switch(deferred_call_running)
		{
		case 1: return 1;
		case 2: return set_selection_indices == null ? 0 : set_selection_indices.length;
		case 3: return 1;
		case 4:
			// The range is inclusive: start 2 and end 5 count 4 items, while start 5 and end 2
			// give -2, which is reported as 0.
			int n = set_selection_end - set_selection_start + 1;
			return n < 0 ? 0 : n;
		case 5: return set_selection_items == null ? 0 : set_selection_items.length;
		default:
			return super.getSelectionCount();
		}
	}
}
