/*
 * Draws a narrow strip beside a host control, on the host's parent. The strip shows the host's
 * state through its background, a border coloured by focus and enabled state, and, when the host
 * has focus and scrolls, a translucent slider marking the visible part of its lines. Listeners on
 * the host and its parent keep the strip in step with the host: paints and focus changes discard
 * the cached images and repaint the strip region, while moves and resizes only discard them. A
 * click inside the strip focuses the host and scrolls it to the matching position. Subclasses
 * supply the line counts through IControlHelperX and decide what counts as empty.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;

/**
 * Augments the interface a Control (e.g. a Text) to
 * include a line of pixels in the Editor to visually represent
 * some state of the specified visual component.
 */
public abstract class VisualCue implements PaintListener, DisposeListener {
        
    // Default size of the visual cue, in pixels
    public static final int DEFAULT_WIDTH = 5;
    public static final int DEFAULT_HEIGHT = 20;
    public static final int HYADES_BORDER = 1;      // pixel width of horizontal edge of the rect. used
    public static final int HYADES_BORDER2 = 2;     // pixel width of horizontal edge of the rect. used
    
    /**
     * Control the cue is drawn beside; all geometry is taken from its bounds, relative to its
     * parent.
     */
    Control m_hostControl;
    ScrollBar m_vertScrollBar = null;
    /**
     * Height and y position of the slider inside the cue image, set by getSliderImage and read by
     * paintForeground.
     */
    int m_sliderSize, m_sliderOffset;
    /**
     * Cached cue image, built lazily by getCueImage and released by resetImage whenever state,
     * size or position changes.
     */
    Image m_cueImage = null;
    Image m_sliderImage = null;
    boolean m_visible = true;
    boolean m_doTransparency = true;
    /**
     * Reentrancy guard for updateCue, because the synchronous parent update it triggers can fire
     * the host paint listener again.
     */
    private boolean updateCueInProgress = false;
    
    /**
     * Supplies line counts and scrolling for the slider and for click handling.
     */
    IControlHelperX m_controlHelper = null;
    
	/**
	 * Any repaint of the host itself discards the cue images and repaints the cue region on the
	 * parent.
	 */
	class ControlPaintListener implements PaintListener {	
		public void paintControl(PaintEvent e) {
			updateCue(true);
		}
	}
   

    /**
     * Listens on the parent, so event coordinates share the parent's space with getCueRect.
     */
    class CueMouseListener extends MouseTrackAdapter implements MouseListener {
    	/**
    	 * Non-null exactly while the hand cursor is set on the parent.
    	 */
    	Cursor m_cursorHand = null;
    	/**
    	 * Counts 0, 1 or 2: one for a press inside the cue and one more for a release inside it.
    	 */
    	int m_clicks;
    	
        public void mouseEnter(MouseEvent e) {
        	mouseHover(e);
        }
    	
        /**
         * Shows the hand only when a slider is drawn, since only then does clicking scroll; the
         * null check avoids setting the cursor again on each hover.
         */
        private void handsOn(MouseEvent e){
            if (m_sliderImage == null)
            	return;
            if (m_cursorHand != null)
            	return;
            // TODO: possible danger here if the hosted control is disposed while we're in the middle of mouse operations
            m_cursorHand = getHostControl().getDisplay().getSystemCursor(SWT.CURSOR_HAND);
            ((Composite)e.widget).setCursor(m_cursorHand);
        }

        public void mouseExit(MouseEvent trackevent) {
        	// Leaving the parent cancels a pending press, so a release after re-entering does not
        	// count as a click.
        	m_clicks = 0;
            handsOff(trackevent);
        }
        public void mouseDoubleClick(MouseEvent trackevent) {
        	
        }
        public void mouseDown(MouseEvent event) {
        	// Resets the count on every press, so a press outside the cue can never finish a
        	// click.
        	m_clicks = mouseInCue(event.x, event.y) ? 1 : 0;
        }
        public void mouseUp(MouseEvent event) {
        	// a click counts only if both mouse down and mouse up happen inside the cue
        	m_clicks += mouseInCue(event.x, event.y) ? 1 : 0;
        	
        	// Two means both press and release fell inside the cue; focus is forced first so the
        	// slider logic, which needs focus, applies.
        	if (m_clicks == 2){
        		if (!m_hostControl.isFocusControl()){
        			m_hostControl.forceFocus();
        		}
        		mouseClicked(event);
        	}
        	m_clicks = 0;
        }

