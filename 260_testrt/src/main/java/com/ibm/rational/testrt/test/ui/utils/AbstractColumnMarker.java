/*
 * Shows error and warning markers as small colored bars in a narrow canvas column, opens a
 * quick-fix tooltip when the mouse hovers a marker, and jumps to the marker on mouse release.
 * Hover and mouse-up handling branch on the shared fields mouse_over and mouse_over_marker_y,
 * which nothing in this class assigns; the abstract mouseMove is where a subclass can set them.
 * The four marker colors are fetched from the UI preferences in the constructor and fetched again
 * when one of their keys changes. They are disposed, and the preference listener removed, when the
 * widget is disposed.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.quickfix.IQuickFix;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;
import com.ibm.rational.testrt.ui.quickfix.QuickFixToolTip;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Display error and warning markers in a column
 *
 */
public abstract class AbstractColumnMarker extends Canvas
implements PaintListener, MouseMoveListener, MouseTrackListener, MouseListener, Preferences.IPropertyChangeListener, DisposeListener
{
	/**
	 * Height in pixels that paintMarker passes to fillRectangle and drawRectangle.
	 */
	public static final int MH = 3;
	/**
	 * Width hint used only when the parent has a GridLayout, giving a column 8 pixels wide.
	 */
	public static final int COLUMN_WIDTH = 8;
	protected IMarkerRegistry marker_provider;
	protected String attribute_name;
	protected IEditorBlock block_for_goto_marker;
	/**
	 * Either a single IMarker or a list of markers; mouseHover and mouseUp choose their branch
	 * from its runtime type, and null makes both do nothing.
	 */
	protected Object mouse_over;
	/**
	 * Tooltips open 4 pixels below this value, taken in the parent composite's coordinates and
	 * mapped to display coordinates.
	 */
	protected int mouse_over_marker_y;
	/**
	 * Currently open tooltip, or null; ToolTip.close resets it, so the next hover builds a new
	 * one.
	 */
	private ToolTip tooltip;
	private Color bg_error;
	private Color bd_error;
	private Color bd_warning;
	private Color bg_warning;

	/**
	 * Clears the outer tooltip field on close, so setToolTip and hideToolTip never act on a closed
	 * tooltip.
	 */
	private class ToolTip extends QuickFixToolTip {
		public ToolTip(Shell parent, List<IMarker> _markers, IEditorBlock context) {
			super(parent, _markers, context);
		}

		@Override
		public void close() {
			super.close();
			tooltip = null;
		}
	}

	/**
	 * SWT.NO_BACKGROUND leaves drawing of every pixel to the paint handler. The GridData fills
	 * both directions but grabs only vertical space.
	 */
	public AbstractColumnMarker(Composite _parent) {
		super(_parent, SWT.NO_BACKGROUND);
		setBackground(_parent.getBackground());
		if (_parent.getLayout() instanceof GridLayout) {
			GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
			gd.widthHint = COLUMN_WIDTH;
			setLayoutData(gd);
		}
		addPaintListener(this);
		addMouseMoveListener(this);
		addMouseTrackListener(this);
		addMouseListener(this);
		addDisposeListener(this);
		updatePreferencesColors();
		// Registered on the plugin-wide preferences; widgetDisposed removes it so a disposed
		// column is no longer called on preference changes.
		TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
	}

	public void setEditorBlock(IEditorBlock eb) {
		block_for_goto_marker = eb;
	}

	/**
	 * The registry and attribute name are only stored for subclasses; a null registry throws
	 * IllegalArgumentException, while a null attribute name is accepted.
	 */
	public void setMarkerRegistry(IMarkerRegistry _marker_provider, String _att_name) {
		if (_marker_provider == null) {
			throw new IllegalArgumentException("marker_provider cannot be null");
		}
		marker_provider = _marker_provider;
		attribute_name = _att_name;
	}

	/**
	 * The null checks cover the first call from the constructor, before any color has been
	 * fetched.
	 */
	private void disposeColors() {
		if (bg_error != null) bg_error.dispose();
		if (bd_error != null) bd_error.dispose();
		if (bg_warning != null) bg_warning.dispose();
		if (bd_warning != null) bd_warning.dispose();
	}


	/**
	 * The old colors are disposed before all four are fetched again, so each refresh replaces the
	 * previous set.
	 */
	private void updatePreferencesColors() {
		disposeColors();
		bg_error = UIPrefs.getColor("errorMarkerBgColor", getDisplay());
		bd_error = UIPrefs.getColor("errorMarkerBdColor", getDisplay());
		bg_warning = UIPrefs.getColor("warningMarkerBgColor", getDisplay());
		bd_warning = UIPrefs.getColor("warningMarkerBdColor", getDisplay());
	}

	/**
	 * A marker without a severity attribute counts as a warning, and any severity other than error
	 * (for example SEVERITY_INFO) also gets the warning color.
	 */
	protected Color getBorderColor(IMarker m) {
		int sev = m.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		if (sev == IMarker.SEVERITY_ERROR) {
			return bd_error;
		}
		return bd_warning;
	}

	protected Color getBackground(IMarker m) {
		int sev = m.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		if (sev == IMarker.SEVERITY_ERROR) {
			return bg_error;
		}
		return bg_warning;
	}

	/**
	 * Passes 0 and the marker to the editor block; with no block set through setEditorBlock it
	 * throws Error, so the block must be set before the user can release the mouse over a marker.
	 */
	protected void gotoMarker(IMarker m) {
		if (block_for_goto_marker != null) {
			block_for_goto_marker.processMarker(0, m);
			return;
		}
		throw new Error("no IEditorBlock to process goto marker, sorry");
	}

	/**
	 * Fills first and then outlines with the border color; SWT's drawRectangle covers w+1 by MH+1
	 * pixels, so the outline lies on the fill's edges.
	 */
	protected void paintMarker(IMarker m, GC gc, int x, int y, int w) {
		gc.setForeground(getBorderColor(m));
		gc.setBackground(getBackground(m));
		gc.fillRectangle(x, y, w, MH);
		gc.drawRectangle(x, y, w, MH);
	}

	protected void paintQuickFixAvailable(GC gc) {
		gc.drawImage(IMG.Get("obj16/bulb.gif"), 1, 1);
	}

	public abstract void mouseMove(MouseEvent e);

	public void mouseEnter(MouseEvent e) {
	}

	/**
	 * The tooltip is not closed at once on exit; closeAfterFocusDelay is called instead.
	 */
	public void mouseExit(MouseEvent e) {
		if (tooltip != null) {
			tooltip.closeAfterFocusDelay();
		}
	}
	protected void hideToolTip() {
		if (tooltip != null) {
			tooltip.close();
		}
	}

	private void setToolTip(IMarker m, int y) {
		ArrayList<IMarker> markers = new ArrayList<IMarker>();
		markers.add(m);
		setToolTip(markers, y);
	}

	/**
	 * If the open tooltip already shows these markers it is kept as is, so repeated hover events
	 * do not reopen it. Otherwise the old one is closed, which nulls the field, and a new one
	 * opens at x 0 of the parent; its height comes from mouse_over_marker_y, not from y.
	 */
	private void setToolTip(List<IMarker> markers, int y) {
		if (tooltip != null) {
			if (tooltip.isSame(markers)) {
				return;
			}
			tooltip.close();
		}
		tooltip = new ToolTip(getShell(), markers, block_for_goto_marker);
		Point loc = new Point(0, mouse_over_marker_y+4);
		loc = getDisplay().map(getParent(), null, loc);
		tooltip.open(loc);
	}

	/**
	 * A non-empty ArrayList opens a tooltip for all its markers, an empty one closes any open
	 * tooltip, and other types are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void mouseHover(MouseEvent e) {
		if (mouse_over != null) {
			if (mouse_over instanceof IMarker) {
				IMarker m = (IMarker)mouse_over;
				setToolTip(m, e.y);
			} else if (mouse_over instanceof ArrayList<?>) {
				List<IMarker> markers = (List<IMarker>)mouse_over;
				if (markers.size() == 0) {
					hideToolTip();
				} else {
					setToolTip(markers, e.y);
				}
			}
		}
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	/**
	 * For a list, only the first marker is opened; an empty list does nothing.
	 */
	public void mouseUp(MouseEvent e) {
		if (mouse_over instanceof IMarker) {
			IMarker m = (IMarker)mouse_over;
			gotoMarker(m);
		} else if (mouse_over instanceof List<?>) {
			@SuppressWarnings("rawtypes")
			List list = (List)mouse_over;
			if (list.size() > 0) {
				gotoMarker((IMarker) list.get(0));
			}
		}
	}

	/**
	 * The editor block is passed as the context for the quick-fix lookup.
	 */
	protected List<IQuickFix> getQuickFixForMarker(IMarker marker) {
		List<IQuickFix> qfs = QuickFixService.getQuickFixForMarker(marker, block_for_goto_marker);
		return qfs;
	}

	/**
	 * Only the four marker color keys cause a refresh; redraw then repaints with the new colors.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event) {
		String p = event.getProperty();
		if ("errorMarkerBgColor".equals(p) ||
				"warningMarkerBgColor".equals(p) ||

				"errorMarkerBdColor".equals(p) ||
				"warningMarkerBdColor".equals(p)) {
			updatePreferencesColors();
			redraw();
		}
	}
	
	
	public void widgetDisposed(DisposeEvent e) {
		disposeColors();
		TestRTUiPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);
	}
}
