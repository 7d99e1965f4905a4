package com.ibm.rational.test.rit.editor.utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/***********************************************************************
 * <p>
 * Implements a simple read-only combo made of a styled text field and
 * an arrow button which opens a popup list of the items.
 *
 **********************************************************************/
public class DynamicCombo extends Composite
	implements SelectionListener, KeyListener, MouseListener, DisposeListener, FocusListener {
	protected StyledText text;
	protected Button button;
	protected ArrayList<Item> items;
	protected int current_item_index = -1;
	/**
	 * Kept in step with list changes: add(int, Item) shifts it when an item is inserted at or
	 * before it.
	 */
	protected int being_selected_index; // index selected when the list was opened

	/** List of items on the combo */
	public static class Item { // Helper class
		public String text;
		public Object data;
		/** c'tor */
		public Item () { }
		/** c'tor w/ String */
		public Item (String txt) { this (txt, null, null); }
		/** c'tor w/ String, Data */
		public Item (String txt, Object data) { this (txt, data, null); }
		/** c'tor w/ String, StyleRange */
		public Item (String txt, StyleRange sty) { this (txt, null, sty); }
		/** c'tor full set */
		public Item (String txt, Object data, StyleRange sty) { // sty is ignored
			this.text=txt;
			this.data=data;
		}
	}

	/** class to wrap the layout */
	private class Lay extends Layout {
		/** Compute */
		protected Point computeSize(Composite c, int whint, int hhint, boolean changed) {
			Point st = text.computeSize(whint, hhint);
			Point sb = button.computeSize(whint, hhint);

			// The preferred width is the larger of the current text and the widest item text, so
			// the combo does not resize when the selection changes.
			if (items != null && items.size()>0) {
				GC gc = new GC (c);
				try {
					for (Item i: items) {
						if (i.text!=null) {
							Point p=gc.textExtent(i.text, 1073741824);
							if (st.x<p.x) st.x=p.x;
							if (st.y<p.y) st.y=p.y;
						}
					}
				} catch (Exception e){
					// measuring errors are ignored
				} finally {
					gc.dispose();
				}
			}
			int h=st.y;
			// The 5 pixel gap matches the one left by layout(); for a text 100 wide and a button
			// 16 wide this gives 121.
			int w=st.x+5+sb.x;

			if (whint!=SWT.DEFAULT) w=Math.min(w,whint);
			return new Point (w,h);
		}
		protected void layout (Composite c, boolean changed) {
			Rectangle r = getClientArea();
			Point st = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			Point sb = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			// The text is never taller than the client area and is centred vertically; the button
			// takes the full height at the right edge.
			int ht = Math.min (st.y, r.height);
			text.setBounds  	 (r.x+0            ,      r.y+(r.height-ht)/2, r.width-sb.x-5, ht      );
			button.setBounds (r.x+r.width-sb.x      ,      r.y, sb.x        , r.height);
		}
	}
	/** Creates the text field and the arrow button */
	public DynamicCombo(Composite parent, int style) {
		super (parent, style);
		items = new ArrayList<Item> ();
		setLayout (new Lay()); 		// The little layout guy

		text = new StyledText (this, SWT.READ_ONLY);
		text.addKeyListener (this);
		text.addMouseListener (this);
		text.addFocusListener (this);
		text.setFont (getFont());
		text.setBackground (getBackground());
		text.setForeground (getForeground());

		button = new Button (this, SWT.ARROW | SWT.DOWN);
		button.addSelectionListener (this);
		button.addFocusListener (this);
	}
	/**
	 * Clear all the existing values from the combo. Current value
	 * is also cleared.
	 */
	public void clear() { setCurrentIndex (-1, false); }

	/**
	 * Add an item to the combo box w/ text
	 * @see {@link #add(String, Object)}
	 */
	public void add (String txt) { add (new Item(txt)); }
	/** Add an item w/ text and a link to a data */
	public void add (String txt, Object data) { add (new Item(txt,data)); }
	/** Add an item w/ data at specified index */
	public void add (int index, String txt, Object data) { add (index, new Item (txt,data)); }
	/** Add an item to the list */
	public void add (Item item) {
		items.add (item);
		// Only the first item added to a combo with no current item becomes current; later adds
		// leave the selection alone.
		if (current_item_index<0) setCurrentIndex (items.size()-1, false);
	}
	/** Add an item to the list at the specified index */
	public void add (int index, Item item) {
		items.add (index, item);
		// An insert at or before the current item moves it down one, so the same item stays
		// selected: current 2, insert at 0, current becomes 3.
		if (current_item_index<0) setCurrentIndex (index, false);
		else if (index<=current_item_index) current_item_index++;
	}
	/** Clear and add all the items to the combo */
	public void setItems (Item[] _items) {
		// clear() also empties the item list, so this replaces rather than appends; the first new
		// item then becomes current.
		clear();
		for (Item i: _items) add(i);
	}
	/** Return all items */
	public Item[] getItems() { return items.toArray (new Item[0]); }

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		text.setBackground(color);
		button.setBackground(color);
	}
	@Override
	public void setForeground(Color color) {
		super.setForeground (color);
		text.setForeground (color);
	}
	/** key listeners go to the text field and the button */
	public void addKeyListener (KeyListener lis) {
		text.addKeyListener (lis);
		button.addKeyListener (lis);
	}
	public void removeKeyListener (KeyListener lis) {
		text.removeKeyListener (lis);
		button.removeKeyListener (lis);
	}
	/** focus listeners go to the text field and the button */
	public void addFocusListener (FocusListener lis) {
		text.addFocusListener (lis);
		button.addFocusListener (lis);
	}
	public void removeFocusListener (FocusListener lis) {
		text.removeFocusListener (lis);
		button.removeFocusListener (lis);
	}
	/** accessible listeners go to the combo, the text field and the button */
	public void addAccessibleListener (AccessibleListener lis) {
		getAccessible().addAccessibleListener(lis);
		text.getAccessible().addAccessibleListener(lis);
		button.getAccessible().addAccessibleListener(lis);
	}
	public void removeAccessibleListener (AccessibleListener lis) {
		getAccessible().removeAccessibleListener (lis);
		text.getAccessible().removeAccessibleListener (lis);
		button.getAccessible().removeAccessibleListener (lis);
	}
	/**
	 * Return the text on the combo's text field
	 */
	public String getText() { return text.getText(); }
	/**
	 * Return the index of the current selected value, or -1 if none
	 * @see {@link #getText()},{@link #getSelectedItem()}
	 */
	public int getSelectionIndex() { return current_item_index; }
	/**
	 * Get the current item said to be selected
	 * @return the item w/ all elements or null
	 */
	public Item getSelectedItem() {
		// sanity check
		return (current_item_index<0 || current_item_index>=items.size()?null:items.get(current_item_index));
	}
	/** Return the inner text control */
	public StyledText getTextControl() { return text; }
	/** Select the item at index without notifying listeners */
	public void setSelection (int index) {
		// Out-of-range indexes and the current index are ignored, and listeners are never notified
		// from here.
		if (index<0 || index>=items.size()) return;
		if (index==current_item_index) return;

		setCurrentIndex (index, false);
	}
	/** Set the current index and show its text; a negative index clears all items */
	private void setCurrentIndex (int index, boolean notify) {
		if (isDisposed()) return;

		// A negative index is the only way to reset, and it drops every item along with the text.
		current_item_index = index;
		if (index>=0) {
			Item item = items.get(index);
			text.setText(item.text);
		} else {
			items.clear();
			text.setText ("");
		}
		if (notify) {
			Event e = new Event ();
			e.widget = this;
			notifyListeners (SWT.Selection, e);
		}
	}
	/**
	 * Notifies listeners of selection
	 * @param listener
	 */
	public void addSelectionListener (final SelectionListener listener) {
		// Each call adds a new wrapper, so registering the same listener twice notifies it twice.
		addListener (SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				SelectionEvent se = new SelectionEvent (e);
				listener.widgetSelected (se);
			}
		});
	}
	protected void listClosedWithoutSelection() {}
	//------------------------------------------------------------------------------------------------
	// Selection Handling
	//------------------------------------------------------------------------------------------------
	/** default selected */
	public void widgetDefaultSelected (SelectionEvent e) {	}
	/** selected */
	public void widgetSelected (SelectionEvent e) {
		Object src = e.getSource ();
		if (src==button) doButtonClicked();
	}
	//------------------------------------------------------------------------------------------------
	// Key handling
	//------------------------------------------------------------------------------------------------
	public void keyReleased (KeyEvent e) {	}
	public void keyPressed (KeyEvent e) {
		Object src = e.getSource();
		// Events from the popup shell and its table only close or commit; other sources are the
		// text field and the button.
		if (src==shell) {
			if (e.keyCode==SWT.ESC) {
				closeList();
				listClosedWithoutSelection();
			}
		} else if (src instanceof Table) {
			if (e.keyCode==SWT.ESC) {
				closeList();
				listClosedWithoutSelection();
			}
			if (e.keyCode==SWT.CR) {
				// Enter commits the table's selection and notifies listeners before the popup is
				// closed.
				if (((Table)e.getSource()).getSelectionIndex()>=0)
					setCurrentIndex (((Table)e.getSource()).getSelectionIndex(), true);
				closeList();
			}
		} else
		if (e.keyCode==SWT.ARROW_DOWN) {
			doButtonClicked();
		} else
		if (e.keyCode==SWT.ESC) {
			if (isShellOpened()) {
				closeList();
				listClosedWithoutSelection();
			}
		}
	}
	//------------------------------------------------------------------------------------------------
	// Mouse listener
	//------------------------------------------------------------------------------------------------
	private int msx, msy; // mouse location downs
	public void mouseDoubleClick (MouseEvent e) { }
	public void mouseDown (MouseEvent e) { msx=e.x; msy=e.y; }
	public void mouseUp (MouseEvent e) {
		Object src = e.getSource();
		// A press and release at the same spot toggles the list, so dragging to select text does
		// not open it.
		if (src==text && e.x==msx && e.y==msy) {
			doButtonClicked();
		} else if (src instanceof Table) {
			Table t=(Table)src;
			boolean selection = false;
			// Listeners are notified only when the clicked row differs from the current one;
			// otherwise the close counts as without selection.
			if (t.getSelectionIndex()>=0 && t.getSelectionIndex()!=current_item_index) {
				setCurrentIndex (t.getSelectionIndex(), true);
				selection = true;
			}
			closeList();
			if (!selection) listClosedWithoutSelection();
		}
	}
	protected void doButtonClicked() {
		doToggleList();
	}
	protected void doToggleList() {
		if (shell!=null && !shell.isDisposed()) closeList();
		else openList();
	}
	protected void closeList() {
		if (shell==null) return;
		// Closing disposes the shell, and widgetDisposed then resets shell_opened and starts the
		// focus check.
		if (!shell.isDisposed()) shell.close();
		shell = null;
	}
	private Shell shell;
	protected void openList() {
		// shell_opened is reset only when the popup shell is disposed, so every open must be
		// matched by a close.
		if (shell_opened) throw new Error ("openList() called twice");

		shell_opened = true;
		// A child shell with no trim, so it carries no title bar and stays above the combo's
		// window.
		shell = new Shell (getShell(), SWT.NONE);
		GridLayout gl=new GridLayout();		// Flat layout
		gl.marginHeight=gl.marginWidth=0;
		shell.setLayout (gl);
		shell.setBackground (getDisplay().getSystemColor (SWT.COLOR_LIST_BACKGROUND));
		shell.setForeground (getDisplay().getSystemColor (SWT.COLOR_LIST_FOREGROUND));
		shell.addKeyListener (this);
		shell.addDisposeListener (this);
		shell.addFocusListener (this);
		shell.addShellListener(new ShellAdapter () {
			@Override
			public void shellDeactivated (ShellEvent e) {
				closeList();
				listClosedWithoutSelection();
			}
		});
		shell.addTraverseListener (new TraverseListener () {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail==SWT.TRAVERSE_ESCAPE) {
					// Cancelling the traversal keeps Escape from reaching the parent window after
					// the popup has handled it.
					e.doit=false;
					closeList();
					listClosedWithoutSelection();
				}
			}
		});
		// A plain table serves as the popup list; its height is limited to a third of the screen
		Table t = new Table (shell, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL) {
			// SWT rejects subclasses of its widgets unless this check is overridden.
			@Override
			protected void checkSubclass() {
			}
			@Override
			public Point computeSize (int wHint, int hHint, boolean changed) {
				Point sz= super.computeSize(wHint, hHint, changed);
				Rectangle scr = getDisplay().getBounds();
				// On a 1080 pixel high screen a list up to 380 high keeps its size; a taller one
				// is cut to 360 and scrolls.
				if (sz.y>scr.height/3+20) sz.y=scr.height/3;
				return sz;
			}
		};
		GridData gd=new GridData(SWT.FILL,SWT.FILL,true,true);
		t.setLayoutData(gd);
		t.addKeyListener (this);
		t.addMouseListener (this);
		t.addFocusListener (this);

		TableColumn col = new TableColumn (t, SWT.NONE);
		// keep the single column as wide as the popup's client area
		shell.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = shell.getClientArea();
				Point preferredSize = t.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				int width = area.width - 2 * t.getBorderWidth();
				if (preferredSize.y > area.height + t.getHeaderHeight()) {
					// Subtract the scrollbar width from the total column width
					// if a vertical scrollbar will be required
					Point vBarSize = t.getVerticalBar().getSize();
					width -= vBarSize.x;
				}
				Point oldSize = t.getSize();
				if (oldSize.x > area.width) {
					// table is getting smaller so make the columns
					// smaller first and then resize the table to
					// match the client area width
					col.setWidth(width);
					t.setSize(area.width, area.height);
				} else {
					// table is getting bigger so make the table
					// bigger first and then make the columns wider
					// to match the client area width
					t.setSize(area.width, area.height);
					col.setWidth(width);
				}
			}
		});

		for (Item item: items) {
			// create the table item
			TableItem ti = new TableItem(t, SWT.NONE);
			ti.setText(item.text);
		}

		// select current item
		if (current_item_index>=0) t.select(current_item_index);
		// Records the current index at the moment the list opens.
		being_selected_index=current_item_index;

		shell.pack();
		// position the popup right below the combo, in display coordinates
		Rectangle r = getBounds();
		r.y+=r.height;							// include delta from the combo w/ y
		r.height = shell.getSize().y;			// recall the height from CS
		// The popup is at least as wide as the combo, wider if the item texts need it.
		r.width=Math.max (r.width, shell.getSize().x);
		Point p = getParent().toDisplay (r.x, r.y);
		r.x=p.x;
		r.y=p.y;

		shell.setBounds (r);
		shell.open();
		shell.setFocus();
		// The table takes the focus so that arrow keys, Enter and Escape reach it at once.
		t.setFocus();
	}
	/** A widget is disposed, we only listen to shell so be it */
	public void widgetDisposed(DisposeEvent e) {
		if (e.getSource()==shell) {
			shell=null;
			shell_opened=false;
			// Once the popup is gone, check whether focus has also left the text field and button.
			startTimerForFocusLost();
		}
	}
	public boolean isShellOpened() { return shell_opened; }
	private boolean shell_opened;
	private Timer focus_timer;

	/** Cancels a pending focus-lost timer */
	public void focusGained(FocusEvent e) {
		// Focus moving between the text field, button and popup table arrives within the delay, so
		// the pending check is dropped.
		if (focus_timer!=null) {
			focus_timer.cancel();
			focus_timer=null;
		}
	}
	public void focusLost(FocusEvent e) {
		// the list closes when its table loses focus; the timer then checks
		// whether focus has left all the widgets of the combo
		if (e.getSource() instanceof Table) {
			closeList();
		}
		startTimerForFocusLost();
	}
	private void startTimerForFocusLost() {
		// Focus moves to the popup table while it is open, which must not count as leaving the
		// combo.
		if (shell_opened) return; // there is nothing to be done while the list is open

		if (focus_timer!=null) focus_timer.cancel();
		final Timer timer=new Timer ("ImageComboFocusTimer", true);
		focus_timer=timer;
		focus_timer.schedule(new TimerTask () {
			@Override
			public void run() {
				timer.cancel();
				// The timer runs on its own thread, so widget work goes through asyncExec; the
				// state is checked again there because it may change before the UI thread runs it.
				if (!isDisposed() && !shell_opened) {
					getDisplay().asyncExec (new Runnable () {
						public void run() {
							if (!isDisposed() && !shell_opened)
								focusLostByAllWidget();
						}
					});
				}
			}
		}, 500);
	}
	/** focus lost by all. subclass to
	 * deal
	 */
	protected void focusLostByAllWidget (){}
}