        /**
         * Toggles the hand cursor as the pointer crosses the cue's edge.
         */
        public void mouseHover(MouseEvent trackevent) {
        	if (mouseInCue(trackevent.x, trackevent.y)){
        		handsOn(trackevent);
        	} else {
            	handsOff(trackevent);        		
        	}
        }
        /**
         * Restores the parent's default cursor; the system cursor is not disposed here because the
         * display owns it.
         */
        private void handsOff(MouseEvent e){
            if (m_cursorHand == null)
            	return;
            m_cursorHand = null;
            ((Composite)e.widget).setCursor(null);
        }

        /**
         * Tests a point in parent coordinates against the cue rectangle.
         */
        boolean mouseInCue(int x, int y){
        	Rectangle cueRect = getCueRect();
        	return cueRect.contains(x, y);
        }


    }
    
	VisualCueHostFocusListener m_hostFocusListener = null;
	VisualCueHostControlListener m_hostControlListener = null;
	ControlPaintListener m_controlPaintListener = null;    
	CueMouseListener m_cueMouseListener = null;

	/**
	 * Returns a single shared instance, so the same object passed to add and remove listener calls
	 * is the one registered.
	 */
	public CueMouseListener getCueMouseListener() {
		if (m_cueMouseListener == null){
			m_cueMouseListener = new CueMouseListener();
		}
		return m_cueMouseListener;
	}

	public ControlPaintListener getControlPaintListener() {
		if (m_controlPaintListener == null){
			m_controlPaintListener = new ControlPaintListener();
		}
		return m_controlPaintListener;
	}
    
    public VisualCue(Control host){
    	super();
    	// The helper is fetched before hooking, since painting and clicks use it.
    	m_controlHelper = getControlHelper();
    	setHostControl(host);
    }
    public VisualCue(Control host, boolean visible){
    	this(host);
    	setVisible(visible);
    }
    
    protected abstract IControlHelperX getControlHelper();
    protected Control getHostControl(){ return m_hostControl; }
    /**
     * Replaces the host: listeners leave the old control and its cached images are freed before
     * the new control is hooked.
     */
    public void setHostControl(Control hostControl){
    	if (m_hostControl != null){
    		hookHostControl(false); // unhook the old control 
        	resetImage();
    	}
    	m_hostControl = hostControl;
    	// With no usable host the cue stays unhooked and nothing is drawn.
    	if ((m_hostControl == null) || (m_hostControl.isDisposed()))
    		return;
    	m_vertScrollBar = getVerticalScrollBar();
    	adjustParentLayout();
    	hookHostControl(true); // hook the new control
    }
    
	/**
	 * Ensures a grid-laid-out host is indented at least DEFAULT_WIDTH + HYADES_BORDER2 = 7 pixels,
	 * leaving room on the parent for the strip.
	 */
	protected void adjustParentLayout(){
		Object layoutData = m_hostControl.getLayoutData();
		if (layoutData instanceof GridData){
			GridData gd = (GridData)layoutData;
			if (gd.horizontalIndent < (DEFAULT_WIDTH+HYADES_BORDER2))
				gd.horizontalIndent = (DEFAULT_WIDTH+HYADES_BORDER2);
		}		
	}
    protected ScrollBar getVerticalScrollBar(){
    	if ((m_hostControl == null) || (m_hostControl.isDisposed()))
    		return null;
    	if (m_hostControl instanceof Scrollable){
    		return ((Scrollable)m_hostControl).getVerticalBar();
    	} else {
    		return null;
    	}
    }
    /**
     * Adds or removes the same listener set; hook=false undoes hook=true exactly.
     */
    private void hookHostControl(boolean hook){
    	if ((m_hostControl == null) || (m_hostControl.isDisposed()))
    		return;
    	if (hook) {
    		m_hostControl.addPaintListener(getControlPaintListener());
        	// The cue is painted by the parent's paint listener, because it lies outside the
        	// host's bounds.
        	m_hostControl.getParent().addPaintListener(this);
    		m_hostControl.addFocusListener(getHostFocusListener());
    		m_hostControl.addControlListener(getHostControlListener());
    		m_hostControl.addDisposeListener(this);
    		// Mouse handling goes on the parent for the same reason: clicks on the strip reach the
    		// parent, not the host.
    		m_hostControl.getParent().addMouseListener(getCueMouseListener());
    		m_hostControl.getParent().addMouseTrackListener(getCueMouseListener());
    	} else {
    		m_hostControl.getParent().removeMouseTrackListener(getCueMouseListener());
    		m_hostControl.getParent().removeMouseListener(getCueMouseListener());
    		m_hostControl.removeDisposeListener(this);
    		m_hostControl.getParent().removePaintListener(this);
    		m_hostControl.removeFocusListener(getHostFocusListener());
    		m_hostControl.removeControlListener(getHostControlListener());
    		m_hostControl.removePaintListener(getControlPaintListener());
    	}	
    }
    
