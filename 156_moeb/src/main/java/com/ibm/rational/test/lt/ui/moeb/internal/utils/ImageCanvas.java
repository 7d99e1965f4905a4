/*
 * Shows a decoded image in a scrollable canvas, outlines one or more selected rectangles on it,
 * and reports clicks to listeners in image coordinates. setImage decodes the stream on a
 * LoadImageThread while a Timer animates a spinner; the thread hands the result back through
 * stopLoading on the UI thread, which keeps it only if it is still the current load. The paint
 * listener picks one of three states (no image, loading, image) and draws into an off-screen
 * buffer. Paint, scrolling and click mapping all share origin, the scrollbar selections and the
 * scaler transform, which is the identity unless fit mode scales the image to the client area.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A widget basically composed of an image with scrollbars.
 * 
 */
public class ImageCanvas extends Canvas implements DisposeListener, IImageProvider, IPropertyChangeListener  {

	/**
	 * Drawing offset of the image; it holds the negated horizontal and vertical scrollbar
	 * selections.
	 */
	private final Point origin = new Point(0, 0);
	/**
	 * Only its scale elements (index 0 for x, index 3 for y) are read back; computeScaler sets a
	 * uniform scale in fit mode.
	 */
	private Transform scaler = new Transform(getDisplay());
	private Image image;
	private ScrollBar vBar;
	private ScrollBar hBar;
	private boolean fit;
	private List<Geometry> selections;
	private Color singleSelectionColor;
	private Color multiSelectionColor;
	private Color maskColor;
	private final List<SelectionListener> listeners = new ArrayList<SelectionListener>();
	private IContextMenuListener menuListener;
	protected String messageText = UMSG.ImageCanvas_NO_IMAGE_LABEL;
	/**
	 * 0 means no load is running; while loading it starts at 1 and the timer adds one per tick,
	 * which drives the spinner angle.
	 */
	protected int loadingStep;
	private	Timer timer;
	/**
	 * Ten gradient colours, one for each spinner spoke.
	 */
	private List<RGB> colors;
	/**
	 * The load currently wanted; a finishing thread that no longer matches has its image
	 * discarded.
	 */
	private LoadImageThread loadingThread;
	/**
	 * Set when a selection change arrives during a load, so that stopLoading redraws the selection
	 * once the image is in place.
	 */
	private boolean shouldRedrawSelection;
	private boolean revealSelection;
	private Image bgImage;

