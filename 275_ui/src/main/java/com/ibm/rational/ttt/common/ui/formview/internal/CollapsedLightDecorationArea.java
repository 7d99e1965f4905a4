/*
 * Draws a collapsed foldable block as one clickable row: a round-plus fold image followed by a
 * title, inside a composite that is created when the area falls within the visible origin/limit
 * window and disposed when it leaves it. Height and minimum width come from the title metrics and
 * the image, and the area has no children. A left-button release on a Label asks the parent
 * FoldableArea to change state and then relays out the viewer. Keyboard focus is delegated to the
 * title control, falling back to the parent area when the title cannot take it.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Special merge of for collapsed foldable content
 *
 */
public class CollapsedLightDecorationArea extends BlockArea implements IDecorationArea, MouseListener, ITitleOwner {

	/**
	 * Null until createControl finds the area visible; disposeControl clears it together with
	 * title and fold, so the three are set and cleared together.
	 */
	private Composite control;
	/**
	 * Cached at construction; used for the height, vertical centring and the focus rectangle.
	 */
	private final int titleHeight;
	private TitleControl title;
	private boolean isTitleFocusable;
	private Label fold;
	
	public CollapsedLightDecorationArea(FoldableArea parent, LazyWidgetFormViewer viewer, Object data) {
		super(parent, viewer, data);
		titleHeight = TitleControl.getTitleHeight(viewer, data);
		isTitleFocusable = TitleControl.isFocusable(viewer.getContentProvider(), data);
	}

	@Override
	public void computeChildrenVerticalLocation() {
		// no children
	}

	@Override
	public int computeDeepHeight() {
		return computeHeight();
	}

	@Override
	public int computeHeight() {
		// Row height is the larger of title height and plus-image height, e.g. a title of 18 and
		// an image of 16 gives 18.
		int h = Math.max(titleHeight, LazyWidgetFormViewer.getRoundPlusImage().getImageData().height);
		setHeight(h);
		
		
		return h;
	}

	@Override
	public int computeDeepMinimumWidth() {
		return computeMinimumWidth();
	}
	
	@Override
	public int computeMinimumWidth() {
		// The 10 pixels are the gap between fold image and title, the same gap used when placing
		// and sizing the title.
		return 10 +
			LazyWidgetFormViewer.getRoundPlusImage().getBounds().width +
			TitleControl.getMinimumWidth(viewer, getData());
	}

	@Override
	public void createControl(Composite parentComposite, Point origin, Point limit) {
		if ( isVisible(origin, limit) ) {
			// Widgets are built once and reused across layouts; later calls only move the
			// composite and resize the title.
			if ( control == null ) {
				control = new Composite(parentComposite, SWT.NONE);
				control.addMouseListener(this);
				control.setBackground(parentComposite.getBackground());
				
				createCaptionContent();
				control.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
				control.setSize(control.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}

			control.setLocation(origin.x, origin.y);
			
			// Must follow creation because it reads fold and title sizes.
			setTitleSize();
		} else {
			disposeControl(false);
		}
	}


	private void createCaptionContent() {
		fold = new Label(control, SWT.NONE);
		fold.setImage(LazyWidgetFormViewer.getRoundPlusImage());
		fold.setBackground(control.getBackground());
		fold.setSize(fold.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Centres the image against the title height, clamped at 0 when the image is taller; e.g.
		// title 20, image 16 gives y = 2.
		int y = (titleHeight - fold.getSize().y)/2;
		fold.setLocation(0, y>0?y:0);
		fold.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		fold.addMouseListener(this);

		title = new TitleControl(control, viewer, this);
		title.setMouseListener(this);
		// The reverse case: the title is centred against the image only when the image is taller.
		y = (fold.getSize().y - titleHeight)/2;
		title.setLocation(fold.getSize().x + 10, y>0?y:0);
		title.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}

	private void setTitleSize() {
		// Title width is the area width minus image and gap, and the title is clipped to it; e.g.
		// area 200, image 16 gives w = 174.
		int w = getSize().x - (fold.getSize().x + 10);
		
		Point s = title.computeSize(w, SWT.DEFAULT);
		if ( s.x > w ) {
			title.setSize(w, s.y);
		} else {
			title.setSize(s.x, s.y);
		}
	}

	@Override
	public void disposeControl(boolean dataDiscarded) {
		if ( control != null ) {
			control.removeMouseListener(this);
			control.dispose();
			control = null;
			title = null;
			fold = null;
		}
	}


	public void mouseDoubleClick(MouseEvent e) {
		
	}

	public void mouseDown(MouseEvent e) {
		
	}

	public void mouseUp(MouseEvent e) {
		// The composite also reports clicks here, but only a left release on a Label toggles the
		// fold.
		if ( e.button == 1 ) { // left button
			if ( e.widget instanceof Label ) {
				((FoldableArea) getParent()).changeState();
				viewer.layoutContent();
			}
		}
		
	}

	// - - - - INavigableArea - - - -
	
	
	@Override
	public BlockArea[] getChildren() {
		return new BlockArea[0];
	}


	// - - - - ITitleOwner - - - -
	

	/**
	 * Returns the title holder
	 */
	public TitleControl getTitle() {
		return title;
	}
	
	// - - - - IDecorationArea - - - -
	
	
	public BlockArea getDecoratedArea() {
		return null;
	}

	// - - - -

	public BlockArea getMainFocusBlock() {
		return this;
	}

	public Rectangle getMainFocusControlBounds() {
		Rectangle r = getBounds();
		// The focus rectangle covers only the title row, relative to the area.
		return new Rectangle(0, 0, r.width, titleHeight);
	}

	public void setFocus() {
		if ( title != null ) {
			title.setNextFocus(null);
		}
	}
	
	/**
	 * A Control argument means focus moves on from that control inside this area; null means focus
	 * arrives from an adjacent area; true means focus was placed.
	 */
	public boolean setNextFocus(Object o) {
		if ( o instanceof Control ) { // inside container
			Control c = (Control) o;
			if ( title != null ) {
				if (!title.setNextFocus(c)) {
					// The title has no further control, so the parent chooses the next area.
					return setNextFocusInParent(this);
				}
				return true;
			}
			// A null title means the widgets are disposed.
			LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			return false;
			
		} else if ( o == null ) { // adjacent container
			if ( isTitleFocusable ) {
				// Scrolls the title row into view and relays out before the title takes focus.
				reveal(0, titleHeight);
				viewer.layoutContent();

				title.setNextFocus(null);
				
				return true;
			} else {
				return setNextFocusInParent(this);
			}
		}

		return false;
	}

	/**
	 * Mirrors setNextFocus in the backward direction.
	 */
	public boolean setPreviousFocus(Object o) {
		if ( o instanceof Control ) { // inside container
			Control c = (Control) o;
			if ( title != null ) {
				if (!title.setPreviousFocus(c)) {
					return setPreviousFocusInParent(this);
				}
				return true;
			}
			LoggingUtil.INSTANCE.warning("No such control in that area", this.getClass()); //$NON-NLS-1$
			return false;
	
		} else if ( o == null ) { // adjacent container
			if ( isTitleFocusable ) {
				reveal(0, titleHeight);
				viewer.layoutContent();

				title.setPreviousFocus(null);
				
				return true;
			} else {
				return setPreviousFocusInParent(this);
			}
		}

		return false;
	}
	
	
	// - - - -

	@Override
	protected void collectDiagnostics(Collection<String> diags) {
		// no model
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		// Does nothing while the widgets are disposed; the flag is not stored here.
		if ( title != null ) {
			title.setReadOnly(readOnly);
		}
	}

}
