/*
 * Lays out and draws an expanded foldable block: a caption, made of a fold label showing the round
 * minus image and a title when the data is an ITEM, sits above a thin left border canvas, and the
 * single child block is indented to the right of them. Height and minimum width are the child's
 * values plus the caption band and the indent. createControl builds the caption only while its
 * band lies between the origin and the limit, keeps the border while the block is visible, and
 * disposes all widgets once it is not. Releasing button 1 on a Label or Canvas toggles the parent
 * FoldableArea. Focus traversal goes through the title first when it is focusable, then into the
 * child, then back to the parent.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Decoration shown around the content of a foldable block when it is expanded
 */
public class ExpandedLightDecorationArea extends BlockArea implements
		IDecorationArea,
		PaintListener,
		MouseListener,
		ITitleOwner {

	/**
	 * The decorated block. Most methods use it without a null check, so setChild must be called
	 * before layout, painting or focus calls.
	 */
	private BlockArea child;
	/** The caption, holding the fold image and the title */
	private Composite composite;
	/**
	 * Painted by paintControl as an L-shaped line running from just below the fold image down to
	 * the bottom of the block.
	 */
	private Canvas leftBorder;
	private Label fold;

	/** For title */
	private final boolean hasTitle;
	/**
	 * Fixed at construction. The caption height is the larger of this value and the fold image
	 * height.
	 */
	private final int titleHeight;
	/**
	 * Created with the caption and cleared by disposeCaption, so it is null whenever there is no
	 * title or the caption has been scrolled out.
	 */
	private TitleControl title;
	private boolean isTitleFocusable;

	public ExpandedLightDecorationArea(FoldableArea parent, LazyWidgetFormViewer viewer, Object data) {
		super(parent, viewer, data);

		IFormContentProvider provider = viewer.getContentProvider();

		// If the item is a list, the title is not displayed
		hasTitle = provider.getKind(data) == IFormContentProvider.Kind.ITEM;
		isTitleFocusable = TitleControl.isFocusable(viewer.getContentProvider(), data);
		titleHeight = TitleControl.getTitleHeight(viewer, data);
	}

	@Override
	public void computeChildrenVerticalLocation() {
		if (hasTitle) {
			// The 7 pixels are the gap below the caption, and getHeight adds the same 7. For
			// example, with titleHeight 16 the child is placed at 23, and with a taller title the
			// fold image does not change where the child goes.
			child.setVerticalLocation(titleHeight + 7);
		} else {
			child.setVerticalLocation(0);
		}
		child.computeChildrenVerticalLocation();
	}

	/**
	 * Example: child 100, title 16, image 9 gives 100 + max(16, 9) + 7 = 123. Without a title the
	 * height is the child's alone.
	 */
	private int getHeight(int childHeight) {
		int h = childHeight;
		if (hasTitle) {
			h += getCaptionHeight() + 7;
		}
		return h;
	}

	@Override
	public int computeDeepHeight() {
		// The deep variant recomputes the whole subtree. computeHeight below only reads the
		// child's current size.
		int h = getHeight(child.computeDeepHeight());
		setHeight(h);
		return h;
	}
	
	@Override
	public int computeHeight() {
		int h = getHeight(child.getSize().y);
		setHeight(h);
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() {
		int wChild = child != null ? child.computeDeepMinimumWidth() : 0;
		int wCap = getCaptionMinimumWidth();
		// The caption may be wider than the indented child. Example: child 50 + indent 24 = 74
		// against a caption of 120 gives 120.
		int w = Math.max(wChild + getHorizontalChildIndent(), wCap);
		setMinimumWidth(w);
		return w;
	}

	private int getHorizontalChildIndent() {
		// Example: a 9 pixel wide image gives 9/2 + 10 = 14, or 24 with a title. The border sits
		// at image width / 2, so the child starts 10 or 20 pixels to the right of the border line.
		int x = getImageSize().x / 2 + 10;
		if (hasTitle) {
			x += 10;
		}
		return x;
	}

	@Override
	public int computeMinimumWidth() {
		int wChild = child != null ? child.getMinimumWidth() : 0;
		int wCap = getCaptionMinimumWidth();
		int w = Math.max(wChild + getHorizontalChildIndent(), wCap);
		setMinimumWidth(w);
		return w;
	}

	private int getCaptionMinimumWidth() {
		// The 10 pixels match the gap between the fold label and the title that createCaption
		// uses.
		return LazyWidgetFormViewer.getRoundMinusImage().getBounds().width + 
				(hasTitle ? // If the item is a list, the title is not displayed (= 0)
				TitleControl.getMinimumWidth(viewer, getData()) + 10 : 0);
	}

	private int getCaptionHeight() {
		return Math.max(titleHeight, getImageSize().y);
	}

	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit) {
		if (isVisible(origin, limit)) {
			// The caption is kept only while its band is on screen. Otherwise it is disposed to
			// free widgets, and it is rebuilt on a later pass.
			if (isCaptionVisible(origin, limit)) {
				if (composite == null) {
					createCaption(parentComposite);
				}

				composite.setLocation(origin.x, origin.y);
				if (title != null) {
					setTitleSize();
				}
			} else if (composite != null && !composite.isDisposed()) {
				disposeCaption();
			}

			if (leftBorder == null) {
				createBorder(parentComposite);
			}

			// Runs on every pass because the origin moves when the content scrolls.
			setBorderLocation(origin);

			if (child != null) {
				int x = getHorizontalChildIndent();
				child.setHorizontalLocation(x);
				// The child gets the width left after the indent.
				child.setWidth(getSize().x - x);

				child.createControl(parentComposite, child.translate(origin), limit);
			}
		} else {
			// Passing false frees the widgets of this block and its child while keeping the data.
			disposeControl(false); // To free graphics
		}		
	}
	
	private boolean isCaptionVisible(Point origin, Point limit) {
		// Example: origin.y -20 with caption height 16 gives -4, which is not above 0, so the
		// caption is hidden. Origin.y 0 with limit.y 0 is also hidden.
		if (origin.y + getCaptionHeight() > 0 && origin.y < limit.y) {
			return true;
		}
		return false;
	}

	private void createCaption(Composite parentComposite) {
		Cursor handCursor = parentComposite.getDisplay().getSystemCursor(SWT.CURSOR_HAND);

		composite = new Composite(parentComposite, SWT.NULL);
		composite.setBackground(parentComposite.getBackground());
			
		fold = new Label(composite, SWT.NULL);
		fold.setImage(LazyWidgetFormViewer.getRoundMinusImage());
		fold.setBackground(composite.getBackground());
		fold.setSize(fold.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		fold.setCursor(handCursor);
		fold.addMouseListener(this);
		int y = 0;

		if (hasTitle) {
			// Centres the title against a taller fold label, then the value is reused at 187 to
			// centre the fold against a taller title. Negative offsets are clamped to 0 at 183 and
			// 192.
			y = (fold.getSize().y - titleHeight) / 2;
			title = new TitleControl(composite, viewer, this);
			title.setLocation(fold.getSize().x + 10, y > 0 ? y : 0);
			title.setMouseListener(this);
			title.setCursor(handCursor);
			
			y = (titleHeight - fold.getSize().y) / 2;
		} else {
			// Without a title, the fold is centred against the viewer's label height.
			y = (getViewer().getLabelHeight() - fold.getSize().y) / 2;
		}

		fold.setLocation(0, y > 0 ? y : 0);

		composite.addMouseListener(this);
		composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private void setTitleSize() {
		// The width left after the fold label and the 10 pixel gap. The title is clamped to it
		// when its preferred width is larger.
		int w = getSize().x - (fold.getSize().x + 10);
		Point s = title.computeSize(w, SWT.DEFAULT);
		if (s.x > w) {
			title.setSize(w, s.y);
		} else {
			title.setSize(s.x, s.y);
		}
	}

	private void createBorder(Composite parentComposite) {
		leftBorder = new Canvas(parentComposite, SWT.NULL);
		leftBorder.setBackground(parentComposite.getBackground());
		leftBorder.addPaintListener(this);
		leftBorder.addMouseListener(this);
		leftBorder.setCursor(leftBorder.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		leftBorder.moveAbove(composite);
	}

	private void setBorderLocation(Point origin) {
		// The border starts just below the fold image: the fold's y inside the caption, plus
		// origin.y, plus the image height. Its height is the rest of the block.
		int y = (fold != null && !fold.isDisposed() ? fold.getLocation().y : 0) + origin.y + getImageSize().y;
		int h = getSize().y - (y - origin.y);

		// Scrolled above the top: example y = -30, h = 100 becomes y = 0, h = 70, so the bottom
		// edge stays where it was.
		if (y < 0) {
			h += y;
			y = 0;
		}

		// The 4 pixel width matches the 4 pixel foot drawn by paintControl. The x position centres
		// the border under the fold image.
		leftBorder.setSize(4, h);
		leftBorder.setLocation(origin.x + getImageSize().x / 2, y);
	}

	private Point getImageSize() {
		Rectangle bounds = LazyWidgetFormViewer.getRoundMinusImage().getBounds();
		return new Point(bounds.width, bounds.height);
	}

	@Override
	public void disposeControl(boolean dataDiscarded) {
		if (composite != null) {
			disposeCaption();
		}

		if (leftBorder != null) {
			leftBorder.removePaintListener(this);
			leftBorder.removeMouseListener(this);
			leftBorder.dispose();
			leftBorder = null;
		}

		child.disposeControl(dataDiscarded);
	}

	private void disposeCaption() {
		composite.removeMouseListener(this);
		composite.dispose();
		composite = null;
		// fold and title are children of composite and go with it. Nulling them lets
		// setBorderLocation fall back to 0 and lets createControl rebuild the caption.
		fold = null;
		title = null;
	}

	public void setChild(BlockArea block) {
		this.child = block;
	}

	public void replaceChild(BlockArea block) {
		if (child != null) {
			// The old child's widgets are released with dataDiscarded true.
			child.disposeControl(true);
		}
		setChild(block);
		// The new child's sizes must be computed before childSizeChanged, because computeHeight
		// only reads child.getSize().
		child.computeDeepHeight();
		child.computeDeepMinimumWidth();
		computeChildrenVerticalLocation();
		childSizeChanged(block);
	}

	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		Canvas source = (Canvas) e.widget;
		gc.setForeground(viewer.lightGreyColor);

		int y = source.getSize().y - 1;
		// Drawn in canvas coordinates: a vertical line at x 0 down to the bottom row, then a foot
		// 4 pixels wide along it.
		gc.drawLine(0, 0, 0, y);
		gc.drawLine(0, y, 4, y);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Only the left button acts, and only on a Label or Canvas, such as the fold label or the
		// border. The constructor takes a FoldableArea as parent, which makes the cast hold.
		if (e.button == 1 && (e.widget instanceof Label || e.widget instanceof Canvas)) {
			FoldableArea foldable = (FoldableArea) getParent();
			foldable.changeState();
			viewer.layoutContent();
		}
	}

	@Override
	public void childSizeChanged(BlockArea childBlock) {
		// Own height and minimum width are refreshed from the child's current values before super
		// notifies upward.
		computeHeight();
		computeMinimumWidth();
		super.childSizeChanged(childBlock);
	}

	@Override
	public BlockArea[] getChildren() {
		return new BlockArea[] { child };
	}

	@Override
	public BlockArea getChild(Object object) {
		// When the child wraps the same data as this block, the lookup continues inside the child.
		// Otherwise the BlockArea default is used.
		if (child.getData().equals(getData())) {
			// Return the child for the object
			return child.getChild(object);
		} else {
			return super.getChild(object);
		}
	}

	@Override
	public TitleControl getTitle() {
		return hasTitle ? title : null;
	}

	@Override
	public BlockArea getDecoratedArea() {
		return child;
	}

	@Override
	public void updateActions() {
		child.updateActions();
	}

	@Override
	public BlockArea getMainFocusBlock() {
		// With a focusable title this block is the focus target, and its focus bounds are just the
		// caption band at the top.
		if (isTitleFocusable) {
			return this;
		} else {
			return child.getMainFocusBlock();
		}
	}
	
	@Override
	public Rectangle getMainFocusControlBounds() {
		if (isTitleFocusable) {
			Rectangle r = getBounds();
			return new Rectangle(0, 0, r.width, getCaptionHeight());
		} else { 
			// The child's bounds are translated into this block's coordinates.
			return child.translate(child.getMainFocusControlBounds());
		}
	}

	@Override
	public void setFocus() {
		if (isTitleFocusable) {
			if (title != null) {
				title.setNextFocus(null);
			}
		} else {
			child.setFocus();
		}
	}

	@Override
	public boolean setNextFocus(Object o) {
		// Forward traversal. From a title control, focus moves within the title, then into the
		// child's first control. When the child reports it is done, focus continues in the parent.
		// For null, traversal enters here, at the title if focusable, else at the child.
		if (o instanceof Control) {
			Control c = (Control) o;
			if (title != null) {
				if (!title.setNextFocus(c)) {
					return child.setNextFocus(null);
				} else {
					return true;
				}
			} else {
				LoggingUtil.INSTANCE.warning("No such control in that item area", getClass());
				return false;
			}
		} else if (o instanceof BlockArea) {
			if (child == o) {
				return setNextFocusInParent(this);
			} else {
				LoggingUtil.INSTANCE.warning("No such child block in that item area", getClass());
				return false;
			}
		} else if (o == null) {
			if (isTitleFocusable) {
				// The title band is revealed and the content laid out again before the title takes
				// focus.
				reveal(0, titleHeight);
				viewer.layoutContent();
				title.setNextFocus(null);
				return true;
			} else {
				return child.setNextFocus(null);
			}
		}
		return false;
	}

	@Override
	public boolean setPreviousFocus(Object o) {
		if (o instanceof Control) {
			Control c = (Control) o;
			if (title != null) {
				if (!title.setPreviousFocus(c)) {
					return setPreviousFocusInParent(this);
				} else {
					return true;
				}
			} else {
				LoggingUtil.INSTANCE.warning("No such control in that item area", getClass());
				return false;
			}
		} else if (o instanceof BlockArea) {
			if (child == o) {
				if (isTitleFocusable) {
					reveal(0, titleHeight);
					viewer.layoutContent();
					title.setPreviousFocus(null);
					return true;
				} else {
					return setPreviousFocusInParent(this);
				}
			} else {
				LoggingUtil.INSTANCE.warning("No such child block in that item area", getClass());
				return false;
			}
		} else if (o == null) {
			if (!child.setPreviousFocus(null)) {
				if (isTitleFocusable) {
					reveal(0, titleHeight);
					viewer.layoutContent();
					title.setPreviousFocus(null);
					return true;
				} else {
					return setPreviousFocusInParent(this);
				}
			}
			else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void collectDiagnostics(Collection<String> diags) {
		// Own problems are added only when the child holds different data; when the data is
		// shared, the child reports them, so nothing is listed twice.
		if (!getData().equals(child.getData())) {
			// Diagnostic is located somewhere in the data handled by this block
			
			diags.addAll(Arrays.asList(getDiagnostics()));
		}
		
		child.collectDiagnostics(diags);
	}

	@Override
	public String[] getDiagnostics() {
		return viewer.getContentProvider().getProblems(getData());
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// While the caption is disposed there is no title, and only the child receives the flag.
		if (hasTitle && title != null) {
			title.setReadOnly(readOnly);
		}
		child.setReadOnly(readOnly);
	}
}
