/*
 * Lays out and draws a one-row caption for a folded area. Its controls are a composite holding a
 * fold label, a TitleControl and an ActionsControl. They are made only while the area is in view
 * and dropped when it scrolls out. A left click on the fold label or on the title's label calls
 * changeState on the parent FoldableArea, then lays the viewer out again. Focus steps through the
 * title's controls, then the tool bar, then out to the parent; entering from outside first reveals
 * the caption.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The folded form of an ExpandedFullDecorationArea: its framed caption alone (the "+" sign, the
 * title and the action bar). A click on the sign or the title unfolds it.
 */
public class CollapsedFullDecorationArea extends BlockArea implements IDecorationArea, MouseListener, PaintListener, ITitleOwner, IActionBarOwner
{
	/**
	 * The content objects whose buttons the bar shows; they also count in the minimum width.
	 */
	private final Collection<Object> actions;
	/**
	 * These three values are computed once, from the content provider at construction, and never
	 * updated afterwards.
	 */
	private final int titleHeight;
	private final int indent;
	private final boolean isTitleFocusable;
	/**
	 * Null while the area is out of view; fold, title and bar are made and dropped together with
	 * it.
	 */
	private Composite caption;
	private Label fold;
	private TitleControl title;
	private ActionsControl bar;

	public CollapsedFullDecorationArea(FoldableArea parent, LazyWidgetFormViewer viewer, Object data, Collection<Object> actions)
	{
		super(parent, viewer, data);
		this.actions = actions;
		this.indent = LazyWidgetFormViewer.getHorizontalIndent();
		this.titleHeight = TitleControl.getTitleHeight(viewer, data);
		this.isTitleFocusable = TitleControl.isFocusable(viewer.getContentProvider(), data);
	}

	private int getCaptionHeight()
	{
		int max = Math.max(titleHeight, LazyWidgetFormViewer.getRoundPlusImage().getBounds().height);
		// The caption height is the largest of the title, the plus image and the tool bar plus 2.
		// For example, a title of 17, an image of 16 and a tool bar of 22 give a height of 24.
		return Math.max(max, viewer.getToolBarHeight() + 2);
	}

	@Override
	public int computeDeepHeight() { return computeHeight(); }

