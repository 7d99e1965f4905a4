/*
 * Lays out the expanded form of a foldable block: a caption row holding a fold image, a title and
 * an action bar, thin border canvases on the left, right and bottom, and one child block inset
 * below the caption. Height and minimum width come from the child plus fixed caption and border
 * margins. createControl creates or disposes the caption and borders depending on whether they
 * overlap the visible range between origin and limit, then positions the child. Clicking a label
 * in the caption asks the parent FoldableArea to change state. Focus moves between the title, the
 * action bar and the child, falling back to the parent when it leaves the area.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

public class ExpandedFullDecorationArea extends BlockArea implements
		IDecorationArea, 
		PaintListener, MouseListener, 
		ITitleOwner, 
		IActionBarOwner
{
	/**
	 * Must be set through setChild before sizes are computed or controls disposed, because those
	 * paths use it directly.
	 */
	private BlockArea child;
	/**
	 * Created lazily and disposed when scrolled out of view; title, bar and fold live inside it
	 * and are cleared with it.
	 */
	private Composite caption; // organized in a row
	private Control leftBorder;
	private Control bottomBorder;
	private Control rightBorder;
	
	private Label fold;
	private TitleControl title;
	private Collection<Object> actions;
	private ActionsControl bar;
	/**
	 * Fixed at construction; caption height is recomputed from it on each call.
	 */
	private final int titleHeight;
	
	private int indent;
	/**
	 * Decides whether focus lands on this area's title or is handed to the child.
	 */
	private boolean isTitleFocusable;
	
	public ExpandedFullDecorationArea(FoldableArea parent, LazyWidgetFormViewer viewer, Object data, Collection<Object> actions)
	{
		super(parent, viewer, data);
		this.actions = actions;
		this.indent = LazyWidgetFormViewer.getHorizontalIndent();
		this.isTitleFocusable = TitleControl.isFocusable(viewer.getContentProvider(), data);
		this.titleHeight = TitleControl.getTitleHeight(viewer, data);
	}
	
	@Override
	public void computeChildrenVerticalLocation() {
		// Leaves a 7 pixel gap under the caption, e.g. caption height 24 puts the child at y 31.
		child.setVerticalLocation(getCaptionHeight() + 7);
		child.computeChildrenVerticalLocation();
	}
	
	private int getHeight(int childHeight)
	{
		// 14 is the 7 pixel gap above the child plus 7 below it, e.g. child 100 and caption 24
		// give 138.
		return childHeight + getCaptionHeight() + 14;
	}
	
	// *** Setting and computing width ***
	@Override
	public int computeDeepHeight() {
		
		// The deep variant recomputes the child's own height first; computeHeight reuses the
		// child's current size.
		int hChild = child.computeDeepHeight();
	    int h = getHeight(hChild);
		setHeight(h);
		return h;
	}
	
	@Override
	public int computeHeight() {
		int hChild = child.getSize().y;
		int h = getHeight(hChild);
		setHeight(h);
		return h;
	}
	
	@Override
	public int computeDeepMinimumWidth() {
		int wChild = child.computeDeepMinimumWidth();
		int wCap = getCaptionMinimumWidth();
		// indent plus 10 on the left and 7 on the right match the child width set in
		// createControl, e.g. child 200 with indent 5 needs 222 unless the caption is wider.
		int w = Math.max(wChild + indent + 10 + 7, wCap);
		setMinimumWidth(w);
		return w;
	}
	
	@Override
	public int computeMinimumWidth() {
		int wChild = child.getMinimumWidth();
		int wCap = getCaptionMinimumWidth();
		int w = Math.max(wChild + indent + 10 + 7, wCap);
		setMinimumWidth(w);
		return w;
	}
	
	private int getCaptionMinimumWidth()
	{
		// Left margin, gaps around the fold image, its width, then the title and action bar
		// minimums.
		return indent // left margin
			+ 10 + 4 + 16 + 10 + LazyWidgetFormViewer.getRoundMinusImage().getBounds().width // - symbol
			+ TitleControl.getMinimumWidth(viewer, getData())
			+ ActionsControl.getMinimumWidth(viewer, actions);
	}
	
	
	private int getCaptionHeight() {
        // Tallest of title, fold image and toolbar plus 2, e.g. title 18, image 16, toolbar 22
        // give 24.
        int max = Math.max(titleHeight,				
                           LazyWidgetFormViewer.getRoundMinusImage().getBounds().height);      
        return Math.max(max, getViewer().getToolBarHeight()+2);
    }
	
	// *** Creation and placement of controls ***
	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit)
	{
		if (isVisible(origin, limit))
		{
			// Caption and bottom border are handled separately so a partly scrolled area keeps
			// only the pieces that can show.
			if (isCaptionVisible(origin, limit))
			{
				if (caption == null)
					createCaption(parentComposite);
				// Resized on every pass because the area width may have changed since creation.
				setCaptionDimension();
				caption.setLocation(origin.x + indent, origin.y);
			}
			else
			{
				disposePart(caption);
				caption = null;
				// Clearing title and bar lets focus and read-only code see that the caption is
				// gone.
				title = null;
				bar = null;
			}
			if (isBottomVisible(origin, limit))
			{
				if (bottomBorder == null)
					createBottomBorder(parentComposite);
				setBottomBorderLocation(origin);
			}
			else
			{
				disposePart(bottomBorder);
				bottomBorder = null;
			}
			// Both side borders are created together, so leftBorder alone tells whether they
			// exist.
			if (leftBorder == null)
				createSideBorders(parentComposite);
			setSideBordersLocation(origin);
			if (child != null)
			{
				child.setHorizontalLocation(indent + 10);
				// Child width is the area width minus indent, 10 on the left and 7 on the right.
				child.setWidth(getSize().x - indent - 10 - 7);
				child.createControl(parentComposite, child.translate(origin), limit);
			}
		}
		else
			disposeControl(false);
	}
	
	private boolean isCaptionVisible(Point origin, Point limit)
	{
		// Visible when any row of the caption lies between 0 and limit.y, e.g. origin.y -30 with
		// caption 24 ends at -6 and is hidden.
		if (origin.y + getCaptionHeight() > 0 && origin.y < limit.y)
			return true;
		return false;
	}
	
	private void createCaption(Composite parentComposite)
	{
		caption = new Composite(parentComposite, SWT.NONE);
		caption.setBackground(caption.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		caption.addMouseListener(this);
		
		fold = new Label(caption, SWT.NONE);
		fold.setImage(LazyWidgetFormViewer.getRoundMinusImage());
		fold.setBackground(caption.getBackground());
		fold.setSize(fold.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Fold image sits 10 pixels in and is centred vertically in the caption.
		fold.setLocation(10, (getCaptionHeight() - fold.getSize().y)/2);
		fold.setCursor(caption.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		fold.addMouseListener(this);
		
		title = new TitleControl(caption, viewer, this);
		// Title starts 10 pixels after the fold image.
		title.setLocation(10+10+fold.getSize().x, (getCaptionHeight() - titleHeight)/2);
		title.setCursor(caption.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		title.setMouseListener(this);
		bar = new ActionsControl(caption, this, actions);
		
		caption.addPaintListener(this);	
	}
	
	private void setCaptionDimension()
	{
		Point size = getSize();
		caption.setSize(size.x - indent, getCaptionHeight());
		bar.setLocation(
			caption.getSize().x - bar.getSize().x - 10,
			(getCaptionHeight() - bar.getSize().y)/2);
		// Leaves 20 pixels around the action bar; the title is clamped to the space left.
		int maxTitleWidth = caption.getSize().x - bar.getSize().x - 20 - title.getLocation().x;
		// Title is laid out at a third of the viewer's client width, then shrunk if that overruns
		// the bar.
		int idealWidth = getViewer().getClientSize().x / 3;
		Point s = title.computeSize(idealWidth, SWT.DEFAULT);
		if (s.x > maxTitleWidth)
		{
			title.setSize( maxTitleWidth, s.y );
		}
		else
		{
			title.setSize( s.x, s.y  );
		}	
	}
	
	private void createSideBorders(Composite parentComposite)
	{
		leftBorder = new Canvas(parentComposite, SWT.NONE);
		leftBorder.addPaintListener(this);
		
		rightBorder = new Canvas(parentComposite, SWT.NONE);
		rightBorder.addPaintListener(this);
	}
	
	private void setSideBordersLocation(Point origin)
	{
		// Borders start below the caption; if that is above the top, they are clipped to 0, e.g.
		// origin.y -50, caption 24, height 200 gives y 0, height 150.
		int y = origin.y + getCaptionHeight();
		int h = getSize().y - getCaptionHeight();
		if (y < 0)
		{
			h += y;
			y = 0;
		}
		
		leftBorder.setLocation(origin.x + indent, y);
		leftBorder.setSize(1, h);
		
		rightBorder.setLocation(origin.x + getSize().x - 1, y);
		rightBorder.setSize(1, h);
	}
	
	private boolean isBottomVisible(Point origin, Point limit)
	{
		// The bottom line is at row origin.y + height - 1, which must fall inside 0 to limit.y.
		if (origin.y + getSize().y > 0 && origin.y + (getSize().y - 1) < limit.y)
			return true;
		return false;
	}
	
	private void createBottomBorder(Composite parentComposite)
	{
		bottomBorder = new Canvas(parentComposite, SWT.NONE);
		bottomBorder.addPaintListener(this);
	}
	
	private void setBottomBorderLocation(Point origin)
	{
		bottomBorder.setLocation(origin.x + indent, origin.y + getSize().y - 1);
		bottomBorder.setSize(getSize().x - indent, 1);
	}
	
	public void disposeControl(boolean dataDiscarded)
	{
		if (caption != null)
		{
			// fold exists only while caption does, so both listeners are removed together.
			caption.removeMouseListener(this);
			fold.removeMouseListener(this);
		}
		disposePart(caption);
		disposePart(leftBorder);
		disposePart(bottomBorder);
		disposePart(rightBorder);
		caption = null;
		title = null;
		bar = null;
		leftBorder = null;
		rightBorder = null;
		bottomBorder = null;
		
		// dataDiscarded is passed on so the child can tell a scroll-out from a replacement.
		child.disposeControl(dataDiscarded);
	}
	
	private void disposePart(Control part)
	{
		// Tolerates null and already disposed parts, so callers may pass fields that were never
		// created.
		if (part != null && ! part.isDisposed())
		{
			part.removePaintListener(this);
			part.dispose();
		}
	}
	
	
	// *** Link to children ***
	public void setChild(BlockArea block)
	{
		child = block;
	}
	
	public void replaceChild(BlockArea block)
	{
		// The old child is disposed as discarded data before the new one takes its place.
		if (child != null)
			child.disposeControl(true);
		setChild(block);
		// New child sizes and position are computed before this area's own sizes are refreshed.
		child.computeDeepHeight();
		child.computeDeepMinimumWidth();
		computeChildrenVerticalLocation();
		childSizeChanged(block);
	}
	
	// *** Behaviour ***
	
	@Override
	public void childSizeChanged(BlockArea c)
	{
		computeHeight();
		computeMinimumWidth();
		// Own height and width are updated before the superclass handles the change.
		super.childSizeChanged(c);
	}
	
	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		gc.setForeground(viewer.lightGreyColor);
		Object source = e.widget;
		if (source == caption)
		{
			int w = getSize().x - indent - 1;
			int h = getCaptionHeight() - 1;
			// The rectangle is as tall as the whole area, but only the part inside the caption is
			// drawn, giving the top and side edges.
			Rectangle rect = new Rectangle(0, 0, w, getSize().y - 1);
			gc.drawRectangle(rect);
			// Separator line along the caption's bottom row.
			gc.drawLine(0, h, getSize().x, h);
		}
		else if (source == leftBorder)
		{
			gc.drawLine(0, 0, 0, leftBorder.getSize().y - 1);
		}
		else if (source == bottomBorder)
		{
			// The canvas is one pixel tall, so this draws a horizontal line.
			gc.drawLine(0, 0, bottomBorder.getSize().x - 1, bottomBorder.getSize().y - 1);
		}
		else if (source == rightBorder)
		{
			gc.drawLine(0, 0, 0, rightBorder.getSize().y - 1);
		}
	}
	
	public void mouseDoubleClick(MouseEvent e)
	{
		
	}
	
	public void mouseDown(MouseEvent e) {		
	}
	
	public void mouseUp(MouseEvent e) {
		// Button 1 on any label in the caption other than the caption itself, which includes the
		// fold image.
		if (e.button == 1 && e.widget != caption && e.widget instanceof Label)
		{
			((FoldableArea)getParent()).changeState();
			// Relayout so the parent's new state is shown.
			viewer.layoutContent();
		}
	}

	// *** Miscellaneous ***
	public BlockArea[] getChildren() {
		return new BlockArea[] { child };
	}
	
	public BlockArea getChild(Object object)
	{
		// When the child wraps the same data object, the lookup is passed straight to it.
		if (child.getData().equals(getData()))
			return child.getChild(object);
		
		return super.getChild(object);
	}

	public TitleControl getTitle() {
		return title;
	}
	
	public BlockArea getDecoratedArea() {
		return child;
	}
	
	@Override
	public void updateActions() {
		super.updateActions();
		child.updateActions();
	}
	
	public ActionsControl getActionBar() {
		return bar;
	}
	
	
	// *** Focus management ***
	public BlockArea getMainFocusBlock() {
		if (isTitleFocusable)
			return this;
		return child.getMainFocusBlock();
	}
	
	public Rectangle getMainFocusControlBounds() {
		if (isTitleFocusable)
		{
			Rectangle r = getBounds();
			// Caption band in this area's coordinates.
			return new Rectangle(0, 0, r.width, getCaptionHeight());
		}
		// Child bounds translated into this area's coordinates.
		return child.translate(child.getMainFocusControlBounds());
	}
	
	public void setFocus() {
		if (isTitleFocusable)
		{
			if (title != null)
				title.setNextFocus(null);
		}
		else
		{
			child.setFocus();
		}
	}
	
	public boolean setNextFocus(Object who) {
		// The action bar is the last stop in the caption, so the next is the child's first element
		// or the parent.
		if (who instanceof ToolBar) {
			if (child != null)
			{
				return child.setNextFocus(null);
			}
			else
			{
				return setNextFocusInParent(this);
			}
		}
		else if (who instanceof Control)
		{
			Control c = (Control)who;
			if (title != null)
			{
				// false means the title has nothing after c, so the caption is revealed and the
				// action bar takes focus.
				if (! title.setNextFocus(c))
				{
					reveal(0, getCaptionHeight());
					viewer.layoutContent();
					if (bar != null)
						bar.setFocus();
					return true;
				}
				return true;
			}
			LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			return false;
		}
		else if (who instanceof BlockArea)
		{
			BlockArea b = (BlockArea)who;
			// Leaving the child means leaving this area.
			if (b == child)
				return setNextFocusInParent(this);
			LoggingUtil.INSTANCE.warning("No such child block in that area", this.getClass()); //$NON-NLS-1$
			return false;
		}
		else if (who == null)
		{
			// Entering forward starts at the title if focusable, otherwise at the action bar.
			if (isTitleFocusable)
			{
				reveal(0, titleHeight);
				viewer.layoutContent();
				title.setNextFocus(null);
				return true;
			}
			else
			{
				reveal(0, getCaptionHeight());
				viewer.layoutContent();
				if (bar != null)
					bar.setFocus();
				return true;
			}
		}
		return false;
	}
	
	public boolean setPreviousFocus(Object who) {
		if (who instanceof ToolBar)
		{
			// Going back from the action bar lands on the title's last element or leaves the area.
			if (isTitleFocusable)
			{
				reveal(0, titleHeight);
				viewer.layoutContent();
				title.setPreviousFocus(null);
				return true;
			}
			else
			{
				return setPreviousFocusInParent(this);
			}
		}
		else if (who instanceof Control)
		{
			Control c = (Control)who;
			if (title != null)
			{
				// Nothing before c in the title, so focus leaves the area backward.
				if (! title.setPreviousFocus(c))
					return setPreviousFocusInParent(this);
				return true;
			}
			LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			return false;
		}
		else if (who instanceof BlockArea)
		{
			BlockArea b = (BlockArea)who;
			// Going back from the child lands on the action bar.
			if (b == child)
			{
				reveal(0, getCaptionHeight());
				viewer.layoutContent();
				if (bar != null)
					bar.setFocus();
				return true;
			}
			else
			{
				LoggingUtil.INSTANCE.warning("No such child block in that area", this.getClass()); //$NON-NLS-1$
				return false;
			}
		}
		else if (who == null)
		{
			// Entering backward starts from the child's last element.
			if (child != null)
			{
				return child.setPreviousFocus(null);
			}
			else
			{
				reveal(0, getCaptionHeight());
				viewer.layoutContent();
				if (bar != null)
					bar.setFocus();
				return true;
			}	
		}
		return false;
	}
	
	// *** model consistency checking ***
	
	protected void collectDiagnostics(Collection<String> diags) {
		// we don't check duplicated data
		if (!getData().equals(child.getData()))
			diags.addAll(Arrays.asList(getDiagnostics()));
		// The child is always checked, even when its data matches this area's.
		child.collectDiagnostics(diags);
	}
	
	public String[] getDiagnostics() {
		return viewer.getContentProvider().getProblems(getData());
	}
	
	// *** Miscellaneous ***
	public void setReadOnly (boolean readOnly) {
		// title is null while the caption is disposed; the child is updated either way.
		if (title != null) {
			title.setReadOnly(readOnly);
		}
		child.setReadOnly(readOnly);
	}
}
