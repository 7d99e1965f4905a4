/*
 * Shows a borderless, always-on-top window whose canvas is cut out of the shell region, so the
 * screen underneath shows through until capture() copies those pixels into a backing image. After
 * a capture the region is removed, the canvas paints a window (subImage) of that image, and
 * Scribbler draws pen strokes, ovals or rounded rectangles into it. Resize handles and a mover
 * change the shell bounds, and the canvas resize listener calls resizeImage, which grows the
 * backing image through calcSize so earlier pixels stay in place. initialize must run before open
 * to apply saved settings, and open must run before any capture, query or saveSettings call.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.capture;

import java.io.IOException;
import java.io.InputStream;

import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ScreenCaptureWindow
{
	
	/**
	 * Keys for the IMemento read by initialize and written by saveSettings; renaming one makes
	 * stored values unreadable, so getInteger falls back to the defaults.
	 */
	private static final String PREF_SIZE_HEIGHT = "SIZE_HEIGHT"; //$NON-NLS-1$
	private static final String PREF_SIZE_WIDTH = "SIZE_WIDTH"; //$NON-NLS-1$
	private static final String PREF_LOCATION_Y = "LOCATION_Y"; //$NON-NLS-1$
	private static final String PREF_LOCATION_X = "LOCATION_X"; //$NON-NLS-1$
	private static final String PREF_DRAW_COLOR = "DRAW_COLOR"; //$NON-NLS-1$
	private static final String PREF_DRAW_STYLE = "DRAW_STYLE"; //$NON-NLS-1$

	/**
	 * Drawing styles tested by Scribbler and setDrawingStyle; any other value sets no canvas
	 * cursor and draws nothing, since neither switch has a default branch.
	 */
	static final int DRAW_PEN = 0;
	static final int DRAW_OVAL = 1;
	static final int DRAW_RECTANGLE = 2;

	/**
	 * Default size used when no size was saved; a location of -1,-1 means no saved location, and
	 * fixBounds then centers the window.
	 */
	private static final int DEFAULT_WIDTH = 600;
	private static final int DEFAULT_HEIGHT = 400;
	/**
	 * Lower bound for a handle's preferred width and height in ResizeHandle.computeSize.
	 */
	private static final int BORDER_MIN_SIZE = 10;

	// resize handle directions
	private static final int N = 0;
	/**
	 * Direction ids pick the handle image in getImage, the tracker flags in getTrackerStyle, the
	 * edges moved in WindowSizer, and the growth side in resizeImage.
	 */
	private static final int E = 1;
	private static final int S = 2;
	private static final int W = 3;
	private static final int NW = 4;
	private static final int NE = 5;
	private static final int SE = 6;
	private static final int SW = 7;

	/**
	 * Stroke width for both GCs, and the margin redrawBoundingBox adds on each side so a thick
	 * stroke is fully repainted.
	 */
	private static final int LINE_WIDTH = 3;
	/**
	 * On Mac and Linux, moving and resizing go through a Tracker; Mac also hides the shell during
	 * the pixel copy and uses the shell itself as the size container, and Linux rebuilds the shell
	 * on each resize.
	 */
	private static boolean fgIsMac = "carbon".equals(SWT.getPlatform()); //$NON-NLS-1$
	private static boolean fgIsLinux = "gtk".equals(SWT.getPlatform()); //$NON-NLS-1$

	// the capture window
	private Shell fShell;
	// the capture canvas
	private Canvas fCanvas;
	/**
	 * Set in create, so it is null until open has been called.
	 */
	private Display fDisplay;
	// the captured image
	private Image fBiggerImage;
	/**
	 * The part of fBiggerImage shown on the canvas, in image coordinates: canvas point (cx, cy) is
	 * image point (cx + x, cy + y), which is how Scribbler maps mouse positions.
	 */
	private Rectangle subImage = new Rectangle(0, 0, 0, 0);
	// the canvas container
	private Composite fCanvasContainer;
	// the current drawing color (default is red)
	private int fDrawingColor = 3;
	/**
	 * Location -1,-1 means no saved position; initialize and the Linux resize path replace this,
	 * and create passes it through fixBounds.
	 */
	private Rectangle fInitialBounds = new Rectangle(-1, -1, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	
	private int fDrawingStyle = DRAW_PEN;
	/**
	 * Created from a bundled icon in create and released in dispose.
	 */
	private Cursor fPenCursor;
	private Shell fParentShell;
	
	/**
	 * Direction of the last handle pressed; WindowSizer moves edges by it and resizeImage reads it
	 * to decide on which side the image grows, and it keeps its value after the drag ends.
	 */
	private int fLastDirection;
	
	/**
	 * Component used to resize this dialog.
	 */
	class ResizeHandle extends Canvas 
	{
		private Image fImage;
		private int fDirection;
		/**
		 * Each handle loads its own image, sized to it, and takes the system cursor given by
		 * style.
		 */
		ResizeHandle(Composite parent, int direction, GridData gridData, int style) {
			super(parent, SWT.NONE);
			fDirection = direction;
			fImage = getImage(direction);
			setLayoutData(gridData);
			setCursor(fDisplay.getSystemCursor(style));
			setSize(fImage.getBounds().width, fImage.getBounds().height);
			addListener(SWT.Paint, new Listener() {
				public void handleEvent(Event event) {
					onPaint(event.gc);
				}
			});

			// The image comes from createImage, so the handle owns it and must release it when
			// disposed.
			addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event event) {
					fImage.dispose();
				}
			});

			// Each handle gets its own WindowSizer, so anchor and start bounds are not shared
			// between handles.
			WindowSizer windowSizer = new WindowSizer();
			addListener(SWT.MouseDown, windowSizer);
			addListener(SWT.MouseUp, windowSizer);			
		}
		
		int getDirection()
		{
			return fDirection;
		}

		/**
		 * Nothing is drawn while the handle has zero width or height.
		 */
		protected void onPaint(GC gc) {
			Point e = getSize();
			if (e.x > 0 && e.y > 0)
				gc.drawImage(fImage, 0, 0);
		}

		/**
		 * Explicit hints are kept; for a default hint the image size is used, but never less than
		 * BORDER_MIN_SIZE, so an 8-pixel image still reports 10.
		 */
		public Point computeSize(int wHint, int hHint, boolean changed) {
			if (wHint == SWT.DEFAULT)
				wHint = Math.max(fImage.getBounds().width, BORDER_MIN_SIZE);

			if (hHint == SWT.DEFAULT)
				hHint = Math.max(fImage.getBounds().height, BORDER_MIN_SIZE);

			return new Point(wHint, hHint);
		}
	}

	/**
	 * The listener that allows the user to draw into the dialog
	 */
	class Scribbler implements Listener
	{
		/**
		 * Anchor is the mouse-down point used as one corner of ovals and rectangles; last is the
		 * previous move point, the start of the next pen segment and the corner of the preview to
		 * erase.
		 */
		int fAnchorX, fAnchorY, fLastX, fLastY;
		GC fImageGC;
		GC fCanvasGC;
		
		public void handleEvent(Event e) {

			switch (e.type) 
			{
			// Two GCs are opened per press: the image GC makes lasting marks in fBiggerImage, and
			// the canvas GC draws only the shape preview; MouseMove is listened to only between
			// press and release.
			case SWT.MouseDown :
					
				Color color = fDisplay.getSystemColor(fDrawingColor);
				
				fImageGC = new GC(fBiggerImage);
				fImageGC.setForeground(color);
				fImageGC.setAntialias(SWT.ON);
				fImageGC.setLineWidth(LINE_WIDTH);
				
				fCanvasGC = new GC(fCanvas);
				fCanvasGC.setForeground(color);
				fCanvasGC.setAntialias(SWT.ON);
				fCanvasGC.setLineWidth(LINE_WIDTH);
				fCanvas.addListener(SWT.MouseMove, this);
			
				fAnchorX = fLastX = e.x;
				fAnchorY = fLastY = e.y;
				break;

			// The final pen segment or shape is written into the image in image coordinates
			// (canvas point plus subImage offset), and its box is then repainted from the image.
			case SWT.MouseUp :
				fCanvas.removeListener(SWT.MouseMove, this);
				
				if (fImageGC != null && !fImageGC.isDisposed())
				{
					switch(fDrawingStyle)
					{
						case DRAW_PEN :
							fImageGC.drawLine(fLastX + subImage.x, fLastY + subImage.y, e.x + subImage.x, e.y + subImage.y);
							redrawBoundingBox(fLastX, fLastY, e.x, e.y, LINE_WIDTH);
						break;

						case DRAW_OVAL :
							drawOval(fImageGC, fAnchorX + subImage.x, fAnchorY + subImage.y, e.x + subImage.x, e.y + subImage.y);
							redrawBoundingBox(fAnchorX, fAnchorY, e.x, e.y, LINE_WIDTH);
						break;

						case DRAW_RECTANGLE :
							drawRoundRectangle(fImageGC, fAnchorX + subImage.x, fAnchorY + subImage.y, e.x + subImage.x, e.y + subImage.y, 12, 12);
							redrawBoundingBox(fAnchorX, fAnchorY, e.x, e.y, LINE_WIDTH);
						break;
					}
					fImageGC.dispose();
				}
				
				// Both GCs are released on every release, so a new pair is made on the next press.
				if (fCanvasGC != null)
					fCanvasGC.dispose();
	
				// Focus goes back to the parent shell after each stroke.
				fParentShell.setFocus();
			
				break;

			case SWT.MouseMove :
				// Moves without the first button held are ignored.
				if ((e.stateMask & SWT.BUTTON1) == 0)
					break;

				switch(fDrawingStyle)
				{
					// A pen segment goes straight into the image and is shown by repainting its
					// box.
					case DRAW_PEN :
						fImageGC.drawLine(fLastX + subImage.x, fLastY + subImage.y, e.x + subImage.x, e.y + subImage.y);
						redrawBoundingBox(fLastX, fLastY, e.x, e.y, LINE_WIDTH);
					break;

					// The box of the previous preview is repainted from the image, erasing it,
					// before the new preview is drawn on the canvas only; the shape reaches the
					// image at mouse up.
					case DRAW_OVAL :
						redrawBoundingBox(fAnchorX, fAnchorY, fLastX, fLastY, LINE_WIDTH);
						drawOval(fCanvasGC, fAnchorX, fAnchorY, e.x, e.y);
					break;

					case DRAW_RECTANGLE :
						redrawBoundingBox(fAnchorX, fAnchorY, fLastX, fLastY, LINE_WIDTH);
						drawRoundRectangle(fCanvasGC, fAnchorX, fAnchorY, e.x, e.y, 12, 12);
					break;
				}
								
				fLastX = e.x;
				fLastY = e.y;
					
			break;
					
			}
		}
		
		/**
		 * Corners are normalized first, so a drag in any direction gives the same rounded
		 * rectangle.
		 */
		private void drawRoundRectangle(GC canvasGC, int x1, int y1, int x2, int y2, int arcWidth, int arcHeight)
		{
			Rectangle box = toBoundingBox(x1, y1, x2, y2);
			canvasGC.drawRoundRectangle(box.x, box.y, box.width, box.height, arcWidth, arcHeight);
		}

		private void drawOval(GC canvasGC, int x1, int y1, int x2, int y2)
		{
			Rectangle box = toBoundingBox(x1, y1, x2, y2);
			canvasGC.drawOval(box.x, box.y, box.width, box.height);
		}

		/**
		 * The box grows by lw on every side; for example box (10,20,30,40) with lw 3 repaints
		 * (7,17,36,46). update() paints at once, so the repaint cannot later wipe out a preview
		 * drawn right after it.
		 */
		private void redrawBoundingBox(int x1, int y1, int x2, int y2, int lw)
		{
			Rectangle boundingBox = toBoundingBox(x1, y1, x2, y2);
			Rectangle redrawBox = new Rectangle(boundingBox.x - lw, boundingBox.y - lw, boundingBox.width + (2*lw), boundingBox.height + (2*lw));
			fCanvas.redraw(redrawBox.x, redrawBox.y, redrawBox.width, redrawBox.height, false);
			fCanvas.update();
		}
		
		/**
		 * Orders the two corners and keeps at least 3 by 3; for example (50,10) and (20,40) give
		 * (20,10,30,30), and a click without a drag gives a 3 by 3 box.
		 */
		private Rectangle toBoundingBox(int x1, int y1, int x2, int y2)
		{
			int minX = Math.min(x1, x2);
			int minY = Math.min(y1, y2);
			int width = Math.max(x1, x2) - minX;
			int height = Math.max(y1, y2) - minY;
			return new Rectangle(minX, minY, Math.max(width, 3), Math.max(height, 3));
		}
	}
	/**
	 * A listener that moves the capture window
	 */
	class WindowMover implements Listener
	{

		/**
		 * Press point in widget coordinates; null when no drag is running, so stray moves do
		 * nothing.
		 */
		Point fOrigin;

		public void handleEvent(Event e) {

			switch (e.type) 
			{

			case SWT.MouseMove :
				if (fOrigin != null) 
				{
					// The point is mapped to the display and the press offset is subtracted, so
					// the grabbed spot stays under the pointer; for example origin (5,5) and
					// display point (300,200) put the shell at (295,195).
					Point p = fShell.getDisplay().map(fShell, null, e.x, e.y);
					fShell.setLocation(p.x - fOrigin.x, p.y - fOrigin.y);
				}
				break;

			case SWT.MouseDown :
				// Mac and Linux move the shell through a tracker
				if(fgIsMac || fgIsLinux)
				{
					Rectangle bounds = track(fShell, SWT.NONE);
					if (bounds != null)
						fShell.setLocation(bounds.x, bounds.y);

					break;
				}

				// Elsewhere the drag is done by hand: move and exit listeners stay on the pressed
				// widget until release or exit.
				fOrigin = new Point(e.x, e.y);
				
				((Control)e.widget).addListener(SWT.MouseMove, this);
				((Control)e.widget).addListener(SWT.MouseExit, this);
				break;

			case SWT.MouseUp :
			// Leaving the widget ends the drag as a release does.
			case SWT.MouseExit :
					
				fOrigin = null;
				((Control)e.widget).removeListener(SWT.MouseMove, this);
				((Control)e.widget).removeListener(SWT.MouseExit, this);
				
				fParentShell.setFocus();
				break;

			}

		}

	}
	
	/**
	 * Resizes the shell from one handle: on Mac and Linux through a tracker, elsewhere by
	 * recording an anchor and the start bounds on press and applying the pointer's offset on each
	 * move.
	 */
	class WindowSizer implements Listener
	{
		int fAnchorX; // Anchor point for resize
		int fAnchorY;
		
		Rectangle fShellBounds; // Bounds of the Shell
		Point fMinSize; // Minimum size of Shell
		
		/**
		 * Maps a direction to tracker flags, so the tracker moves only the matching edges; an
		 * unknown direction gets plain RESIZE.
		 */
		private int getTrackerStyle(int direction)
		{
			switch(direction)
			{
				case N :
					return SWT.UP | SWT.RESIZE;
				case E :
					return SWT.RIGHT | SWT.RESIZE;
				case S :
					return SWT.DOWN | SWT.RESIZE;
				case W :
					return SWT.LEFT | SWT.RESIZE;
				case NW :
					return SWT.LEFT | SWT.UP | SWT.RESIZE;
				case NE :
					return SWT.RIGHT | SWT.UP | SWT.RESIZE;
				case SW :
					return SWT.LEFT | SWT.DOWN | SWT.RESIZE;
				case SE :
					return SWT.RIGHT | SWT.DOWN | SWT.RESIZE;
				default:
					return SWT.RESIZE;
			}
			
		}

		public void handleEvent(Event e) {
			
			switch(e.type)
			{
			
			case SWT.MouseDown :
				// This listener is registered only on ResizeHandle instances, so the cast holds.
				fLastDirection = ((ResizeHandle)e.widget).getDirection();
				
				if (fgIsMac || fgIsLinux) 
				{
					if(e.widget instanceof Control)
					{
						// The tracker result goes to resize, which on Linux rebuilds the whole
						// window.
						Rectangle bounds = track(fShell, getTrackerStyle(fLastDirection));
						if (bounds != null)
							resize(bounds);
					}
					break;
				}

				// The anchor is kept in display coordinates, so offsets stay right while the
				// handle moves with the shell.
				Point p =((Control)e.widget).toDisplay(e.x, e.y);
				fAnchorX = p.x;
				fAnchorY = p.y;

				// Every move starts from these saved bounds rather than from the last result, so
				// offsets do not add up.
				fShellBounds = fShell.getBounds();
				fMinSize = fShell.getMinimumSize();
				
				if(e.widget instanceof Control)
					((Control)e.widget).addListener(SWT.MouseMove, this);
				break;

			case SWT.MouseUp :
				
				if(e.widget instanceof Control)
					((Control)e.widget).removeListener(SWT.MouseMove, this);
				
				fParentShell.setFocus();
				break;
			
				case SWT.MouseMove :
					if(e.widget instanceof Control)
					{
						// For example NW with start bounds (100,100,600,400) and pointer offset
						// (-20,+10) gives (80,110,620,390).
						p = ((Control)e.widget).toDisplay(e.x, e.y);
						int wDif = p.x - fAnchorX;
						int hDif = p.y - fAnchorY;
						Rectangle newBounds = new Rectangle(fShellBounds.x, fShellBounds.y, fShellBounds.width, fShellBounds.height);
						
						switch(fLastDirection)
						{
						case N : 
							newBounds.y += hDif;
							newBounds.height -= hDif;
							break;
						case E : 
							newBounds.width += wDif;
							break;
						case S : 
							newBounds.height += hDif;
							break;
						case W : 
							newBounds.x += wDif;
							newBounds.width -= wDif;
							break;
						case NW : 
							newBounds.x += wDif;
							newBounds.y += hDif;
							newBounds.width -= wDif;
							newBounds.height -= hDif;
							break;
						case NE :  
							newBounds.y += hDif;
							newBounds.width += wDif;							
							newBounds.height -= hDif;
							break;
						case SW :
							newBounds.x += wDif;
							newBounds.width -= wDif;							
							newBounds.height += hDif;
							break;
						case SE : 
							newBounds.width += wDif;							
							newBounds.height += hDif;
							break;
						}

						// Width and height are clamped to the shell minimum (48 by 48 from
						// create); x and y are not adjusted.
						if (newBounds.width < fMinSize.x)
							newBounds.width = fMinSize.x;
						
						if (newBounds.height < fMinSize.y)
							newBounds.height = fMinSize.y;

						fShell.setBounds(newBounds);
						
					}
					break;
			}

		}

	}
	
	/**
	 * The parent shell owns the capture shell and gets focus back after each mouse release.
	 */
	public ScreenCaptureWindow(Shell parentShell)
	{
		fParentShell = parentShell;
	}
	
	/**
	 * Only stored here; create reads fInitialBounds and fDrawingStyle, so this must run before
	 * open. A null memento or a missing key gives the defaults.
	 */
	void initialize(IMemento settings) 
	{
		setDrawingColor(getInteger(settings, PREF_DRAW_COLOR, 3));
		setDrawingStyle(getInteger(settings, PREF_DRAW_STYLE, DRAW_PEN));

		Rectangle bounds = new Rectangle(0, 0, 0, 0);
		bounds.x = getInteger(settings, PREF_LOCATION_X, -1);
		bounds.y = getInteger(settings, PREF_LOCATION_Y, -1);
		bounds.width = getInteger(settings, PREF_SIZE_WIDTH, DEFAULT_WIDTH);
		bounds.height = getInteger(settings, PREF_SIZE_HEIGHT, DEFAULT_HEIGHT);
		fInitialBounds = bounds;
	}

	/**
	 * Needs open to have run, since getShell is null before; style and color are always written,
	 * bounds only while the shell exists.
	 */
	void saveSettings(IMemento memento) 
	{
		memento.putInteger(PREF_DRAW_STYLE, fDrawingStyle);
		memento.putInteger(PREF_DRAW_COLOR, fDrawingColor);
		
		if(!getShell().isDisposed())
		{
			Rectangle capBounds = getShell().getBounds();
			memento.putInteger(PREF_LOCATION_X, capBounds.x);
			memento.putInteger(PREF_LOCATION_Y, capBounds.y);
			memento.putInteger(PREF_SIZE_WIDTH, capBounds.width);
			memento.putInteger(PREF_SIZE_HEIGHT, capBounds.height);
		}
	}
	
	/**
	 * Set the current drawing color
	 * 
	 * @param color color id as defined in {@link SWT}
	 */
	public void setDrawingColor(int color) 
	{
		fDrawingColor = color;
	}

	/**
	 * Returns the current drawing color
	 * 
	 * @return the current drawing color as defined in {@link SWT}
	 */
	public int getDrawingColor() 
	{
		return fDrawingColor;
	}
	
	/**
	 * Returns the current drawing style
	 * 
	 * @return the current drawing style as defined in {@link ScreenCaptureWindow}
	 */
	public int getDrawingStyle() 
	{
		return fDrawingStyle;
	}
	
	/**
	 * Before create the style is only stored, and create later sets the same cursor choice.
	 */
	public void setDrawingStyle(int drawingStyle) 
	{
		fDrawingStyle = drawingStyle;
	
		if (fCanvas == null || fCanvas.isDisposed())
			return;
	
		if (fDrawingStyle == DRAW_PEN)
 			fCanvas.setCursor(fPenCursor);
		else if (fDrawingStyle == DRAW_OVAL || fDrawingStyle == DRAW_RECTANGLE) 
			fCanvas.setCursor(fDisplay.getSystemCursor(SWT.CURSOR_CROSS));
	}
	
	/**
	 * Opens the screen capture dialog
	 */
	public void open() 
	{
		create();
		fShell.open();	
	}

	
	/**
	 * Disposes this dialog and its associated system resources.
	 */
	public void dispose() 
	{
		// Setting a null region disposes the current one through setRegion; the image is disposed
		// and the field nulled, but the shell is left for the caller to close.
		if (!fShell.isDisposed())
			setRegion(null);

   		clearCapture(null);
			
		fPenCursor.dispose();
	}
	
	/**
	 * Returns the capture dialog's top level {@link Shell}
	 * 
	 * @return the capture dialog's top level {@link Shell}
	 */
	public Shell getShell() 
	{
		return fShell;	
	}
	
	/**
	 * Resets the capture dialog by clearing out any captured image or drawn lines
	 *
	 */
	public void reset() 
	{
		// Drops the image and puts back the transparent cut-out.
		clearCapture(null);
		clearCapturedImage();
	}
	
	/**
	 * Returns the captured image data, cropped to fit the capture canvas
	 * <p>
	 * The image data returned represents a snapshot of the screen pixels at the time
	 * of the capture; a capture is performed first if there is none yet.
	 * 
	 * @return Image the image data of the screen capture
	 */
	public Image getCapturedImageCropped() 
	{
		// Returns a new image the caller must dispose. The subImage part is drawn into an image
		// the size of the canvas client area, scaled if the two sizes differ.
		if(fBiggerImage == null)
			capture();
					
		Rectangle cBounds = fCanvas.getClientArea();
		Image croppedImage = new Image(fDisplay, cBounds.width, cBounds.height);				
		
		GC gc = new GC(croppedImage);
		gc.drawImage(fBiggerImage, subImage.x, subImage.y, subImage.width, subImage.height, 0, 0, cBounds.width, cBounds.height);
		gc.dispose();
				
		return croppedImage;
	}
	
	/**
	 * Returns the size of the canvas on the capture dialog
	 * 
	 * @return Point the canvas size
	 */
	public Point getCapturedSize() 
	{
		// Size of the canvas client area, which may differ from subImage if it was not updated
		// after a resize.
		Rectangle cBounds = fCanvas.getClientArea();
		return new Point(cBounds.width ,cBounds.height);
	}
	
	/**
	 * Performs the actual image capture
	 *
	 */
	public void capture()
	{
		// The transparent region is restored first, so the copy sees the screen behind the canvas
		// rather than the old capture.
		clearCapturedImage();
		
		if(fgIsMac)
			fShell.setVisible(false);

		internalCapture();
		
		if(fgIsMac)
			fShell.setVisible(true);

		// After the copy the region is dropped, so the canvas shows the image, and the dark green
		// frame marks the captured state against the gray of the empty one.
		setRegion(null);
		fCanvasContainer.setBackground(fDisplay.getSystemColor(SWT.COLOR_DARK_GREEN));
		fShell.update();

		// For the first application-modal shell that overlaps, the capture shell moves to (0,0)
		// and, if wider than the modal shell's x, is narrowed to it; for example width 600 and
		// modal x 400 give (0,0,400,height).
		Shell[] shells = fShell.getDisplay().getShells();
		Rectangle capBounds = fShell.getBounds();
		
		for (int i = 0; i < shells.length; i++)
		{
			Shell shell = shells[i];
			
			if((shell.getStyle() & SWT.APPLICATION_MODAL) != 0)
			{
				Rectangle modalShellBounds = shell.getBounds();
				
				if(capBounds.intersects(modalShellBounds))
				{
					Rectangle safeBounds = new Rectangle(0,0, capBounds.width, capBounds.height);
					
					if(capBounds.width > modalShellBounds.x)
						safeBounds.width = modalShellBounds.x;

					fShell.setBounds(safeBounds);
					
					break;
				}
			}
		}
		
	}
	
	/**
	 * Called only on Linux after the shell has been recreated by a resize
	 *
	 */
	protected void recreateHook()
	{		
	}
	
	/**
	 * Creates and sets up the dialog
	 */
	private void create()
	{
		fDisplay = PlatformUI.getWorkbench().getDisplay();
		// No trim, so the handles and border drawn here are the only frame.
		fShell = new Shell(fParentShell, SWT.NO_TRIM | SWT.ON_TOP);
		fShell.setMinimumSize(48, 48);
		
		fShell.addTraverseListener(new TraverseListener(){
			public void keyTraversed(TraverseEvent e) {
				// keep the window open when escape is pressed
				if (e.detail == SWT.TRAVERSE_ESCAPE)
					e.doit = false;
			}
		
		});
		
		Composite sizeContainer = null;
		
		// Mac lays the handles directly on the shell; other platforms fill the shell with a
		// bordered composite.
		if(fgIsMac)
			sizeContainer = fShell;
		else 
		{
			fShell.setLayout(new FillLayout());
			sizeContainer = new Composite(fShell, SWT.BORDER);
		}

		sizeContainer.setCursor(fDisplay.getSystemCursor(fgIsMac ? SWT.CURSOR_HAND : SWT.CURSOR_SIZEALL));
		
		// Three columns: the grid places children in creation order, so the E handle must be
		// created after the canvas container to sit right of it, and the bottom row after both.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		sizeContainer.setLayout(layout);

		// Presses on the frame move the window; the canvas has its own listeners, so presses there
		// draw.
		Listener windowMover = new WindowMover();
		sizeContainer.addListener(SWT.MouseDown, windowMover);
		sizeContainer.addListener(SWT.MouseUp, windowMover);

		// top-left resize handle
	 	new ResizeHandle(sizeContainer, NW, new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false), SWT.CURSOR_SIZENW);

		// top-middle resize handle
	 	new ResizeHandle(sizeContainer, N, new GridData(SWT.CENTER, SWT.BEGINNING, false, false), SWT.CURSOR_SIZEN);

		// top-right resize handle
	 	new ResizeHandle(sizeContainer, NE, new GridData(SWT.END, SWT.BEGINNING, false, false), SWT.CURSOR_SIZENE);

	 	// left-middle resize handle		 
	 	new ResizeHandle(sizeContainer, W, new GridData(SWT.BEGINNING, SWT.CENTER, false, true), SWT.CURSOR_SIZEW); 
	 	
		// One-pixel margins let the container background show as a thin frame around the canvas.
		layout = new GridLayout(1, false);
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		fCanvasContainer = new Composite(sizeContainer, SWT.NONE);
		fCanvasContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true ,true));
		fCanvasContainer.setLayout(layout);
		fCanvasContainer.setCursor(fDisplay.getSystemCursor(SWT.CURSOR_SIZEALL));
		
		fCanvas = new Canvas(fCanvasContainer, SWT.NONE);
		fCanvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true ,true));

		InputStream sourceStream = getClass().getResourceAsStream("/icons/pointer/cursr_pen.gif"); //$NON-NLS-1$
		ImageData source;
		try {
			// The stream is closed in finally whether or not decoding succeeds.
			source = new ImageData(sourceStream);
		} finally {
			if (sourceStream != null) {
				try {
					sourceStream.close();
				} catch (IOException e) {
					// nothing more to release
				}
			}
		}
						
		// Hotspot at (8,20) inside the cursor image.
		fPenCursor = new Cursor(fDisplay, source , 8, 20);
		
		if (fDrawingStyle == DRAW_PEN)
 			fCanvas.setCursor(fPenCursor);
		else if (fDrawingStyle == DRAW_OVAL || fDrawingStyle == DRAW_RECTANGLE) 
			fCanvas.setCursor(fDisplay.getSystemCursor(SWT.CURSOR_CROSS));

		fCanvas.addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent ev) 
			{
				// Draws the visible window of the image at 1:1 scale at the canvas origin.
				if(fBiggerImage != null)
				    ev.gc.drawImage(fBiggerImage, subImage.x, subImage.y, subImage.width, subImage.height, 0, 0, subImage.width, subImage.height);
			}
		});
		
		fCanvas.addControlListener(new ControlAdapter()
   			{
   				
   				public void controlResized(ControlEvent e) 
   				{
   					// With no capture only the transparent cut-out follows the new canvas size;
   					// with one, the image is grown or shifted.
   					if(fBiggerImage == null)
   					{
   						// clear only region
   						updateRegion();
   					}else
   						resizeImage();
   				}
   				
   			});
		
	 	// middle-right resize handle		 
	 	new ResizeHandle(sizeContainer, E, new GridData(SWT.END, SWT.CENTER, false, true), SWT.CURSOR_SIZEE); 

		// bottom-left resize handle
	 	new ResizeHandle(sizeContainer, SW, new GridData(SWT.BEGINNING, SWT.END, false, false),SWT.CURSOR_SIZESW);

		// bottom-middle resize handle
	 	new ResizeHandle(sizeContainer, S,new GridData(SWT.CENTER, SWT.END, false, false), SWT.CURSOR_SIZES);

		// bottom-right resize handle
	 	new ResizeHandle(sizeContainer, SE, new GridData(SWT.END, SWT.END, false, false), SWT.CURSOR_SIZESE);

		Scribbler scribbleListener = new Scribbler();
		fCanvas.addListener(SWT.MouseDown, scribbleListener);
		fCanvas.addListener(SWT.MouseUp, scribbleListener);

	 	// updateRegion reads the shell size, so the initial region is built only after the bounds
	 	// are set.
	 	fInitialBounds = fixBounds(fInitialBounds);
		fShell.setBounds(fInitialBounds);

		clearCapturedImage();
	}
	
	/**
	 * Clear the currently captured image and sets the new one
	 * @param newImage image to set or null
	 */
	private void clearCapture(Image newImage) 
	{
		// Takes ownership of newImage; the old image is released unless already disposed.
		if (fBiggerImage != null && !fBiggerImage.isDisposed())
			fBiggerImage.dispose();
		
		fBiggerImage = newImage;
	}
		
	/**
	 * Sets the region of the shell, disposing the previous one
	 * @param region the region of the shell or null
	 */
	private void setRegion(Region region) 
	{
		// Passing the current region again does nothing. A non-null region also sizes the shell to
		// its bounds, and the old region is disposed only after the swap.
		Region oldRegion = fShell.getRegion();
		
		if (oldRegion == region)
			return;
		
		fShell.setRegion(region);
		
		if (region != null) 
		{
			Rectangle size = region.getBounds();
			fShell.setSize(size.width, size.height);
		}
		
		if (oldRegion != null)
			oldRegion.dispose();
	}
	
	/**
	 * Internal capture implementation
	 *
	 */
	private void internalCapture()
	{
		// Copies the screen under the canvas into an image of the canvas size, using the canvas's
		// display origin.
		Rectangle bounds = fCanvas.getBounds();
		Image capture = new Image(fDisplay, bounds.width, bounds.height);

		Point p = fCanvas.toDisplay(0,0);
		
		GC gc = new GC(fDisplay);
		gc.copyArea(capture, p.x , p.y);
		gc.dispose();

		if (fBiggerImage == null)
		{
			// The first capture becomes the backing image and subImage covers all of it.
			fBiggerImage = capture;
			subImage.width = bounds.width;
			subImage.height = bounds.height;
			subImage.x = 0;
			subImage.y = 0;
		}else
		{
			// A later capture is pasted at the subImage offset, so image areas outside the visible
			// window keep their pixels.
			gc = new GC(fBiggerImage);
			gc.drawImage(capture, subImage.x, subImage.y);
			gc.dispose();
			
			capture.dispose();
		}
	}
	
	/**
	 * Works out one axis of resizeImage: given the image size, the old offset and visible size,
	 * the new canvas size and whether the low edge moved, it gives the new offset, whether the
	 * image must grow, the new image size and how far old pixels shift.
	 */
	private class calcSize
	{	
		private int offsetResize;
		private int width;
		private int displayWidth;
		private int displayOffset;
		private boolean needResize = false;
		 
		public calcSize(
				int		prevWidth,
				int		prevOffset,
				int		displayWidth,
				int		newWidth,
				boolean	leftExtend
		)
		{
			// With the low edge moved the far edge stays fixed, so new offset = old offset + old
			// visible size - new size; for example 0 + 600 - 650 = -50 means growing by 50 on the
			// left with old pixels shifted 50, while a new size of 500 just gives offset 100.
			if(leftExtend)
			{
				int leftOffset = prevOffset + displayWidth - newWidth;
				if(leftOffset < 0)
				{
					needResize = true;
					offsetResize = -leftOffset;
					displayOffset = 0;
					width = prevWidth + offsetResize;
					this.displayWidth = newWidth;
				}else
				{
					offsetResize = 0;
					needResize = false;
					displayOffset = leftOffset;
					this.displayWidth = newWidth;
					width = prevWidth;
				}
				
			}
			else
			{
				// With the far edge moved the offset stays, and the image grows only if offset +
				// new size passes it; for example 0 + 700 against 600 gives width 700.
				int w = prevOffset + newWidth; 
				if(w > prevWidth)
				{
					width = w;
					needResize = true;
					displayOffset = prevOffset;
					this.offsetResize = 0;
					this.displayWidth = newWidth;
				}else
				{
					this.width = prevWidth;
					offsetResize = 0;
					this.displayOffset = prevOffset;
					needResize = false;
					this.displayWidth = newWidth;
				}
			}
		}
		
		/**
		 * Shift at which the old image is drawn into the grown one.
		 */
		public int getX() 
		{
			return offsetResize;
		}

		/**
		 * Image size along this axis after the resize.
		 */
		public int getLarg() 
		{
			return width;
		}
		
		/**
		 * New subImage offset along this axis.
		 */
		public int getOffset()
		{
			return displayOffset;
		}
		
		public boolean isNeedResize()
		{
			return needResize;
		}
		
		/**
		 * New visible size, always the new canvas size.
		 */
		public int getLargAff()
		{
			return displayWidth;
		}
	}
	
	/**
	 * W, NW and SW grow the image on the left, N, NW and NE on the top, and all others on the
	 * right or bottom.
	 */
	private void resizeImage() 
	{
		if (fBiggerImage == null || fBiggerImage.isDisposed())
			return;
			
		Rectangle newBounds = fCanvas.getBounds();
		Rectangle imgBounds = fBiggerImage.getBounds();
					
		boolean extL = false;
		switch(fLastDirection)
		{
			case  W : extL = true;
			break;
			case  NW : extL = true;
			break;
			case  SW : extL = true;
			break;
		}
						
		// cacul la taille finale en x
		calcSize sizeX = new calcSize(imgBounds.width, this.subImage.x, this.subImage.width, newBounds.width, extL);
							
		boolean extUp = false;
		switch(fLastDirection)
		{
			case  N : extUp = true;
			break;
			case  NW : extUp = true;
			break;
			case  NE : extUp = true;
			break;
		}
						
		// calcul la taille finale en y
		calcSize sizeY = new calcSize(imgBounds.height, this.subImage.y, this.subImage.height, newBounds.height, extUp);

		subImage.x = sizeX.getOffset();
		subImage.width = sizeX.getLargAff();
		subImage.y = sizeY.getOffset();
		subImage.height = sizeY.getLargAff();

		// The old image is drawn at the computed shift into a new, larger one; new areas are left
		// unpainted, and clearCapture releases the old image.
		if(sizeX.isNeedResize() || sizeY.isNeedResize())
		{
			// create new bigger image compared to the current one
			Image biggerImage = new Image(fDisplay,sizeX.getLarg(), sizeY.getLarg());
			GC gc = new GC(biggerImage);
			gc.drawImage(fBiggerImage, sizeX.getX(), sizeY.getX());
			gc.dispose();
			
			clearCapture(biggerImage);
		}
							
	}


	private final void resize(Rectangle bounds)
	{
		// Other platforms just apply the tracked bounds; on Linux the whole window is rebuilt at
		// them.
		if(!fgIsLinux)
		{
			fShell.setBounds(bounds);
		}else
		{
			// Pixels are read before dispose, since dispose releases the backing image.
			ImageData captureData = null;
			if(fBiggerImage != null)
				captureData = fBiggerImage.getImageData();
					
			// The new bounds must be stored before open, which lays out the new shell from
			// fInitialBounds.
			this.fInitialBounds = bounds;
			dispose();
			fShell.close();
			open();

			recreateHook();
			
			if(captureData != null)
			{
				// open leaves the canvas transparent, so the saved image is restored, fitted to
				// the new canvas and made opaque again.
				clearCapture(new Image(fDisplay, captureData));
				
				resizeImage();
				setRegion(null);
				fCanvas.redraw();
				fShell.update();
			}
		}
	}

	private Color getMidShadow()
	{
		return PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COLOR_GRAY"); //$NON-NLS-1$
	}
	
	/**
	 * Makes the canvas transparent again and resets the container background
	 *
	 */
	private void clearCapturedImage() 
	{
		// Restores the cut-out so the screen shows through, and turns the frame gray.
		updateRegion();
		fCanvasContainer.setBackground(getMidShadow());
		fShell.update();
	}

	private void updateRegion()
	{
		// shell's region is the difference between the canvas and 
		// the overall shell (canvas + border). Basically, this means 
		// that the canvas is transparent.
		Rectangle canvasBounds = fCanvas.getClientArea();
		// The canvas area is mapped into shell coordinates and subtracted from the full shell
		// rectangle; for example a 600 by 400 shell with canvas at (12,12,576,376) keeps only the
		// frame visible.
		canvasBounds = fDisplay.map(fCanvas, fShell, canvasBounds);
		Region r = new Region();
		Point size = fShell.getSize();
		r.add(0, 0, size.x, size.y);
		r.subtract(canvasBounds);
		setRegion(r);	
	}
		
	/**
	 * Ensures that the bounds are on the visible screen. If they are not at least
	 * 25% on a monitor, this method returns the initial bounds of the shell.
	 * 
	 * @param bounds The desired location
	 * @return The actual location on the screen
	 */
	private Rectangle fixBounds(Rectangle bounds) 
	{
		// Any saved location passes if one monitor's client area covers at least a quarter of it;
		// for example 600 by 400 needs 60000 pixels of overlap (integer division).
		if (bounds.x != -1 || bounds.y != -1) 
		{
			int totalArea = bounds.width * bounds.height;
			Monitor[] monitors = fDisplay.getMonitors();

			for (int i = 0; i < monitors.length; i++) 
			{
				Monitor monitor = monitors[i];
				Rectangle clientArea = monitor.getClientArea();
				Rectangle r = clientArea.intersection(bounds);
				int area = r.width * r.height;
				if (area >= (totalArea / 4))
					return bounds;
			}
		}

		// With no saved location, or too little on screen, the size is kept and the window is
		// centered.
		return getInitialBounds(bounds);
	}
	/**
	 * Returns the initial bounds of the shell. Keeps the given size and
	 * determines the location based on the size and the location of the
	 * parent shell, if one is provided.
	 * 
	 * @param initialBounds Initial size of the shell
	 * @return The proper bounds for the shell
	 */
	private Rectangle getInitialBounds(Rectangle initialBounds) 
	{
		// With a parent the parent's monitor and center are used; otherwise the workbench
		// monitor's client area.
		Composite parent = fShell.getParent();

		// work out the monitor on which the shell will appear:
		// default is to use the one eclipse is on
		Monitor monitor = getActiveWorkbenchMonitor();

		if (parent != null)
			monitor = parent.getMonitor();

		Rectangle monitorBounds = monitor.getClientArea();

		// center point for the shell - either of the
		// workbench or parent window
		Point centerPoint;

		if (parent != null)
			centerPoint = centerPoint(parent.getBounds());
		else
			centerPoint = centerPoint(monitorBounds);

		// x is centered on the point; y puts two thirds of the height above it and stays within
		// the monitor, for example center 500 and height 400 give 234 before clamping.
		int x = centerPoint.x - (initialBounds.width / 2);

		// two thirds of the shell's height lie above the center point,
		// kept within the monitor's client area
		int y = Math.max(monitorBounds.y, Math.min(centerPoint.y - ((initialBounds.height * 2) / 3), monitorBounds.y + monitorBounds.height - initialBounds.height));
		int w = initialBounds.width;
		int h = initialBounds.height;
	
		return new Rectangle(x, y, w, h);
	}
	
	/**
	 * Returns the monitor on which the workbench window is located.
	 * 
	 */
	private Monitor getActiveWorkbenchMonitor() 
	{
		Monitor[] monitors = fDisplay.getMonitors();
		// With one monitor or no active workbench window the primary monitor is used.
		if (monitors.length > 1)
		{
			// find the biggest intersecting monitor
			IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			
			if (activeWorkbenchWindow != null) 
			{

				Rectangle activeWorkbenchBounds = activeWorkbenchWindow.getShell().getBounds();
				Monitor eclipseMonitor = null;
				int maxArea = 0;

				for (int i = 0; i < monitors.length; i++) {
					Monitor monitor = monitors[i];
					Rectangle monitorBounds = monitor.getBounds();
					Rectangle intersection = monitorBounds.intersection(activeWorkbenchBounds);
					int area = intersection.width * intersection.height;
					// Because of >=, an equal overlap picks the later monitor, so with no overlap
					// at all the last monitor wins.
					if (area >= maxArea) {
						eclipseMonitor = monitor;
						maxArea = area;
					}
				}
				return eclipseMonitor;
			}
		}
		return fDisplay.getPrimaryMonitor(); 
	}
	
	/**
	 * Center point of a rectangle
	 * 
	 * @param rect
	 * @return Point
	 */
	private Point centerPoint(Rectangle rect) 
	{
		// Integer halves, so (0,0,601,401) gives (300,200).
		return new Point(rect.x + (rect.width / 2), rect.y + (rect.height / 2));
	}
		
	/**
	 * Builds a new image on each call, which the caller must dispose; an unknown direction returns
	 * null.
	 */
	private Image getImage(int direction)
	{
		Image img= null;
		
		switch(direction)
		{
			case N : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_top-mid.gif").createImage(); //$NON-NLS-1$
				break;
			case E : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_rt-mid.gif").createImage(); //$NON-NLS-1$
				break;
			case S : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_bot-mid.gif").createImage(); //$NON-NLS-1$
				break;
			case W : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_lft-mid.gif").createImage(); //$NON-NLS-1$
				
				break;
			case NW : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_top-lft.gif").createImage(); //$NON-NLS-1$
				break;
			case NE : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_top-rt.gif").createImage(); //$NON-NLS-1$
				break;
			case SE : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_bot-rt.gif").createImage(); //$NON-NLS-1$
				break;
			case SW : 
				img = RecUiImages.GetImageDescriptor(POOL.OBJ16, "hndl_bot-lft.gif").createImage(); //$NON-NLS-1$
				break;
		}
		
		return img;
	}
	
	/**
	 * Returns the default for a null memento or a missing key.
	 */
	private int getInteger(IMemento memento, String key, int defaultValue) 
	{
		if (memento == null)
			return defaultValue;
		
		Integer value= memento.getInteger(key);
		
		if (value == null)
			return defaultValue;
		
		return value.intValue();
	}
	
	private static Rectangle track(Control control, int flags) {
		
		// track the given coordinates; return null if the user aborted with ESC
		Rectangle bounds = control.getBounds();
		// open blocks until the user ends the drag; it returns false when cancelled, which gives
		// null, and the tracker is disposed either way.
		Tracker tracker = new Tracker(control.getDisplay(), flags);
		tracker.setRectangles(new Rectangle[] { bounds });
		Rectangle result = null;
		if (tracker.open())
			result = tracker.getRectangles()[0];

		tracker.dispose();
		return result;
	}
}