	@Override
	public int computeHeight()
	{
		int h = getCaptionHeight();
		setHeight(h);
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() { return computeMinimumWidth(); }

	@Override
	public int computeMinimumWidth()
	{
		// The sum is the indent, a 10 margin, the image width, 10, the title's minimum width, 10,
		// the bar's minimum width and a final 10. For example, 20+10+16+10+100+10+66+10 = 242.
		int w = indent + 10 + LazyWidgetFormViewer.getRoundPlusImage().getBounds().width + 10
			+ TitleControl.getMinimumWidth(viewer, getData()) + 10 + ActionsControl.getMinimumWidth(viewer, actions) + 10;
		setMinimumWidth(w);
		return w;
	}

	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit)
	{
		// Out of view, the controls go but the data is kept (false), so an edited title text is
		// still applied.
		if (!isVisible(origin, limit)) {
			disposeControl(false);
			return;
		}
		// The controls are created once; later calls only move and resize them.
		if (caption == null) {
			caption = new Composite(parentComposite, SWT.NONE);
			caption.setBackground(caption.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			caption.addMouseListener(this);
			caption.addPaintListener(this);
			fold = new Label(caption, SWT.NONE);
			fold.setImage(LazyWidgetFormViewer.getRoundPlusImage());
			fold.setBackground(caption.getBackground());
			fold.setSize(fold.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			fold.setCursor(caption.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			fold.addMouseListener(this);
			title = new TitleControl(caption, viewer, this);
			title.setCursor(caption.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			title.setMouseListener(this);
			bar = new ActionsControl(caption, this, actions);
		}
		int h = getCaptionHeight();
		// The caption starts after the indent and takes the rest of the area's width; the children
		// below are placed in caption coordinates.
		caption.setBounds(origin.x + indent, origin.y, getSize().x - indent, h);
		fold.setLocation(10, (h - fold.getSize().y) / 2);
		// The bar is right-aligned with a 10 margin and centred vertically.
		bar.setLocation(caption.getSize().x - bar.getSize().x - 10, (h - bar.getSize().y) / 2);
		// The width left for the title is the caption width minus the bar, the fold label and
		// three 10 margins, clamped at 0. With the title starting at 20 + fold width, it then ends
		// at most where the bar begins. For example, with a caption of 300, a bar of 66 and a fold
		// label of 16, the title gets 188 and runs from 36 to 224, which is the bar's x.
		int maxTitleWidth = Math.max(0, caption.getSize().x - bar.getSize().x - 30 - fold.getSize().x);
		Point s = title.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		title.setBounds(20 + fold.getSize().x, (h - titleHeight) / 2, Math.min(s.x, maxTitleWidth), s.y);
		viewer.addProblemMarker(this, origin);
	}

	@Override
	public void disposeControl(boolean dataDiscarded)
	{
		// The title goes first through its own dispose(boolean), so its edited text is applied
		// unless the data is discarded. Only then does the caption dispose its remaining children.
		if (title != null && !title.isDisposed()) title.dispose(dataDiscarded);
		if (caption != null && !caption.isDisposed()) caption.dispose();
		// The fields are cleared so the next createControl in view builds the controls anew.
		caption = null;
		fold = null;
		title = null;
		bar = null;
	}

	public void paintControl(PaintEvent e)
	{
		e.gc.setForeground(viewer.lightGreyColor);
		Point s = caption.getSize();
		// The size minus one keeps the right and bottom edges of the one-pixel frame inside the
		// caption.
		e.gc.drawRectangle(0, 0, s.x - 1, s.y - 1);
	}

	public void mouseDoubleClick(MouseEvent e) {}

	public void mouseDown(MouseEvent e) {}

	public void mouseUp(MouseEvent e)
	{
		// Only button 1 on a Label folds or unfolds. The title hands only its label to
		// setMouseListener, so its check box, combo and text never do. The constructor's
		// FoldableArea parameter makes the cast hold.
		if (e.button == 1 && e.widget instanceof Label) {
			((FoldableArea) getParent()).changeState();
			viewer.layoutContent();
		}
	}

	public TitleControl getTitle() { return title; }

	public ActionsControl getActionBar() { return bar; }

	/**
	 * A folded caption decorates no shown area.
	 */
	public BlockArea getDecoratedArea() { return null; }

	@Override
	public BlockArea getMainFocusBlock() { return this; }

	@Override
	public Rectangle getMainFocusControlBounds() { return new Rectangle(0, 0, getSize().x, getCaptionHeight()); }

	@Override
	public void setFocus()
	{
		// A focusable title takes the focus on its first control; otherwise the tool bar does.
		if (isTitleFocusable && title != null) title.setNextFocus(null);
		else if (bar != null) bar.setFocus();
	}

	@Override
	public boolean setNextFocus(Object o)
	{
		// Tabbing out of the tool bar passes the focus to the area after this one in the parent.
		if (o instanceof ToolBar) return setNextFocusInParent(this);
		if (o instanceof Control) {
			// From a title control, the focus goes to the next title control, then falls to the
			// tool bar.
			if (title != null && title.setNextFocus((Control) o)) return true;
			return bar != null && bar.setFocus();
		}
		if (o == null) {
			// Revealing and laying out first makes the caption's controls exist, since they are
			// only made in view, before one is focused.
			reveal(0, getCaptionHeight());
			viewer.layoutContent();
			if (isTitleFocusable && title != null) return title.setNextFocus(null);
			return bar != null && bar.setFocus();
		}
		return false;
	}

	@Override
	public boolean setPreviousFocus(Object o)
	{
		if (o instanceof ToolBar) {
			// Going backwards from the bar lands on the last title control, or leaves to the
			// parent when the title holds none.
			if (isTitleFocusable && title != null) return title.setPreviousFocus(null);
			return setPreviousFocusInParent(this);
		}
		if (o instanceof Control) {
			if (title != null && title.setPreviousFocus((Control) o)) return true;
			return setPreviousFocusInParent(this);
		}
		if (o == null) {
			reveal(0, getCaptionHeight());
			viewer.layoutContent();
			// Entering backwards lands on the bar, the last stop in the forward order.
			return bar != null && bar.setFocus();
		}
		return false;
	}

	@Override
	protected void collectDiagnostics(Collection<String> diags)
	{
	}

	@Override
	public void setReadOnly(boolean readOnly)
	{
		// The title disables its check box and combo and locks its text. The bar's update disables
		// every button while the viewer is read-only.
		if (title != null) title.setReadOnly(readOnly);
		if (bar != null) bar.updateActions();
	}
}