	public void paintControl(PaintEvent e) {
		if ( isVisible() ) {
			doDraw(e);
		}
	}
    /**
     * Rebuilds the layers on the cached image on every paint: background, then border, then slider
     * on top, then the optional transparency step, and finally copies the result onto the parent's
     * GC.
     */
    protected synchronized void doDraw(PaintEvent e){
    	// first, prepare the basic image parts of the cue (e.g. background)
    	getCueImage();  // initializes...
		paintBackround();
		paintBorder();		
		paintForeground();
		if (m_doTransparency){
			applyTransparency();
		}
		applyImage(e.gc);
	}
    
    /**
     * Hook for subclasses; empty by default, so transparency is a no-op unless overridden.
     */
    protected void applyTransparency(){
    }
    protected void paintBorder(){
		boolean hasFocus = getHostControl().isFocusControl();
		boolean isEnabled = getHostControl().isEnabled();
        // Disabled hosts get the highlight shadow, focused hosts the dark shadow, all others the
        // normal shadow.
        Color color = (!isEnabled) ? Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW) :
        	(hasFocus ? Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW) :
        		Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

        GC gc = new GC(m_cueImage);
		gc.setForeground(color);
		int[] poly = getFramePolygon();
		if (poly != null){
			gc.drawPolygon(poly);
		} else {
			Rectangle rect = m_cueImage.getBounds();
			// SWT's drawRectangle covers width + 1 by height + 1 pixels, so each size is shrunk by
			// one to keep the frame inside the image.
			rect.width--;
			rect.height--;
			gc.drawRectangle(rect);
		}
		gc.dispose();
    	
    }
   
	protected int[] getFramePolygon(){
		return null;
	}
    /**
     * Draws the finished image onto the parent at the cue location, for example at (13, 8) for a
     * host at (20, 10).
     */
    protected void applyImage(GC gc){
		Point cueLocation = getCueLocation();
		gc.drawImage(m_cueImage, cueLocation.x, cueLocation.y);
	}
    protected void paintForeground(){
    	// Without a usable vertical scroll bar no slider is drawn.
    	if (m_vertScrollBar == null || !m_vertScrollBar.getEnabled() || !m_vertScrollBar.getVisible())
    		return;
    	getSliderImage();
    	if (m_sliderImage == null)
    		return;
    	// The slider is drawn at m_sliderOffset from the top, over whatever the background and
    	// border left.
    	GC gc = new GC(getCueImage());
    	gc.drawImage(m_sliderImage, 0, m_sliderOffset);
    	gc.dispose();
    }
    
	/**
	 * When the info.color.used property is off, nothing is drawn here and the image keeps the
	 * parent-colour fill from getCueImage.
	 */
	protected void paintBackround(){
		boolean hasText = !isEmpty();

		GC gc = new GC(getCueImage());
		if (LoadTestEditorPlugin.getBooleanProp("info.color.used")){
			boolean enabled = getHostControl().isEnabled();
			Color colorf = enabled ?
				LoadTestEditorPlugin.getColor("info.color.bg") : 
				getHostControl().getParent().getBackground();
			Rectangle imageRect = getCueImage().getBounds();
		    // With content, the fill is a left-to-right gradient from the info colour to the light
		    // shadow; an empty host gets a flat fill.
		    if (hasText) {
		        gc.setForeground(colorf);
		        gc.setBackground(getHostControl().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		        gc.fillGradientRectangle(0, 0, imageRect.width, imageRect.height, false);
		    } else {
		        gc.setBackground(colorf);
		        gc.fillRectangle(imageRect);
		    }
		}
		gc.dispose();
	}
	
    protected abstract boolean isEmpty();

	protected Color getDefaultColor(){
		return getHostControl().getParent().getBackground();
	}

    /**
     * Updates the visual representation of this cue.
     * Any state changes should occur before this method is called. 
     * @param changed Set to true if a state change is confirmed. 
     */
    public void updateCue(boolean changed) {
    	// A nested call made while redrawing is dropped, which stops recursion through the host
    	// paint listener.
    	if (updateCueInProgress)
    		return;   		
    	updateCueInProgress = true;
    	try {
	    	if (changed){
	            // Freeing the images forces the next paint to rebuild them from the current state.
	            resetImage();
	        }
	    	// refresh visual representation, if enabled
	    	if ( isVisible() ) {
	    		Rectangle rect = getCueSize();
	    		// Only the cue's strip of the parent is invalidated.
	    		getHostControl().getParent().redraw(rect.x, rect.y, rect.width, rect.height, false);
	    		// update() paints the invalidated area at once instead of waiting for the event
	    		// loop.
	    		getHostControl().getParent().update();
	    	}
    	} finally {
    		updateCueInProgress = false;
    	}
	}

	protected VisualCueHostFocusListener getHostFocusListener(){
		if (m_hostFocusListener == null){
			m_hostFocusListener = new VisualCueHostFocusListener();
		}
		return m_hostFocusListener;
	}

    /**
     * Focus changes alter the border colour and whether a slider is shown, so both repaint the
     * cue.
     */
    class VisualCueHostFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {
			updateCue(true);
		}
		public void focusLost(FocusEvent e) {
		    updateCue(true);
		}
    }

	/**
	 * Returns the cue area in parent coordinates: DEFAULT_WIDTH wide and the host's height plus 4.
	 * A 30-pixel-high host at (20, 10) yields x 13, y 8, width 5, height 34.
	 */
	protected Rectangle getCueSize(){
		Rectangle rect = getHostControl().getBounds();
		Point pt = getCueLocation();
		rect.width = DEFAULT_WIDTH; 
		rect.height += (HYADES_BORDER2 * 2);
		rect.x = pt.x;
		rect.y = pt.y;
        return rect;
	}
	
	protected Point getCueLocation(){
		Point pt = getHostControl().getLocation();
		// Places the strip 5 + 2 = 7 pixels left of the host and 2 pixels above it, so it
		// overhangs the host by 2 at top and bottom.
		pt.x = pt.x - DEFAULT_WIDTH - (HYADES_BORDER * 2);
		pt.y -= HYADES_BORDER2; 
		return pt;
	}
	
	protected VisualCueHostControlListener getHostControlListener(){
		if (m_hostControlListener == null){
			m_hostControlListener = new VisualCueHostControlListener();
		}
		return m_hostControlListener;
	}

    /**
     * Moving or resizing changes the cue geometry, so only the cached images are discarded; the
     * next paint rebuilds them.
     */
    class VisualCueHostControlListener implements ControlListener {
		public void controlMoved(ControlEvent e) {
			resetImage();
		}
		public void controlResized(ControlEvent e) {
			resetImage();
		}
    }
	
    /**
     * Returns the slider image (if any).
     * Test editor specific: only returns a non-null image if the editor has focus and needs to show a "vertical slider" visible.
     *   
     */
    protected Image getSliderImage() {
	    // Builds the slider only while the host has focus; once built it stays cached until
	    // resetImage.
	    if ( m_sliderImage == null && getHostControl().isFocusControl()) {
	    	try {
				int totalLines = m_controlHelper.getTotalLines();
				int visibleLines = m_controlHelper.getVisibleLines();
				int line1 = m_controlHelper.getTopLineIndex();
				
				// When all lines fit, null is returned without caching, so the check is repeated
				// on each paint.
				if (totalLines <= visibleLines){
					return null;
				} else {
					Rectangle rect = getCueSize();
					m_sliderSize = Math.round( (visibleLines*rect.height)/totalLines);
					m_sliderOffset = Math.round( (rect.height*line1)/totalLines);
					
	
					// With 1000 total lines the size is 680/1000 = 0, so it becomes 4 and the
					// offset moves up by 4, clamped at 0.
					if (m_sliderSize < 4) { // alter slider size here to ensure its visibility, to make it a little separate from the general background
						m_sliderOffset = Math.max(0, m_sliderOffset - Math.abs(m_sliderSize - 4));
						m_sliderSize = 4;
					}
					m_sliderImage = new Image(Display.getCurrent(), rect.width, m_sliderSize);
					// The first image only supplies the depth and palette for a fresh ImageData
					// that carries a global alpha of 96 out of 255, making the slider translucent.
					ImageData imageData = m_sliderImage.getImageData();
					m_sliderImage.dispose();
					imageData = new ImageData(imageData.width, imageData.height, imageData.depth, imageData.palette);
					imageData.alpha = 96;
					m_sliderImage = new Image(Display.getCurrent(), imageData);
					// fill the image with the list selection color
					GC gc = new GC(m_sliderImage);
                    gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    gc.fillRectangle(0,0,rect.width, m_sliderSize);
                    gc.dispose();
				}
			} catch (Throwable t) {
				// Any failure while building the slider is printed, and whatever slider image
				// exists, possibly null, is returned.
				System.err.println(t);
			}
	    }
	    return m_sliderImage;	    	
    }
    /**
     * Creates the cue image at getCueSize dimensions, pre-filled with the parent background so
     * unpainted areas blend in.
     */
    protected Image getCueImage(){
    	if (m_cueImage == null){
    		Rectangle rect = getCueSize();
            m_cueImage = new Image(Display.getCurrent(), rect.width, rect.height);
            GC gc = new GC(m_cueImage);
            gc.setBackground(getDefaultColor());
            gc.fillRectangle(0, 0, rect.width, rect.height);
            gc.dispose();
    	} 
    	return m_cueImage;
    }
    /**
     * Releases both cached images; safe to call repeatedly because each is nulled after dispose.
     */
    private void resetImage() {
        if (m_cueImage != null) {
            m_cueImage.dispose();
            m_cueImage = null;
        }
        if (m_sliderImage != null) {
            m_sliderImage.dispose();
            m_sliderImage = null;
        }
    }

    // ----------------------------------------------------------------------------------------
    //                                                              Public utilities 
    // ----------------------------------------------------------------------------------------

    public interface IControlHelperX {
    	/**
    	 * Line counts used to size and position the slider, in the same units as getTopLineIndex.
    	 */
    	int getVisibleLines();
    	int getTotalLines();
    	int getTopLineIndex();
    	void scrollToOffset(int yOffset);
    }
	/**
	 * Visibility gates painting and redraws only; listeners stay hooked.
	 */
	public boolean isVisible() { return m_visible; }
	public void setVisible(boolean visible) { m_visible = visible; }
    
    /**
     * Unhooks every listener and frees both images; the cue does nothing further until a new host
     * is set.
     */
    public void dispose() {
    	hookHostControl(false);
    	resetImage();
    }

	/**
	 * Disposal of the host tears the cue down with it.
	 */
	public void widgetDisposed(DisposeEvent e) {
		dispose();
	}
    
    // ------------------------------------------------------------------------
    //                          Mouse Handling
    // ------------------------------------------------------------------------

	protected void mouseClicked(MouseEvent event) {
		// Maps the click's height within the cue to the same proportion of the total lines. A
		// click at y 25 on a cue at y 8, 34 high, with 100 lines gives 17, then 100 * 17 / 34 =
		// 50.
		Rectangle rect = getCueRect();
		int offset = (event.y - rect.y);
		int totalSize = this.m_controlHelper.getTotalLines();
		offset = (totalSize * offset)/rect.height;
		this.m_controlHelper.scrollToOffset(offset);
	}
	/**
	 * Same rectangle as getCueSize, in parent coordinates, used for hit testing.
	 */
	protected Rectangle getCueRect() {
		Point pt = getCueLocation();
		Rectangle rect = getCueSize();
		rect.x = pt.x;
		rect.y = pt.y;
		return rect;
	}

}
