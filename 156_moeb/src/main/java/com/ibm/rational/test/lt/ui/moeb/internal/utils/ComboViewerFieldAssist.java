package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.ToolTip;

/**
 * Adds a completion popup to a ComboViewer. Ctrl+Space, Enter, a context-menu request or a click
 * on the bulb opens a filterable list. A bulb image is painted in the parent, left of the combo,
 * while the combo has focus or the pointer is near it.
 */
public class ComboViewerFieldAssist implements KeyListener, FocusListener, PaintListener, MouseMoveListener, MouseListener, DisposeListener {
	/** The viewer */
	protected ComboViewer viewer;
	
	/** The key stroke used by the completion to open the popup */
	protected KeyStroke key_stroke;
	
	/** The last text input from the user */
	protected String input;

	/** The last filtered elements */
	protected ArrayList<Object> elements;
	
	/** Completion popup */
	protected Shell popup;
	
	/** Completion popup filter */
	protected FilterComposite filter;

	/** Completion popup table */
	protected TableViewer table;
	
	/** Paint bulb? */
	protected boolean paint_bulb;

	/** Timer used to wait the focus change */
	private Timer focus_timer;

	/** Constant to say it's not in the bulb area */
	private static final int NOT_IN_BULB = 0;

	/** Constants to say it's really in the bulb area (the bulb) */
	private static final int REALLY_IN_BULB = 1;

	/** Constant to say it's in the bulb area (the empty one) */
	private static final int IN_BULB_AREA = 2;

	/** Tooltip */
	private ToolTip tooltip;
	
