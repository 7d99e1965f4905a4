/*
 * Builds a 12-pixel-wide strip of problem icons that sits beside a form. Callers pass blocks and
 * their vertical positions to addProblemMarker, which groups blocks lying within 16 pixels of an
 * existing marker. createControl then makes one image label per marker and stores the marker as
 * the label's data, so the mouse handlers can get it back. Hovering over a label shows a tooltip
 * shell listing the marker's diagnostics. Releasing the mouse on a label that has fix actions
 * opens a menu, and choosing an item runs that action. menuOpen keeps hover tooltips away after a
 * click until the mouse leaves the label.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Severity;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;
import com.ibm.rational.ttt.common.ui.formview.Messages;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.ISharedImages;

public class ProblemRibbon implements MouseTrackListener, MouseListener, SelectionListener {

	/**
	 * Width given to the ribbon by setSize, whatever height is passed.
	 */
	public static final int WIDTH = 12;
	
	/**
	 * Cap on diagnostic lines in a hover tooltip; anything beyond it is replaced by a single
	 * "more" line.
	 */
	private static final int	MAX_DIAGNOSTICS_DISPLAYED	= 6;
	
	private Composite ribbon;
	private List<Marker> markers = new ArrayList<Marker>();
	private ToolTip tooltip;
	/**
	 * Hover tooltip shell. A new one replaces it on each hover, and it is disposed on mouse exit,
	 * mouse down and dispose.
	 */
	private Shell tip;
	private boolean menuOpen;
	private Menu quickFixMenu;


	public ProblemRibbon(Composite parent, LazyWidgetFormViewer viewer) {
		ribbon = new Composite(parent, SWT.NONE);
		tooltip = new ToolTip(ribbon.getShell(), SWT.NONE);
	}

	private void addMarker(Marker m) {
		markers.add(m);
	}
	
	/**
	 * Scans markers in insertion order and returns the first one whose position lies within 16
	 * pixels of y, or null if none does.
	 */
	private Marker getMarker(int y) {
		for(Marker m : markers) {
			if(equivalentPlace(y, m))
				return m;
		}
		return null;
	}

	/**
	 * The range is inclusive on both ends: a marker at 100 matches any y from 84 to 116.
	 */
	private boolean equivalentPlace(int y, Marker m) {
		int pos = m.getPosition();
		if(y >= (pos - 16) && y <= (pos + 16))
			return true;
		return false;
	}

	/**
	 * Blocks with OK severity never create a marker. A block at y=110 joins an existing marker at
	 * 100 instead of making a new one, and the marker keeps its first position of 100.
	 */
	public void addProblemMarker(BlockArea block, int y) {
		Severity severity = block.getProblemSeverity();
		if(severity == Severity.OK) return;
		Marker marker = getMarker(y);
		if(marker == null) {
			marker = new Marker(y);
			addMarker(marker);
		}
		marker.addContributor(block);
	}
	
	/**
	 * Uses the quick-fix icon variants when the marker has at least one fix action. Any severity
	 * other than ERROR gets the warning icon. Location and size are set by hand because nothing
	 * lays out the ribbon's children; x=-2 places the icon slightly left of the ribbon edge.
	 */
	private Label createMarkerImage(Marker marker){
		Severity severity = marker.getSeverity();
		Image image;
		if(marker.getFixActions().length > 0) {
			if(severity == Severity.ERROR)
				image = CIMG.Get(POOL.OBJ16, "quickfix_error_obj.gif");
			else
				image = CIMG.Get(POOL.OBJ16, "quickfix_warning_obj.gif");
		} else {
			if(severity == Severity.ERROR)
				image = CIMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			else
				image = CIMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK);
		}
		Label l = new Label(ribbon, SWT.NONE);
		l.setData(marker);
		l.setImage(image);
		l.setLocation(-2,marker.getPosition());
		l.setSize(image.getImageData().width, image.getImageData().height);
		return l;
	}

	public void setSize(int h) {
		ribbon.setSize(WIDTH, h);
	}

	public void dispose() {
		if(ribbon != null && !ribbon.isDisposed())
			ribbon.dispose();
		if(tooltip != null && !tooltip.isDisposed())
			tooltip.dispose();
		if(tip != null && !tip.isDisposed())
			tip.dispose();
	}

	/**
	 * Call this after all addProblemMarker calls. Each call adds one new label per marker without
	 * removing existing ones, so clear must run before the ribbon is rebuilt.
	 */
	public void createControl(int y) {
		Label image;
		for(Marker marker : markers) {
			image = createMarkerImage(marker);
			image.addMouseTrackListener(this);
			image.addMouseListener(this);
		}
	}

	/**
	 * The marker list is emptied even when the ribbon is already disposed, so later adds start
	 * from nothing.
	 */
	public void clear() {
		markers.clear();
		if(ribbon == null || ribbon.isDisposed()) return;
		Control[] children = ribbon.getChildren();
		for(int i = 0; i<children.length; i++) {
			children[i].removeMouseTrackListener(this);
			children[i].dispose();
		}
	}

	@Override
	public void mouseHover(MouseEvent e) {
		// After mouseUp sets menuOpen, no tooltip appears until mouseExit resets it.
		if(menuOpen) return;
		// createMarkerImage stored the marker as the label's data.
		Marker marker = (Marker) e.widget.getData();
		// Only one tooltip shell exists at a time.
		if(tip != null && !tip.isDisposed())
			tip.dispose();
		tip = new Shell(ribbon.getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
		tip.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		FillLayout layout = new FillLayout(SWT.VERTICAL);
		layout.marginWidth = 2;
		tip.setLayout(layout);
		// With no diagnostics, a single fallback message is shown. With more than one, a heading
		// comes first and each line is indented. A single diagnostic is shown plain.
		String diagnostics[] = marker.getDiagnostics();
		String indent = "";
		if(diagnostics.length == 0)
			addTextInToolTip(Messages.ProblemRibbon_NO_DIAGNOSTIC_MESSAGE);
		else if ( diagnostics.length > 1 ) {
			addTextInToolTip(Messages.ProblemRibbon_MULTIPLE_MARKERS);
			indent = "   - "; //$NON-NLS-1$
		}
		// With 9 diagnostics: the heading, 6 indented lines, then the "more errors" line.
		int max = diagnostics.length > MAX_DIAGNOSTICS_DISPLAYED ? MAX_DIAGNOSTICS_DISPLAYED : diagnostics.length;
		for(int i=0; i<max; i++) {
			addTextInToolTip(indent + diagnostics[i]);
		}
		if(diagnostics.length > MAX_DIAGNOSTICS_DISPLAYED)
			addTextInToolTip(indent + Messages.ProblemRibbon_MORE_ERRORS_MSG);
		Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The tooltip is a top-level shell, so the point 25 pixels right of the parent's origin at
		// the marker's height is converted to screen coordinates.
		Point pt = ribbon.getParent().toDisplay(25, marker.getPosition());
		tip.setBounds(pt.x, pt.y, size.x, size.y);
		tip.setVisible(true);
	}

	private void addTextInToolTip(String text){
		Label label = new Label(tip, SWT.NONE);
		label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		label.setText(text);
	}

	@Override
	public void mouseEnter(MouseEvent e) {

	}

	@Override
	public void mouseExit(MouseEvent e) {
		if(tip != null && !tip.isDisposed())
			tip.dispose();
		// Leaving the label re-enables hover tooltips after a click.
		menuOpen = false;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {

	}

	@Override
	public void mouseDown(MouseEvent e) {
		if(tip != null && !tip.isDisposed())
			tip.dispose();
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Set even when the marker has no fix actions, so hovering stays suppressed until the
		// mouse exits.
		menuOpen = true;
		Marker marker = (Marker) e.widget.getData();
		IAction[] actions = marker.getFixActions();
		if(actions.length > 0) {
			// The previous quick-fix menu is disposed before a new one is built.
			if(quickFixMenu != null)
				quickFixMenu.dispose();
			quickFixMenu = new Menu(ribbon);
			for(int i = 0; i<actions.length; i++) {
				IAction action = actions[i];
				MenuItem mi = new MenuItem(quickFixMenu, SWT.PUSH);
				mi.addSelectionListener(this);
				// The action is kept as item data so widgetSelected can run it.
				mi.setData(action);
				mi.setText(action.getText());
			}
			Point pt = ribbon.getParent().toDisplay(25, marker.getPosition());
			quickFixMenu.setLocation(pt.x, pt.y);
			quickFixMenu.setVisible(true);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if(e.widget instanceof MenuItem) {
			MenuItem mi = (MenuItem) e.widget;
			IAction action = (IAction) mi.getData();
			action.run();
			// After the action runs, the whole menu (the item's parent) is disposed.
			mi.getParent().dispose();
		}
	}
}
