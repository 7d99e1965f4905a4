/*
 * Shows one image loaded from a stream on a canvas, either scaled down to fit the client area with
 * its aspect ratio kept or drawn at pixel size with scroll bars, over a white or checkered
 * background. setImage disposes the old image, resets the scroll positions and calls setMode,
 * which updates the check menu items and, through updateScrollBars, the scroll bar visibility and
 * ranges; resizes also go through updateScrollBars. paintControl uses the mode, the image and the
 * scroll bar selections to place the image, or centers a message when there is no image. Dragging
 * with a button held moves the scroll positions, and a double click toggles the mode. The loaded
 * image and the checkered tile are disposed when the widget is disposed.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ImageDisplay extends Canvas implements PaintListener,
		ControlListener, MouseListener, MouseMoveListener {

	/**
	 * Fits the image's both width and height in viewable area and keeps aspect
	 * ratio.
	 * <p>
	 * No scroll bar is displayed.
	 * 
	 * @see #DO_NOT_RESIZE
	 */
	public static final int FIT_TO_BOUNDS = 0;

	/**
	 * The image is drawn using pixel mapping as it is. Scrollbars may be
	 * displayed for navigating inside the viewport.
	 * 
	 * @see #FIT_TO_BOUNDS
	 */
	public static final int DO_NOT_RESIZE = 1;

	/**
	 * Null when nothing is loaded or loading failed; the previous image is disposed before it is
	 * replaced.
	 */
	private Image image;
	/**
	 * 100x100 checkered tile, created once and reused whenever the square background is chosen
	 * again.
	 */
	private Image bg;
	/**
	 * Painted centered whenever image is null; setImage sets it to the no-image or load-failure
	 * message.
	 */
	private String alternate_text;
	/**
	 * Changed only through setMode, so the two mode menu items always match it.
	 */
	private int mode;

	private MenuItem mi_fit_to_bounds;
	private MenuItem mi_do_not_resize;
	private MenuItem mi_white_bg;
	private MenuItem mi_square_bg;

	public ImageDisplay(Composite parent, int style) {
		// Both scroll bars must be requested at creation to be shown later; double buffering
		// avoids flicker from the frequent redraws while dragging.
		super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.DOUBLE_BUFFERED);
		mode = FIT_TO_BOUNDS;
		addPaintListener(this);
		// The tile must exist before it is set as background below and before createMenu reads the
		// background image to pre-check the square item.
		createBackground();
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		setBackgroundImage(bg);
		getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				if (e.childID == ACC.CHILDID_SELF)
					e.result = Messages.ImageDisplay_acc_name;
			}
		});
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (image != null)
					image.dispose();
				if (bg != null)
					bg.dispose();
			}
		});

		addMouseListener(this);
		addMouseMoveListener(this);
		addControlListener(this);
		// No image is loaded yet, so both bars start hidden.
		avoidScrollBars();

		// paintControl reads the bar selection as the drawing offset, so a repaint is all a scroll
		// needs.
		getVerticalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
		});
		getHorizontalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
			}
		});
		// Built last because the menu reads the current mode and background image for its initial
		// check marks.
		setMenu(createMenu());
	}

	private void createBackground() {
		bg = new Image(getDisplay(), 100, 100);
		GC gc = new GC(bg);
		Color grayDark = new Color(getDisplay(), 210, 210, 210);
		gc.setBackground(grayDark);
		gc.fillRectangle(0, 0, 100, 100);
		Color grayLight = new Color(getDisplay(), 230, 230, 230);
		gc.setBackground(grayLight);
		// 20 rows of 5 px cover the 100 px height; each row has 10 light squares 10 px apart, and
		// odd rows start 5 px in, which gives a checkerboard (row i=1: y=5, x=5,15,...,95).
		for (int y = 0, i = 0; i < 20; i++, y += 5) {
			for (int x = (i % 2 == 0) ? 0 : 5, j = 0; j < 10; j++, x += 10) {
				gc.fillRectangle(x, y, 5, 5);
			}
		}
		// Only the colors and GC are freed here; the tile image stays in use as the background.
		grayDark.dispose();
		grayLight.dispose();
		gc.dispose();
	}

	private Menu createMenu() {
		Menu menu = new Menu(this);

		mi_fit_to_bounds = new MenuItem(menu, SWT.CHECK);
		mi_fit_to_bounds.setSelection(mode == FIT_TO_BOUNDS);
		mi_fit_to_bounds.setText(Messages.ImageDisplay_fitToBounds_menu);
		mi_fit_to_bounds.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setMode(FIT_TO_BOUNDS);
			}
		});
		mi_do_not_resize = new MenuItem(menu, SWT.CHECK);
		mi_do_not_resize.setSelection(mode == DO_NOT_RESIZE);
		mi_do_not_resize.setText(Messages.ImageDisplay_doNotResize_menu);
		mi_do_not_resize.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setMode(DO_NOT_RESIZE);
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		mi_white_bg = new MenuItem(menu, SWT.CHECK);
		mi_white_bg.setSelection(getBackgroundImage() == null);
		mi_white_bg.setText(Messages.ImageDisplay_whiteBg_menu);
		mi_white_bg.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// These are CHECK items, not RADIO items, so each one clears the other by hand.
				setBackgroundImage(null);
				mi_square_bg.setSelection(false);
			}
		});

		mi_square_bg = new MenuItem(menu, SWT.CHECK);
		mi_square_bg.setSelection(getBackgroundImage() != null);
		mi_square_bg.setText(Messages.ImageDisplay_squareBg_menu);
		mi_square_bg.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setBackgroundImage(bg);
				mi_white_bg.setSelection(false);
			}
		});

		return menu;
	}

	/**
	 * Sets the image.
	 * 
	 * @param is
	 *            an input stream pointing to an image data, or null to display
	 *            nothing.
	 */
	public void setImage(InputStream is) {
		if (image != null) {
			image.dispose();
			image = null;
		}
		// A new image is always shown from its top-left corner.
		getVerticalBar().setSelection(0);
		getHorizontalBar().setSelection(0);
		if (is != null) {
			try {
				image = new Image(getDisplay(), is);
				setToolTipText(null);
				// Reapplies the current mode so the scroll bars are recomputed for the new image
				// size.
				setMode(mode);
			} catch (Exception e) {
				image = null;
				alternate_text = Messages.ImageDisplay_cannotLoadImage_msg;
				setToolTipText(alternate_text);
				avoidScrollBars();
			}
		} else {
			alternate_text = Messages.ImageDisplay_noImage_msg;
			setToolTipText(alternate_text);
			avoidScrollBars();
		}
		redraw();
	}

	public void paintControl(PaintEvent e) {
		Rectangle b = getClientArea();
		if (image != null) {
			Rectangle bi = image.getBounds();
			// Half the spare room on each axis; negative when the image is larger than the client
			// area.
			int dx = (b.width - bi.width) / 2;
			int dy = (b.height - bi.height) / 2;
			// In pixel mode with a bar shown, an axis with a bar is offset by its negated
			// selection (selection 150 draws at x=-150) and an axis without one is centered.
			if (mode != FIT_TO_BOUNDS
					&& (getVerticalBar().getVisible() || getHorizontalBar()
							.getVisible())) {
				int x = getHorizontalBar().getVisible() ? -getHorizontalBar()
						.getSelection() : dx;
				int y = getVerticalBar().getVisible() ? -getVerticalBar()
						.getSelection() : dy;
				e.gc.drawImage(image, x, y);
			} else {
				// Also reached in pixel mode when no bar is visible; an image that fits is never
				// enlarged.
				if (dx >= 0 && dy >= 0) { // The image wholly fits in bounds
					e.gc.drawImage(image, b.x + dx, b.y + dy);
				} else { // The image should be stretched
					// nih is the height after scaling to the client width, niw the width after
					// scaling to the client height; for a 400x200 image in a 200x200 area
					// nih=100<200, so it is drawn 200x100 with dy=50.
					int nih = (bi.height * b.width / bi.width);
					int niw = (bi.width * b.height / bi.height);
					if (nih < b.height) { // We stretch on width
						dy = (b.height - nih) / 2;
						e.gc.drawImage(image, 0, 0, bi.width, bi.height, b.x,
								b.y + dy, b.width, nih);
					} else { // We stretch on height
						dx = (b.width - niw) / 2;
						e.gc.drawImage(image, 0, 0, bi.width, bi.height, b.x
								+ dx, b.y, niw, b.height);
					}
				}
			}
		} else if (alternate_text != null) {
			drawCentered(alternate_text, e.gc, b);
		} else {
			drawCentered(Messages.ImageDisplay_noImage_msg, e.gc, b);
		}
	}

	private void drawCentered(String t, GC gc, Rectangle ca) {
		// Measured with the GC's current font; drawn with a transparent background so the checker
		// tile shows through.
		Point sz = gc.textExtent(t);
		int x = ca.x + (ca.width - sz.x) / 2;
		int y = ca.y + (ca.height - sz.y) / 2;
		gc.drawString(t, x, y, true);
	}

	public void controlMoved(ControlEvent e) {
	}

	public void controlResized(ControlEvent e) {
		// A resize changes the client area, so bar visibility and ranges must be recomputed.
		updateScrollBars();
	}

	private void avoidScrollBars() {
		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);
	}

	private void updateScrollBars() {
		if (mode == FIT_TO_BOUNDS || image == null) {
			avoidScrollBars();
		} else {
			Rectangle b = image.getBounds();

			Rectangle c = getClientArea();
			// A bar is needed only on an axis where the image exceeds the visible area.
			boolean need_hb = c.width < b.width;
			boolean need_vb = c.height < b.height;

			getHorizontalBar().setVisible(need_hb);
			if (need_hb && !need_vb) {
				// client area shrinks once a scroll bar is shown
				c = getClientArea();
				need_vb = c.height < b.height;
			}
			getVerticalBar().setVisible(need_vb);
			// Mirror of the case above: showing only the vertical bar narrows the area and may
			// make the horizontal bar needed.
			if (!need_hb && need_vb) {
				c = getClientArea();
				need_hb = c.width < b.width;
				getHorizontalBar().setVisible(need_hb);
			}
			// Read again so the thumb sizes use the client area left after all bar changes.
			c = getClientArea();
			if (need_hb) {
				// Range is the full image width, thumb the visible width, step 20 px, and page
				// half the visible width capped at 200 (300 px gives 150, 600 px gives 200); the
				// current selection is passed back in.
				getHorizontalBar().setValues(getHorizontalBar().getSelection(),
						0, b.width, c.width, 20, Math.min(200, c.width / 2));
			}
			if (need_vb) {
				getVerticalBar().setValues(getVerticalBar().getSelection(), 0,
						b.height, c.height, 20, Math.min(200, c.height / 2));
			}
		}
	}

	/**
	 * Dereferences the menu items, so it must not run before createMenu.
	 */
	private void setMode(int m) {
		mode = m;
		if (mode == FIT_TO_BOUNDS) {
			mi_fit_to_bounds.setSelection(true);
			mi_do_not_resize.setSelection(false);
		} else {
			mi_fit_to_bounds.setSelection(false);
			mi_do_not_resize.setSelection(true);
		}
		updateScrollBars();
	}

	public void mouseDoubleClick(MouseEvent e) {
		if (mode == FIT_TO_BOUNDS) {
			setMode(DO_NOT_RESIZE);
		} else {
			setMode(FIT_TO_BOUNDS);
		}
	}

	boolean moved = false;
	/**
	 * msdn is true between mouse down and mouse up; msx and msy hold the last pointer position.
	 */
	boolean msdn = false;
	int msx, msy;

	public void mouseDown(MouseEvent e) {
		moved = false;
		msdn = true;
		msx = e.x;
		msy = e.y;
	}

	public void mouseUp(MouseEvent e) {
		msdn = false;
	}

	/**
	 * While a button is held, each visible bar moves opposite to the pointer so the image follows
	 * it: moving right by 10 px lowers the horizontal selection by 10.
	 */
	public void mouseMove(MouseEvent e) {
		moved = true;
		if (msdn) {
			if (getHorizontalBar().getVisible()) {
				int dx = e.x - msx;
				getHorizontalBar().setSelection(
						getHorizontalBar().getSelection() - dx);
				redraw();
			}
			if (getVerticalBar().getVisible()) {
				int dy = e.y - msy;
				getVerticalBar()
						.setSelection(getVerticalBar().getSelection() - dy);
				redraw();
			}
		}
		// Updated on every move, so each drag step uses only the delta since the previous event.
		msx = e.x;
		msy = e.y;
	}

}