	/**
	 * Constructor
	 */
	public ComboViewerFieldAssist(ComboViewer viewer) {
		this.viewer = viewer;
		
		// Create the key stroke consumer
		try {
			// keyPressed compares every key press against this stroke to decide whether to open
			// the popup.
			key_stroke = KeyStroke.getInstance("Ctrl+Space");
		} catch (ParseException ex) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, ex);
		}

		// Listen for the event using inside the field
		viewer.getCombo().addKeyListener(this);
		// A context-menu request opens the popup with an empty input and every element.
		viewer.getCombo().addMenuDetectListener(new MenuDetectListener() {
			public void menuDetected(MenuDetectEvent e) {
				if (popup == null) {
					input = "";
					elements = filterElements(null);
				}
				openPopup();
			}
		});
		viewer.getCombo().addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				setPaintBulb(false);
			}
			public void focusGained(FocusEvent e) {
				setPaintBulb(true);
			}
		});
		viewer.getCombo().addMouseTrackListener(new MouseTrackListener() {
			public void mouseHover(MouseEvent e) {
			}
			public void mouseExit(MouseEvent e) {
			}
			public void mouseEnter(MouseEvent e) {
				setPaintBulb(true);
			}
		});

		// Listen on the parent for the mouse
		viewer.getCombo().getParent().addPaintListener(this);
		viewer.getCombo().getParent().addMouseListener(this);
		viewer.getCombo().getParent().addMouseMoveListener(this);
		// The parent can outlive the combo, so the parent listeners are removed when the combo is
		// disposed.
		viewer.getCombo().addDisposeListener(this);
		
		// The current input is empty at first
		input = "";
	}

	public void widgetDisposed(DisposeEvent e) {
		Combo c = viewer.getCombo();
		// When the whole tree is being disposed the parent may already be gone, and SWT throws on
		// a disposed widget.
		if (c.getParent().isDisposed() == false) {
			Composite cc = c.getParent();
			cc.removePaintListener(this);
			cc.removeMouseListener(this);
			cc.removeMouseMoveListener(this);
		}
	}
	
	/**
	 * To set the paint of the bulb
	 * @param paint
	 */
	private void setPaintBulb(boolean paint) {
		// Redraws only on a real change, and redraws the parent because the bulb lies outside the
		// combo.
		if (paint != paint_bulb) {
			paint_bulb = paint;
			viewer.getControl().getParent().redraw();
		}
	}

	//
	//
	// Text control listener
	//
	//
	
	public void keyPressed(KeyEvent e) {
		// Open the popup window
		if ((e.stateMask == key_stroke.getModifierKeys() && e.keyCode == key_stroke.getNaturalKey())
			|| e.keyCode == SWT.CR) {
			// Ctrl+Space needs an exact modifier match, so Ctrl+Shift+Space does not open the
			// popup. Opening resets the input and lists every element.
			input = "";
			elements = filterElements(null);
			openPopup();
			// Clearing doit keeps the combo from handling the key as well.
			e.doit = false;
		}

		// Close the popup
		else if (e.keyCode == SWT.ESC) {
			closePopup();
			e.doit = false;
		}

		// Set a letter or ...
		else if (Character.isLetterOrDigit(e.keyCode) || Character.isWhitespace(e.keyCode)) {
			// Only the last key typed becomes the filter; keys do not add up.
			input = "" + (char)e.keyCode;
			TextFilter f = new TextFilter(input, false);
			elements = filterElements(f);

			// One match is selected directly without a popup, several matches open the popup, and
			// no match changes nothing. The key is still swallowed.
			if (elements != null && elements.size() != 0) {
				if (elements.size() == 1) {
					// Use the first filtered value
					viewer.setSelection(new StructuredSelection(elements.get(0)));
				} else {
					// Show the list
					openPopup();
				}
			}

			e.doit = false;
		}
	}
	
	public void keyReleased(KeyEvent e) {
		// Nothing to do ...
	}

	/**
	 * Get the elements that pass the filter
	 * @return
	 */
	private ArrayList<Object> filterElements(TextFilter f) {
		// Returns a new list, which is empty when the viewer has no input. A null or empty filter
		// keeps every element in content provider order. The casts require the viewer's providers
		// to implement these interfaces.
		IStructuredContentProvider cp = (IStructuredContentProvider) viewer.getContentProvider();
		ILabelProvider lp = (ILabelProvider) viewer.getLabelProvider();
		ArrayList<Object> filtered = new ArrayList<Object>();

		Object input = viewer.getInput();
		if (input == null) {
			return filtered;
		}
		Object elm[] = cp.getElements(input);

		if (f != null && !f.isEmpty()) {
			for (int i = 0; i < elm.length; i++) {
				String text = lp.getText(elm[i]);
				if (f.select(text)) {
					filtered.add(elm[i]);
				}
			}
		} else {
			for (Object o : elm) {
				filtered.add(o);
			}
		}
		return filtered;
	}

	//
	//
	// Popup
	//
	//

	public void closePopup() {
		// Does nothing when no popup is open.
		if (popup != null) {
			popup.dispose();
			popup = null;
		}
	}

	/**
	 * To create an intermediate control on top of the filter
	 * @param parent
	 */
	protected void createControlAboveFilter(Composite parent) {
		// By default, do nothing
	}
	
	/**
	 * Fill the toolbar of the combo popup
	 * @param tb
	 */
	protected void fillFilterToolBar(ToolBar tb) {
		// By default, do nothing
	}

	/**
	 * Registers this listener on every leaf control, so leaving the popup starts the close timer.
	 * Composites themselves are not registered.
	 */
	private void setFocusListener(Composite cmp) {
		for (Control c : cmp.getChildren()) {
			if (c instanceof Composite) {
				setFocusListener((Composite)c);
			} else {
				c.addFocusListener(this);
			}
		}
	}
	
	/**
	 * Open the popup window
	 */
	private void openPopup() {
		// Already opened
		if (popup != null) {
			// Only one popup at a time; new input or elements are not pushed into an open one.
			return;
		}

		// Create the popup
		popup = new Shell(viewer.getCombo().getDisplay(), SWT.TOOL | SWT.ON_TOP);

		GridLayout gl = new GridLayout();
		gl.marginHeight = 3;
		gl.marginWidth = 3;
		popup.setLayout(gl);

		// Clears the field however the shell is disposed, so the next openPopup creates a new one.
		popup.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				popup = null;
			}
		});

		// Use the info colors
		popup.setBackground(popup.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		popup.setForeground(popup.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));

		// Create a key adapter for the popup components
		KeyAdapter kl = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Close the popup
				if (e.keyCode == SWT.ESC) {
					closePopup();
				}
			}
		};

		// Let a chance to add something on top of the filter
		createControlAboveFilter(popup);
		
		// Set the focus listener
		setFocusListener(popup);
		
		
		// What to see ... filter ... ok !
		filter = new FilterComposite(popup, 0, false) {
			@Override
			protected void fillToolBar(ToolBar toolbar) {
				super.fillToolBar(toolbar);

				GridLayout gl = (GridLayout) toolbar.getParent().getLayout();
				// A third column lets the close toolbar created below sit on the same row.
				gl.numColumns = 3;

				// Let the inherited classes add something here
				fillFilterToolBar(toolbar);
				
				// Create a toolbar just for the last item (close)
				ToolBar tb = new ToolBar(toolbar.getParent(), SWT.FLAT);
				tb.setBackground(toolbar.getBackground());
				tb.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));

				ToolItem ti_close = new ToolItem(tb, SWT.PUSH | SWT.RIGHT);
				ti_close.setToolTipText(UMSG.CVFA_close_tooltip);
				ti_close.setImage(IMG.GetSharedImage("IMG_ELCL_REMOVE"));
				ti_close.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						closePopup();
					}
				});

				toolbar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			}
		};
		filter.setBackground(popup.getBackground());
		filter.getTextControl().addFocusListener(this);
		filter.getTextControl().addKeyListener(kl);
		filter.getToolBarControl().addFocusListener(this);
		filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// Create the table
		table = new TableViewer(popup, SWT.NONE);
		table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.getTable().addFocusListener(this);
		table.getTable().addKeyListener(kl);

		// fill the table with the filtering labels
		Toolkit.addColumn(table, 1, "");

		FilterStyledLabelProvider label_provider = new FilterStyledLabelProvider((ILabelProvider) viewer.getLabelProvider());
		label_provider.setViewer(table, filter);
		
		DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider(label_provider);
		table.setLabelProvider(lp);

		// Set the content
		table.setContentProvider(new ListContentProvider());

		// Set the foreground / background of the table
		table.getTable().setBackground(popup.getBackground());
		table.getTable().setForeground(popup.getForeground());

		// Set a doubleclick listener
		table.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection s = (IStructuredSelection) table.getSelection();
				// Only a single selected row is committed to the combo.
				if (s != null && s.size() == 1) {
					viewer.setSelection(s);
					closePopup();
				}
			}
		});

		// Initialize the popup
		filter.getTextControl().setText(input);
		// Puts the caret after the one character that keyPressed stores as input.
		filter.getTextControl().setSelection(1, 1);

		// Set the content elements on the viewer
		table.setInput(elements);

		// Filter the data with the value selected
		filter.addFilterListener(new IFilterListener() {
			public void filterTextChanged(String text) {
				// Every text change filters the full viewer input again, not the list currently
				// shown.
				TextFilter f = new TextFilter(text, false);
				elements = filterElements(f);

				table.setInput(elements);
				table.refresh();
			}
		});

		// Listen for enter click
		filter.getTextControl().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Make the selection
				if ((e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.CR) && elements != null && elements.size() > 0) {
					if (elements.size() == 1) {
						// Take the only elements
						viewer.setSelection(new StructuredSelection(elements.get(0)));
						closePopup();
					} else {
						// Move to the list
						table.getTable().setFocus();
						IStructuredSelection s = (IStructuredSelection) table.getSelection();
						if (s != null && s.size() == 0) {
							// Start to the first element
							table.setSelection(new StructuredSelection(elements.get(0)));
						}
					}
				}
			}
		});

		// Size of the pop up
		int w = 0;
		int h = 0;
		
		// List size
		Point st = popup.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		
		// Compute where the popup must be opened
		Rectangle r = viewer.getCombo().getBounds();
		// The position comes from the combo's bottom-left corner in display coordinates.
		Rectangle d = popup.getDisplay().getBounds();
		Point p = viewer.getCombo().toDisplay(0, r.height);

		// Set the size
		h = 250;
		w = r.width;

		// Check if the width of the popup is greater than the width of the field
		Rectangle trim = popup.computeTrim(0, 0, st.x, st.y);
		if (w < trim.width) {
			w = trim.width;
		}

		// Don't hide
		int x = p.x;
		int y = p.y;
		// Keeps the popup on screen. For example, on a 1920x1080 display a 200 px popup at x 1800
		// gives x 1720, and a bottom edge at y 900 gives y 1080 - 250 = 830.
		if (x < 0) {
			x = 0;
		} else if (x + w > d.width) {
			x = d.width - w;
		}
		if (y < 0) {
			y = 0;
		} else if (y + h > d.height) {
			y = d.height - h;
		}

		// Open the popup
		popup.setBounds(x, y, w, h);
		popup.open();
		
		// Put the focus to the filter
		filter.setFocus();
	}

	/**
	 * Focus moving to another popup control cancels a pending close.
	 */
	public void focusGained(FocusEvent e) {
		if (focus_timer != null) {
			focus_timer.cancel();
			focus_timer = null;
		}
	}

	/**
	 * Closing waits 500 ms so focus can move between the filter, table and toolbar without closing
	 * the popup. TimerTask runs off the UI thread, so closePopup is posted with asyncExec.
	 */
	public void focusLost(FocusEvent e) {
		if (focus_timer != null) {
			focus_timer.cancel();
			focus_timer = null;
		}

		// Wait ...
		final Timer t = new Timer("focusTimer");
		focus_timer = t;
		focus_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Shell s = popup;
				if (s != null && s.getDisplay() != null &&
					s.isDisposed() == false) {
					s.getDisplay().asyncExec(new Runnable() {
						public void run() {
							closePopup();
						}
					});
				}
				t.cancel();
			}
		}, 500);
	}

	/**
	 * Check if the position is in the bulb
	 * @param x
	 * @param y
	 * @return
	 */
	private int isInBulb(int x, int y) {
		// The bulb column is the image width, 1 px left of the combo, starting at the combo's top.
		// Example: a combo at x 100, y 20 with height 24 and a 16x16 image gives x 83..99. y
		// 20..36 is REALLY_IN_BULB and y 37..44 is IN_BULB_AREA.
		Rectangle r = viewer.getCombo().getBounds();
		Image i = IMG.Get("ovr/bulb.gif");
		Rectangle ri = i.getBounds();

		// Check if it's in
        int ix = r.x - ri.width - 1;
        int iy = r.y;
        if (x >= ix && x <= ix + ri.width && y >= iy) {
        	if (y <= iy + ri.height) {
            	return REALLY_IN_BULB;
        	} else if (y <= iy + r.height) {
        		return IN_BULB_AREA;
        	}
        }
        return NOT_IN_BULB;
	}
	
	//
	//
	// Mouse move
	//
	//
	
	public void mouseMove(MouseEvent e) {
		int in_b = isInBulb(e.x, e.y);
		
		// The bulb stays visible while the combo has focus or the pointer is in the bulb column.
		// The tooltip is only for the image itself.
		if (viewer.getControl().isFocusControl() == false && in_b == NOT_IN_BULB) {
			setPaintBulb(false);
			closeTooltip();
		} else {
			setPaintBulb(true);
			
			if (in_b == REALLY_IN_BULB) {
				openTooltip();
			}
		}
	}

	public void paintControl(PaintEvent e) {
		if (paint_bulb == false) {
			return;
		}
		if (viewer.getCombo().isDisposed()) {
			return;
		}
		
		// Paint a bulb on the left of the combo
		Rectangle r = viewer.getCombo().getBounds();
		// This must match the position used by isInBulb, or clicks and drawing disagree.
		Image i = IMG.Get("ovr/bulb.gif");
		Rectangle ri = i.getBounds();
		
		e.gc.drawImage(i, r.x - ri.width - 1, r.y);
	}
	
	//
	//
	// Mouse events
	//
	//

	public void mouseDoubleClick(MouseEvent e) {
		// Nothing to do ...
	}

	public void mouseDown(MouseEvent e) {
		// Open the popup when the bulb is clicked
		if (isInBulb(e.x, e.y) == REALLY_IN_BULB) {
			closeTooltip();
			if (popup == null) {
				input = "";
				elements = filterElements(null);
			}
			openPopup();
		}
	}

	public void mouseUp(MouseEvent e) {
		// Nothing to do ...
	}

	//
	//
	// Tooltip
	//
	//
	
	private void openTooltip() {
		// Repeated mouse moves over the bulb reuse the open tooltip.
		if (tooltip != null) {
			return;
		}
		
		// Create the tooltip
		tooltip = new ToolTip(viewer.getControl().getShell(), SWT.BALLOON);
		tooltip.setMessage(UMSG.CVFA_assistant_tooltip);
		tooltip.setAutoHide(true);

		Rectangle r = viewer.getCombo().getBounds();
		Point p = viewer.getCombo().toDisplay(0, 0);
		
		tooltip.setLocation(p.x, p.y + r.height);
		tooltip.setVisible(true);
		
		// Close in 2 sec
		final Timer close = new Timer();
		// Closes after 2000 ms. The timer thread hands the close to the UI thread with asyncExec.
		close.schedule(new TimerTask() {
			@Override
			public void run() {
				if (tooltip != null && tooltip.isDisposed() == false) {
					tooltip.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							closeTooltip();
						}
					});
				}
				close.cancel();
			}
		}, 2000);
	}
	
	private void closeTooltip() {
		// Does nothing if the tooltip was already closed or disposed.
		if (tooltip == null || tooltip.isDisposed()) {
			return;
		}
		
		tooltip.dispose();
		tooltip = null;
	}
}