	// constructs a ImageCanvas widget
	public ImageCanvas(Composite parent, int style) {
		// NO_BACKGROUND is paired with painting every pixel of a full-size buffer in the paint
		// listener, so nothing is left unpainted between frames.
		super(parent, (style | SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED | SWT.V_SCROLL | SWT.H_SCROLL));
		this.hBar = getHorizontalBar();
		// Each scroll first shifts the already-painted pixels and updates origin, then repaints.
		this.hBar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateHorizontalScrollbar();
				redraw();
			}
		});
		this.vBar = getVerticalBar();
		this.vBar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateVerticalScollbar();
				redraw();
			}
		});
		initSelectionColorsPref();

		// A resize changes the client area, so the thumb sizes, page increments and the fit scale
		// are recomputed before repainting.
		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				initScrollBars();
				redraw();
			}
		});

		addDisposeListener(this);

		// Everything is painted into a buffer the size of the widget and copied in one call; the
		// buffer and its GC are disposed on each paint.
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				Device device = e.display;
				Image imageBuffer = new Image(device, getBounds());
				GC gcImage = new GC(imageBuffer);
				if (image == null && loadingStep == 0) {
					paintMessage(gcImage, getNoImageLabel());
				} else if (loadingStep > 0) {
					paintLoadingStep(gcImage);
				} else {
					// The image and selections are drawn in image coordinates under the scale
					// transform; the transform is then removed so the margins can be tiled in
					// widget pixels.
					gcImage.setTransform(scaler);
					gcImage.setInterpolation(SWT.HIGH);
					Rectangle bounds = toScaler(image.getBounds());
					Rectangle client = ImageCanvas.this.getClientArea();
					// Margins come from the scaled image size, e.g. a 400-wide client and an
					// 800-wide image at scale 0.25 gives 200 and a 200-pixel margin on the right.
					int marginWidth = client.width - bounds.width;
					int marginHeight = client.height - bounds.height;
					gcImage.drawImage(image, origin.x, origin.y);
					if(selections != null) 
						paintSelections(gcImage);
					gcImage.setTransform(null);
					if (marginWidth > 0) {
						fillBackground(gcImage, bounds.width, 0, marginWidth, client.height);
					}
					if (marginHeight > 0) {
						fillBackground(gcImage, 0, bounds.height, client.width, marginHeight);
					}
				}
				e.gc.drawImage(imageBuffer, 0, 0);
				imageBuffer.dispose();
				gcImage.dispose();
			}
		});

		// Clicks do nothing until an image is loaded.
		super.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				if (image != null) {
					if (e.button == 1 || e.button == 3) {
						// adaptClickPositionToGlobal rewrites e.x and e.y in place, so from here
						// on the event already holds image coordinates.
						notifySelection(e);
					}
					/* make sure that the context menu associated to the canvas will be shown */
					String osName = System.getProperty("os.name").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
					// A right click, or Ctrl with the left button on macOS, opens the context
					// menu.
					if (
						(e.button == 3) || // right mouse button
						(
								(osName.contains("mac") && e.button == 1 && (e.stateMask & SWT.CTRL) != 0) //$NON-NLS-1$
						)
					) { 
						if(menuListener != null) {
							float[] s = new float[6];
							scaler.getElements(s);
							// Converts the event's coordinates back by the scale and subtracts the
							// horizontal and vertical scroll offsets before handing the point to
							// the menu listener.
							Point p = new Point((int)(e.x * s[0]-ImageCanvas.this.hBar.getSelection()), (int)(e.y * s[3] - vBar.getSelection()));
							Event event = createEvent(e, p);
							menuListener.menuAboutToShow(new MouseEvent(event));
						}
					}
				}
			}
		});

		// Light to dark blue; with n equal to 10 the last entry is nine tenths of the way, e.g.
		// red 196 + (58 - 196) / 10 * 9 = 71.8, truncated to 71.
		this.colors = generateColors(new RGB(196, 231, 253), new RGB(58, 111, 215), 10);
		
		// Selection colours follow the preferences; the listener is removed again in
		// widgetDisposed.
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/**
	 * Tiles a pattern image over the rectangle, lined up with the scroll offset so the pattern
	 * moves with the content.
	 */
	private void fillBackground(GC gc, int x, int y, int w, int h) {
		if(bgImage == null) {
			// The tile comes from the editor plugin's image manager and is fetched on first use
			// only.
			bgImage = TestEditorPlugin.getInstance().getImageManager().getImage("imagepreview_back.gif"); //$NON-NLS-1$
		}
		ScrollBar sb = getHorizontalBar();
		int xo = sb.isVisible() ? -sb.getSelection() : 0;
		sb = getVerticalBar();
		int yo = sb.isVisible() ? -sb.getSelection() : 0;
		Rectangle rb = bgImage.getBounds();
		// Index of the first tile that reaches x, e.g. x 300, scroll 50 and 16-pixel tiles give
		// (300 + 50) / 16 = 21 and a first tile at 21 * 16 - 50 = 286.
		int i0 = (x - xo)/rb.width;
		int j0 = (y - yo)/rb.height;
		int xi0 = i0 * rb.width + xo;
		int yi0 = j0 * rb.height + yo;
		int xX = x + w;
		int yX = y + h;
		Region region = new Region(getDisplay());
		// The current clip is saved in a region and restored afterwards, so tiles that spill past
		// the rectangle are cut off without changing the caller's clipping.
		gc.getClipping(region);
		gc.setClipping(x, y, w, h);
		for(int yi = yi0; yi < yX; yi += rb.height) {
			for(int xi = xi0; xi < xX; xi += rb.width) {
				gc.drawImage(bgImage, xi, yi);
			}
		}
		gc.setClipping(region);
		region.dispose();
	}

	private List<RGB> generateColors(RGB from, RGB to, int n) {
		List<RGB> colors = new ArrayList<RGB>();
		for (int i = 0; i < n; i++) {
			colors.add(new RGB(
					valueGradient(from.red, to.red, n, i),
					valueGradient(from.green, to.green, n, i),
					valueGradient(from.blue, to.blue, n, i)));
		}
		return colors;
	}

	/**
	 * Linear interpolation at step i of n; i never reaches n, so v2 itself is never returned.
	 */
	private int valueGradient(int v1, int v2, int n, int i) {
		return (int)(v1 + (float)(v2 - v1) / n * i);
	}

	/**
	 * Centres the text when it fits the client area; otherwise it starts at the negated scroll
	 * position on that axis. The client area is filled first because the widget paints no
	 * background of its own.
	 */
	protected void paintMessage(GC gc, String message) {
		Point p = gc.textExtent(message);
		Rectangle ca = getClientArea();
		int x;
		if(ca.width > p.x)
			x = (ca.width - p.x) / 2;
		else
			x = -getHorizontalBar().getSelection();
		int y;
		if(ca.height > p.y)
			y = (ca.height - p.y) / 2;
		else
			y = -getVerticalBar().getSelection();
		gc.setBackground(getBackground());
		gc.fillRectangle(ca);
		gc.setForeground(getForeground());
		gc.drawText(message, x, y);
	}

	/**
	 * Set the color for single selection.
	 * @param color The single selection color or null (default color will be used)
	 * 
	 */
	public void setSingleSelectionColor(Color color) {
		// The previous colour is disposed, so a colour passed in belongs to the canvas from then
		// on and is disposed on the next call or on disposal.
		if (singleSelectionColor != null) {
			singleSelectionColor.dispose();
		}
		
		singleSelectionColor = color;
		if (singleSelectionColor == null) {
			singleSelectionColor = new Color(hBar.getDisplay(), 240,0,0);
		}		
	}

	/**
	 * Rebuilds the three selection colours from the preferences, each falling back to a fixed RGB
	 * when the preference yields null; old colours are disposed before they are replaced.
	 */
	private void initSelectionColorsPref() {
		if (singleSelectionColor != null) {
			singleSelectionColor.dispose();
		}
		
		singleSelectionColor = UIPrefs.getColor("mobileDataSingleSelectionFgColor", hBar.getDisplay()); //$NON-NLS-1$
		if (singleSelectionColor == null) {
			singleSelectionColor = new Color(hBar.getDisplay(), 240,0,0);
		}

		if (multiSelectionColor != null) {
			multiSelectionColor.dispose();
		}

		multiSelectionColor = UIPrefs.getColor("mobileDataMultiSelectionFgColor", hBar.getDisplay()); //$NON-NLS-1$
		if (multiSelectionColor == null) {
			multiSelectionColor = new Color(hBar.getDisplay(), 245, 245, 0);
		}
		
		if (maskColor != null) {
			this.maskColor.dispose();
		}

		maskColor = UIPrefs.getColor("mobileDataMaskSelectionFgColor", hBar.getDisplay()); //$NON-NLS-1$
		if (maskColor == null) {
			maskColor = new Color(hBar.getDisplay(), 175, 209, 215);
		}

	}
	
	public void propertyChange(PropertyChangeEvent event) {
		// Only the three selection-colour keys trigger a rebuild and repaint; other preference
		// changes are ignored.
		if ("mobileDataSingleSelectionFgColor".equals(event.getProperty()) || "mobileDataMultiSelectionFgColor".equals(event.getProperty()) || "mobileDataMaskSelectionFgColor".equals(event.getProperty())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			initSelectionColorsPref();
			this.redraw();
		}
	}

	/**
	 * Maps widget coordinates to image coordinates by dividing by the scale; translation is
	 * ignored, e.g. at scale 0.5 the point (100, 40) maps to (200, 80).
	 */
	private Point toImage(int x, int y) {
		float[] s = new float[6];
		scaler.getElements(s);
		return new Point((int)(x / s[0]), (int)(y / s[3]));
	}

	private Point toScaler(int x, int y) {
		float[] s = new float[6];
		scaler.getElements(s);
		return new Point((int)(x * s[0]), (int)(y * s[3]));
	}

	private Rectangle toScaler(Rectangle r) {
		Point pos = toScaler(r.x, r.y);
		Point dim = toScaler(r.width, r.height);
		return new Rectangle(pos.x, pos.y, dim.x, dim.y); 
	}

	/**
	 * The loading state is cleared before the image is disposed, so a thread that finishes later
	 * no longer matches loadingThread and stopLoading disposes its image instead. The tile image
	 * only has its reference dropped here.
	 */
	public void widgetDisposed(DisposeEvent e) {
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		abandonLoading();
		disposeImage();
		if (singleSelectionColor != null) {
			singleSelectionColor.dispose();
			singleSelectionColor = null;
		}
		if(multiSelectionColor != null) {
			multiSelectionColor.dispose();
			multiSelectionColor = null;
		}
		if(maskColor != null) {
			maskColor.dispose();
			maskColor = null;
		}
		if(bgImage != null) {
			bgImage = null;
		}
		if(scaler != null) {
			scaler.dispose();
			scaler = null;
		}
	}

	/**
	 * The current image is always disposed; a null stream cancels any load, resets the scrollbars
	 * and repaints with the no-image message.
	 */
	public void setImage(InputStream is) {
		disposeImage();
		if(is != null)
			loadImage(is);
		else {
			abandonLoading();
			hideScrollbars(true);
			redraw();
		}
	}

	private void abandonLoading() {
		// Clearing the thread reference makes any running load stale, and cancelling the timer
		// stops the spinner ticks.
		loadingThread = null;
		loadingStep = 0;
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void loadImage(InputStream is) {
		Display display = getDisplay();
		loadingThread = new LoadImageThread(is, display, this);
		// The spinner state is set before the thread starts, so a load that ends at once still
		// finds loadingStep above 0 and a live timer.
		startLoading(display);
		loadingThread.start();
	}

	/**
	 * Decodes the stream off the UI thread; in every outcome it posts stopLoading to the UI thread
	 * and then closes the stream itself.
	 */
	static class LoadImageThread extends Thread {
		private InputStream is;
		private Display display;
		private Image loaded;
		ImageCanvas imgc;

		LoadImageThread(InputStream _is, Display _d, ImageCanvas _imgc) {
			this.is = _is;
			this.display = _d;
			this.imgc = _imgc;
		}

		@Override
		public void run() {
			try {
				loaded = new Image(display, is);
			} catch (SWTException e) {
				display.asyncExec(new Runnable() {
					@Override
					public void run()  {
						imgc.stopLoading(LoadImageThread.this);
					}
				});
				try {
					is.close();
				} catch (IOException e1) {
				}
				return;
			} catch (Throwable e) {
				display.asyncExec(new Runnable() {
					@Override
					public void run()  {
						imgc.stopLoading(LoadImageThread.this);
					}
				});
				try {
					is.close();
				} catch (IOException e1) {
				}
				throw e;
			}
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					imgc.stopLoading(LoadImageThread.this);
				}
			});
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		public Image getImage() {
			return loaded;
		}
	}

	/**
	 * A new load reuses a running timer; the first tick comes after 100 ms and then every 100 ms,
	 * each run on the UI thread.
	 */
	protected void startLoading(final Display display) {
		loadingStep = 1;
		if(timer == null) {
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					display.asyncExec(new Runnable() {
						@Override
						public void run() {
							// Ticks that arrive after disposal or after the load ended are
							// ignored; update() paints at once instead of waiting for the event
							// queue.
							if(!isDisposed() && loadingStep > 0) {
								loadingStep++;
								redraw();
								update();
							}
						}
					});
				}
			};
			timer.schedule(task, 100, 100);
		}
	}
	
	/**
	 * Called once the image loading has ended; may be redefined by subclasses.
	 */
	protected void stopLoadedImage() {
	}

	/**
	 * Runs on the UI thread. Only the current thread's result is kept: loading ends, the image is
	 * set, which may be null after a failed decode, the fit scale and scrollbars are updated, and
	 * a deferred selection redraw is run. The image of a stale thread is disposed.
	 */
	protected void stopLoading(LoadImageThread threadToStop) {
		if (threadToStop == this.loadingThread) {
			loadingStep = 0;
			this.timer.cancel();
			this.timer = null;
			this.image = this.loadingThread.getImage();
			if(this.fit) 
				computeScaler();
			if (!isDisposed()) {
				initScrollBars();
				if(this.shouldRedrawSelection) {
					this.redrawSelection();
				} else {
					this.redraw();
				}
			}
			stopLoadedImage();
		} else {
			Image img = threadToStop.getImage();
			if (img != null && !img.isDisposed()) {
				img.dispose();
			}
		}
	}
	
	public Image getImage() {
		return image;
	}

	/**
	 * Fit or not the image to widget's size 
	 * 
	 */
	public void setFitImage(boolean fit) {	
		// In fit mode the scrollbars are hidden and reset, because the whole image is scaled into
		// the client area.
		this.fit = fit;	
		if(fit) {
			computeScaler();
		} else {
			scaler.identity();
		}
		hideScrollbars(fit);
		// During a load the scrollbar and redraw work waits; stopLoading applies fit and
		// scrollbars once the image arrives.
		if(loadingStep == 0) {
			initScrollBars();
			redraw();
			if(!fit)
				redrawSelection();
		}
	}

	/**
	 * Showing or hiding the bars also resets both scroll positions and origin to 0 and lays out
	 * the parent again, since the client area changes size.
	 */
	private void hideScrollbars(boolean hide) {
		if(this.hBar.isDisposed()) {
			return;
		}
		this.hBar.setVisible(!hide);
		this.vBar.setVisible(!hide);
		Point origin = this.origin;
		this.origin.y = 0;
		origin.x = 0;
		this.hBar.setSelection(0);
		this.vBar.setSelection(0);
		getParent().layout();
	}

	/**
	 * Picks the smaller of the two ratios so the whole image fits and keeps its aspect ratio, e.g.
	 * a 400x300 client and an 800x1200 image give min(0.5, 0.25) = 0.25.
	 */
	private void computeScaler() {
		if (image == null || isDisposed()) {
			return;
		}

		Rectangle rect = image.getBounds();
		Rectangle client = getClientArea();		
		scaler.identity();
		float scaleX = (float) client.width / rect.width;
		float scaleY = (float) client.height / rect.height;
		scaler.scale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));		
	}

	/**
	 * Set a single selection
	 * @param sel the selection to show
	 * @param reveal if the selection needs to be shown
	 */
	public void setSelection(Geometry sel, boolean reveal) {
		// A null geometry becomes an empty list, which clears the selection.
		List<Geometry> list;
		if(sel == null) {
			list = Collections.emptyList();
		} else {
			list = new ArrayList<Geometry>();
			list.add(sel);
		}
		setSelection(list, reveal);
	}

	/**
	 * Set a multiple selection
	 * @param multi the list of selection to show
	 * @param reveal if the first selection needs to be shown
	 */
	public void setSelection(List<Geometry> multi, boolean reveal) {
		// An empty list is stored as null, which is the state the paint listener checks for; a
		// non-empty list is kept by reference, not copied.
		this.selections = (multi.size() != 0 ? multi : null);
		this.revealSelection = reveal;
		redrawSelection();
	}

	/**
	 * When revealing, the view scrolls so the first geometry sits 30 pixels from the top-left
	 * corner; this happens only without fit, since fit mode has no scrollbars. During a load the
	 * redraw is deferred to stopLoading.
	 */
	private void redrawSelection() {
		if(loadingStep == 0) {
			if(revealSelection && !fit && selections != null) {
				Geometry g = selections.get(0);
				hBar.setSelection(g.x - 30);
				vBar.setSelection(g.y - 30);
				updateHorizontalScrollbar();
				updateVerticalScollbar();
			}
			redraw();
		} else {
			shouldRedrawSelection = true;
		}
	}
	
	/**
	 * Retrieves the selected selection
	 * @return the list of selections
	 */
	public List<Geometry> getSelection() {
		return selections;
	}

	/**
	 * A single selection is drawn with a dimming mask around it; two or more are drawn as outlines
	 * only.
	 */
	private void paintSelections(GC gc) {
		if(this.selections.size() == 1) {
			paintSingleSelection(gc);
		} else {
			paintMultiSelection(gc);
		}
	}
	
	private void paintSingleSelection(GC gc) {
		Geometry selection = this.selections.get(0);
		int oldWidth = gc.getLineWidth();
		Color oldColor = gc.getForeground();
		float [] s = new float [6];
		scaler.getElements(s);
		// Line width is divided by the scale so the outline stays about 3 screen pixels wide, e.g.
		// at scale 0.5 it is 6 image units.
		gc.setLineWidth((int)(3/s[0]));
		// The mask is painted before the outline so the outline stays on top of it.
		paintMaskSelection(gc);
		gc.setForeground(this.singleSelectionColor);
		gc.drawRectangle(selection.x - hBar.getSelection(), selection.y - vBar.getSelection(), selection.width, selection.height);
		gc.setLineWidth(oldWidth);
		gc.setForeground(oldColor);
	}

	private void paintMultiSelection(GC gc) {
		int oldWidth = gc.getLineWidth();
		Color oldColor = gc.getForeground();
		float [] s = new float [6];
		scaler.getElements(s);
		gc.setLineWidth((int)(3/s[0]));
		gc.setForeground(this.multiSelectionColor);
		for(Geometry selection : selections) {
			gc.drawRectangle(selection.x - hBar.getSelection(), selection.y - vBar.getSelection(), selection.width, selection.height);
		}
		gc.setLineWidth(oldWidth);
		gc.setForeground(oldColor);
	}
	
	/**
	 * Shades the image everywhere except the selection using four rectangles (left strip, above,
	 * below, right strip), drawn with alpha 100 of 255 in the mask colour.
	 */
	private void paintMaskSelection(GC gc) {
		Geometry selection = this.selections.get(0);
		Rectangle bounds = image.getBounds();
		int x = selection.x - hBar.getSelection();
		int y = selection.y - vBar.getSelection();
		int old = gc.getAlpha();
		gc.setAlpha(100);
		gc.setBackground(this.maskColor);
		gc.fillRectangle(0, 0, x, bounds.height);
		gc.fillRectangle(x, 0, selection.width, y);
		gc.fillRectangle(x, y + selection.height, selection.width, bounds.height - (y + selection.height));
		gc.fillRectangle(x + selection.width, 0, bounds.width - (x + selection.width), bounds.height);
		gc.setAlpha(old);
    }
		
	protected void paintLoadingStep(GC gcImage) {
		Rectangle r = getBounds();
		// The start angle moves 36 degrees per tick and wraps every ten ticks, e.g. step 1 gives
		// 0, step 2 gives 36 and step 11 gives 0 again.
		drawWheel(gcImage, 36 * ((this.loadingStep-1) % 10), r.width / 2, r.height / 2);
	}

	/**
	 * Draws ten rounded bars around the point, each rotated 36 degrees further and filled with the
	 * next gradient colour. Every per-spoke Transform, Path and Color is disposed within the loop.
	 */
	private void drawWheel(GC gcImage, float startAngle, int x, int y) {
		Device device = gcImage.getDevice();
		gcImage.setAntialias(SWT.ON);
		int r = 12;
		int w = 17;
		int h = 6;
		int nb = 10;
		gcImage.setForeground(device.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));

		for(int i = 0;i < nb; i++) {
			Transform t = new Transform(device);
			t.translate(x, y);
			t.rotate(startAngle + (360 / nb) * i);
			gcImage.setTransform(t);
			t.dispose();
			Path p = new Roundtangle(device, r, -h / 2, w, h, 2.5f);
			Color c = new Color(device, colors.get(i));
			gcImage.setBackground(c);
			gcImage.fillPath(p);
			c.dispose();
			p.dispose();
		}
	}

	public void addSelectionListener(SelectionListener l) {
		this.listeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		this.listeners.remove(l);
	}
	
	/**
	 * Listeners receive the click in image coordinates; the same event object backs every
	 * SelectionEvent.
	 */
	private void notifySelection(MouseEvent e) {
		Event event = createEvent(e, adaptClickPositionToGlobal(e));
		for(SelectionListener l : this.listeners) {
			l.widgetSelected(new SelectionEvent(event));
		}
	}

	private Event createEvent(MouseEvent clickEvent, Point p) {
		Event event = new Event();
		event.x = p.x;
		event.y = p.y;
		event.stateMask = clickEvent.stateMask; 
		event.widget = clickEvent.widget;
		event.width = 0;
		event.height = 0;		
		return event;
	}

	/**
	 * Translates click position to global position (func of current ratio and scrollbars position).
	 * @param e
	 * @return Click point to global point coordinates.
	 */
	public Point adaptClickPositionToGlobal(MouseEvent e) {
		if(fit) {
			Point pos = toImage(e.x, e.y);
			e.x = pos.x;
			e.y = pos.y;
		} else {
			e.x += hBar.getSelection();
			e.y += vBar.getSelection();
		}
		return new Point(e.x, e.y);
	}

	public void setContextMenuListener(IContextMenuListener l) {
		this.menuListener = l;
	}

	/**
	 * Same clamping as getImage, without creating an image.
	 */
	public boolean hasImage(Geometry geo) {
		if(geo.width == 0 || geo.height == 0 || image == null)
			return false;
		Rectangle bounds = image.getBounds();
		int srcX = geo.x < 0? 0 : geo.x;
		int srcY = geo.y < 0? 0 : geo.y;
		int w = srcX + geo.width > bounds.width ? bounds.width - srcX : geo.width;
		int h = srcY + geo.height > bounds.height ? bounds.height - srcY : geo.height;

		return ( w > 0 && h > 0 );
	}

	/**
	 * A negative start is moved to 0 while the width is kept, and the width is cut at the image's
	 * right or bottom edge, e.g. image width 100 with x 90 and width 30 gives 10. The returned
	 * image must be disposed by the caller.
	 */
	public Image getImage(Geometry geo) {
		if(geo.width == 0 || geo.height == 0 || image == null)
			return null;
		Rectangle bounds = image.getBounds();
		int srcX = geo.x < 0? 0 : geo.x;
		int srcY = geo.y < 0? 0 : geo.y;
		int w = srcX + geo.width > bounds.width ? bounds.width - srcX : geo.width;
		int h = srcY + geo.height > bounds.height ? bounds.height - srcY : geo.height;

		if(w <= 0 || h <= 0)
			return null;
		Image ret = new Image(getDisplay(), new Rectangle(0,0,w,h));
		GC gc = new GC(ret);
		gc.drawImage(image, srcX, srcY, w, h, 0, 0, w, h);
		gc.dispose();
		return ret;
	}

	/**
	 * The temporary image is disposed here; only the pixel data is returned.
	 */
	public ImageData getImageData(Geometry g) {
		Image img = getImage(g);
		if(img == null)
			return null;
		ImageData d = img.getImageData();
		img.dispose();
		return d;
	}
	
	protected String getNoImageLabel() {
		return UMSG.ImageCanvas_NO_IMAGE_LABEL;
	}
	
	/**
	 * Unlike setImage(null), this also drops the selections and does not stop a running load.
	 */
	public void clear() {
		if(isDisposed())
			return;
		disposeImage();
		selections = null;
		hideScrollbars(true);
		redraw();
	}

	private void disposeImage() {
		if(image != null) {
			image.dispose();
			image = null;
		}
	}

	/**
	 * Scrolls the existing pixels by the difference between the new and old offset, then records
	 * the new origin, e.g. origin -50 and a new selection of 80 give a shift of -30.
	 */
	private void updateHorizontalScrollbar() {
		if (image == null) {
			return;
		}
		int hSelection = hBar.getSelection();
		int destX = -hSelection - origin.x;
		Rectangle rect = image.getBounds();
		scroll(destX, 0, 0, 0, rect.width, rect.height, false);
		origin.x = -hSelection;
	}

	private void updateVerticalScollbar() {
		if (image == null) {
			return;
		}
		int vSelection = vBar.getSelection();
		int destY = -vSelection - origin.y;
		Rectangle rect = image.getBounds();
		scroll(0, destY, 0, 0, rect.width, rect.height, false);
		origin.y = -vSelection;
	}

	/**
	 * Scrollbar ranges come from the unscaled image size: maximum is the image size, thumb is the
	 * visible part, a page is 90% of the client and a step is 10% of the image. If the selection
	 * lies at or past the scrollable range, origin is resynced to it; an image smaller than the
	 * client resets to 0.
	 */
	private void initScrollBars() {
		if (image == null) {
			return;
		}
		Rectangle rect = image.getBounds();
		Rectangle client = ImageCanvas.this.getClientArea();
		if(fit)
			computeScaler();
		hideScrollbars(fit);
		hBar.setPageIncrement((int) (client.width * 0.9));
		vBar.setPageIncrement((int) (client.height * 0.9));
		hBar.setIncrement(rect.width / 10);
		vBar.setIncrement(rect.height / 10);
		hBar.setMaximum(rect.width);
		vBar.setMaximum(rect.height);
		hBar.setThumb(Math.min(rect.width, client.width));
		vBar.setThumb(Math.min(rect.height, client.height));
		int hPage = rect.width - client.width;
		int vPage = rect.height - client.height;
		int hSelection = hBar.getSelection();
		int vSelection = vBar.getSelection();
		if (hSelection >= hPage) {
			if (hPage <= 0)
				hSelection = 0;
			origin.x = -hSelection;
		}
		if (vSelection >= vPage) {
			if (vPage <= 0)
				vSelection = 0;
			origin.y = -vSelection;
		}
	}
	
	/**
	 * True only with exactly one non-empty selection that begins left of and above the image's
	 * right and bottom edges and does not end before its left or top edge.
	 */
	public boolean canTakeSingleSelectionSnapshot() {
		if(image != null && !image.isDisposed() && selections != null && selections.size() == 1) {
			Geometry g = selections.get(0);
			Rectangle r = image.getBounds();
			if(g.width == 0 || g.height == 0)
				return false;
			if(g.x >= r.width || g.y >= r.height)
				return false;
			if(g.x + g.width < r.x)
				return false;
			if(g.y + g.height < r.y)
				return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Valid only when canTakeSingleSelectionSnapshot returned true. The selection is trimmed to the
	 * image at every edge, and only pixel data is returned.
	 */
	public ImageData getSingleSelectionSnapshot() {
		Geometry g = selections.get(0);
		Rectangle r = image.getBounds();
		
		// Trims the selection to the image, e.g. a 200x100 image and a selection at (-20, 10) of
		// size 50x200 give a 30x90 area starting at (0, 10).
		int sx = Math.max(g.x, 0);
		int sy = Math.max(g.y, 0);
		int sw = Math.min(r.width - sx, g.x + g.width - sx);
		int sh = Math.min(r.height - sy, g.y + g.height - sy);
		
		Image img = new Image(getDisplay(), sw, sh);
		GC gc = new GC(img);
		ImageData d = null;
		try {
			gc.drawImage(image, sx, sy, sw, sh, 0, 0, sw, sh);
			d = img.getImageData();
		} finally {
			gc.dispose();
			img.dispose();
		}
		return d;
	}
}
