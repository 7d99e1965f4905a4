package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.testeditor.label.CitrixLabelWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Canvas that shows a CitrixMouse position over the windows open at that point in the test. It
 * uses a virtual frame with a 10-unit margin around the captured screen, either scaled to fit the
 * widget or shown 1:1 with scroll bars.
 */
public class MouseViewer extends Canvas
				implements	PaintListener,
							MouseMoveListener,
							MouseTrackListener,
							MouseListener,
							Preferences.IPropertyChangeListener {
	// Le repere virtual peut para\EEtre bizarre mais il n'est pas completement
	// absurde. En fait il a ete construit de fa\E7on a ce que l'on voie les marges
	// autour de la fen\EAtre (valeurs arbitraires choisies pour que les d\E9cors 
	// soient visibles dans des probl\E8mes de mouse en dehors de la fen\EAtre 
	// captur\E9e).

	// Le repere regroupe en 'virtual'
	// les coordonn\E9es libres (servant au calculs a la main)
	protected int vb_xmin_, vb_ymin_, vb_xmax_, vb_ymax_;
	// Le repere reel des d\E9corations (servant au calculs a la machine)
	protected int xmin_, ymin_, xmax_, ymax_;
	// La taille de l'\E9cran.
	protected int scr_w_, scr_h_;
	// La CitrixMouse que l'on montre.
	protected CitrixMouse mouse_;
	// La Object sous le curseur
	private Object where_is_mouse_;
	
	private boolean fit_to_widget_;
	// Cache des CitrixWindow ouvertes dans la mouse etudiee
	private ArrayList opened_windows_;
	// Cache pour la liste des images correspondant aux CitrixWindow
	private HashMap screenshots_;

	private boolean do_ensure_visible_;
	
	private Rectangle _client_area;	// le client_area qui vient de servir (!)

	private boolean moving_mouse = false;

	public MouseViewer(Composite parent, int flags) {
		// The H/V styles create the scroll bars. They stay hidden until updateScrollBars decides
		// they are needed.
		super(parent, flags | SWT.NO_REDRAW_RESIZE | SWT.HORIZONTAL | SWT.VERTICAL);

		getHorizontalBar().setVisible(false);
		getVerticalBar().setVisible(false);

		fit_to_widget_ = PreferenceCst.GetBoolean("FitScreen");
		addPaintListener(this);
		addMouseTrackListener(this);
		addMouseListener(this);
		addMouseMoveListener(this);
		scr_w_ = 800;
		scr_h_ = 600;
		// With the default 800x600 screen the frame is -10..810 by -10..610, so a mouse placed
		// just outside the screen is still drawn.
		xmin_ = ymin_ = -10;
		xmax_ = scr_w_ + 10;
		ymax_ = scr_h_ + 10;
		msxn = -1;
		
		CitrixPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
		SelectionListener lis = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				redraw();
				// Scrolling by hand cancels a pending request to bring the mouse into view.
				do_ensure_visible_ = false;
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		};
		getHorizontalBar().addSelectionListener(lis);
		getVerticalBar().addSelectionListener(lis);
		
		final MouseViewer t = this;
		addDisposeListener(
			new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					// The cached images are owned by this widget and must be disposed with it.
					t.disposeScreenshots();
					CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(t);
				}
			}
		);
	}
	
	void disposeScreenshots() {
		if (screenshots_ == null)
			return;
		Iterator I = screenshots_.values().iterator();
		while (I.hasNext()) {
			Image image = (Image)I.next();
			image.dispose();
		}
		screenshots_.clear();
		screenshots_ = null;
	}
	
	// Definit la taille perso de la fenetre a afficher.
	// Le canvas garde le meme aspect ratio.
	public void setViewBounds(int xmin, int ymin, int xmax, int ymax) {
		// Arguments may come in either order; after this, min <= max on both axes.
		if (xmin < xmax) {
			vb_xmin_ = xmin;
			vb_xmax_ = xmax;
		} else {
			vb_xmin_ = xmax;
			vb_xmax_ = xmin;
		}
		if (ymin < ymax) {
			vb_ymin_ = ymin;
			vb_ymax_ = ymax;
		} else {
			vb_ymin_ = ymax;
			vb_ymax_ = ymin;
		}
		updateBoundsForAspectRatio();
	}
	
	// On appelle cette fonction lorsque les bounds changent ou lorsque
	// le setViewBounds est appele. Cette fonction s'occupe de maintenir
	// un aspect ratio constant en modifiant la taille de la fenetre
	// d'affichage virtuel sans modifier la taille de la fenetre d'affichage
	// reel.
	private void updateBoundsForAspectRatio() {
		// Example: widget 400x400, view 0..800 by 0..600. dw=-400 and dh=-200, so r=2 and
		// m=round((800-600)/2)=100, giving y -100..700, the same 800 span as x.
		Point p = getSize();
		int dw = p.x - (vb_xmax_ - vb_xmin_);
		int dh = p.y - (vb_ymax_ - vb_ymin_);
		if (dw < dh) { // trop haut
			double r = (double) (vb_xmax_ - vb_xmin_) / p.x;
			int m = (int) Math.round((r * p.y - vb_ymax_ + vb_ymin_) / 2);
			// A negative m means the widget is relatively wider, so x is widened by -m instead and
			// y is kept.
			if (m > 0) {
				ymin_ = vb_ymin_ - m;
				ymax_ = vb_ymax_ + m;
				xmin_ = vb_xmin_;
				xmax_ = vb_xmax_;
			} else {
				xmin_ = vb_xmin_ + m;
				xmax_ = vb_xmax_ - m;
				ymin_ = vb_ymin_;
				ymax_ = vb_ymax_;
			}
		} else { // trop large
			double r = (double) (vb_ymax_ - vb_ymin_) / p.y;
			int m = (int) Math.round((r * p.x - vb_xmax_ + vb_xmin_) / 2);
			xmin_ = vb_xmin_ - m;
			xmax_ = vb_xmax_ + m;
			ymin_ = vb_ymin_;
			ymax_ = vb_ymax_;
		}
	}

	private void updateScrollBars() {
		ScrollBar hb = getHorizontalBar(), vb = getVerticalBar();
		boolean hb_vis, vb_vis;
		hb.setVisible(false);
		vb.setVisible(false);
		if (!fit_to_widget_) {
			// The +1 is there because both bounds are inclusive.
			int disp_width = xmax_ - xmin_ + 1, disp_height = ymax_ - ymin_ + 1;
			Rectangle ca = getClientArea();
			hb_vis = (disp_width > ca.width);
			vb_vis = (disp_height > ca.height);
			// Showing one bar shrinks the client area across it, which may make the other bar
			// necessary too.
			if (vb_vis && !hb_vis) hb_vis |= disp_width > ca.width - hb.getSize().y;
			if (hb_vis && !vb_vis) vb_vis |= disp_height > ca.height - vb.getSize().x;
			hb.setVisible(hb_vis);
			vb.setVisible(vb_vis);
			// The client area is read again because visible bars take room from it.
			ca = getClientArea();
			hb.setValues(hb.getSelection(), 0, disp_width, ca.width, 10, 100);
			vb.setValues(vb.getSelection(), 0, disp_height, ca.height, 10, 100);
		}
	}

	// A la reimplementation de setBounds, on conserve le rapport aspectuel
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// Must follow super.setBounds so getSize already returns the new size.
		updateBoundsForAspectRatio();
		updateScrollBars();
		redraw();
	}

	// On fixe la taille de l'ecran (e.g. 800x600 ou 1024x768...)
	public void setScreenSize(int width, int height) {
		// Neither the frame nor the display is recomputed here; the caller must do that.
		scr_w_ = width;
		scr_h_ = height;
	}

	// Ajuste ou non l'affichage a la taille du widget
	public void setFitToWidget(boolean fit) {
		if (fit == fit_to_widget_)
			return;
		fit_to_widget_ = fit;
		updateScrollBars();
		redraw();
	}

	// On fixe la mouse qui doit etre montree
	public void setMouse(CitrixMouse ms) {
		mouse_ = ms;
		// Open windows depend on the mouse, so that cache is dropped. Screenshots are kept and
		// pruned on the next getOpenedWindows.
		clearOpenedWindows();
		do_ensure_visible_ = false;
	}
	
	// On vide le cache
	private void clearOpenedWindows() {
		opened_windows_ = null;
	}
	
	// On remplit le cache s'il est vide
	private ArrayList getOpenedWindows() {
		if (opened_windows_ != null)
			return opened_windows_;
		
		opened_windows_ = new ArrayList();
		List list = CitrixBlock.GetTestElements(mouse_);
		if (list != null)
			getOpenedWindows(list.iterator());
		// The mouse's parent window is always in the list, appended last (frontmost) if absent.
		// mouse_ must be non-null here.
		CitrixWindow wp = mouse_.getParentWindow();
		if (!opened_windows_.contains(wp)) 
			opened_windows_.add(wp);
		
		// Only images for windows still open are kept. They are removed from the old map first so
		// disposeScreenshots does not dispose them.
		if (screenshots_ != null) {
			HashMap scs = new HashMap();
			Iterator I = opened_windows_.iterator();
			while (I.hasNext()) {
				CitrixWindow win = (CitrixWindow)I.next();
				CitrixScreenshot wcs = win.getWindowScreenshot(mouse_, scr_w_, scr_h_, false);
				Image image = (Image)screenshots_.remove(wcs);
				if (image != null) {
					scs.put(wcs, image);
				}
			}
			disposeScreenshots();
			screenshots_ = scs;
		}
		return opened_windows_;
	}

	// Parcourt les elements jusqu'a la mouse pour retrouver les fenetres ouvertes
	// (retourne false des que la mouse est atteinte)
	private boolean getOpenedWindows(Iterator iterator) {
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof CitrixWindow) {
				final CitrixWindow w = (CitrixWindow)o;
				// Windows are keyed by their first part, so several parts of one window appear
				// once.
				final CitrixWindow wfp = w.getWinFirstPart();
				if (!opened_windows_.contains(wfp))
					opened_windows_.add(wfp);
				List list = w.getElements();
				if (list != null && !getOpenedWindows(list.iterator()))
					return false;
			} else if (o instanceof CitrixWindowEvent) {
				final CitrixWindowEvent evt = (CitrixWindowEvent)o;
				if (evt.getKindOfEvent() == 3) { // fermeture
					CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
					opened_windows_.remove(wfp);
				} else if (evt.getKindOfEvent() == 1) { // passe au premier plan
					CitrixWindow wfp = evt.getParentWindow().getWinFirstPart();
					// Remove-then-append moves the window to the front. A window not open is not
					// added.
					if (opened_windows_.remove(wfp)) {
						opened_windows_.add(wfp);
					}
				}
			} else if (o == mouse_)
				return false;
			else if (o instanceof LTBlock) {
				LTBlock b = (LTBlock) o;
				List list = b.eContents();
				if (list != null && !getOpenedWindows(list.iterator()))
					return false;
			}
		}
		return true;
	}

	// On s'assure de voir le curseur de la mouse.
	public void ensureVisibleCurrentMouse() {
		ensureVisibleCurrentMouse0();
		redraw();
	}
	
	// On demande a voir le curseur de la mouse au prochain dessin.
	private void ensureVisibleCurrentMouse0() {
		// In fit mode everything is already visible, so no request is recorded.
		if (mouse_ == null || fit_to_widget_)
			return;
		do_ensure_visible_ = true;
	}
	
	// Methode pratique
	private Color getWindowBorderColor() {
		return new Color(getDisplay(), PreferenceCst.GetRGB("MSqWinColor"));
	}
	
	/**
	 * Fit mode maps xmin_..xmax_ linearly onto 0..width-1. For example, with -10..810 and width
	 * 411, vx=400 gives 410*410/820=205. Scroll mode is 1:1, shifted by the bar selection and
	 * xmin_. Each call stores the client area for use by later mouse handlers.
	 */
	private int virtualToPixelX(Rectangle client_area, int vx) {
		_client_area = client_area;
		if (fit_to_widget_) {
			if (xmax_ == xmin_) return xmax_;
			return (vx - xmin_) * (client_area.width - 1) / (xmax_ - xmin_);
		}
		return vx - getHorizontalBar().getSelection() - xmin_;
	}

	private int virtualToPixelY(Rectangle client_area, int vy) {
		_client_area = client_area;
		if (fit_to_widget_) {
			if (ymax_ == ymin_) return ymax_;
			return (vy - ymin_) * (client_area.height - 1) / (ymax_ - ymin_);
		}
		return vy - getVerticalBar().getSelection() - ymin_;
	}

	/**
	 * This is the inverse of virtualToPixelX. Integer truncation can make a round trip differ by
	 * one.
	 */
	private int pixelToVirtualX(Rectangle client_area, int px) {
		_client_area = client_area;
		if (fit_to_widget_)
			return xmin_ + ((xmax_ - xmin_) * px) / (client_area.width - 1);
		return px + getHorizontalBar().getSelection() + xmin_;
	}

	private int pixelToVirtualY(Rectangle client_area, int py) {
		_client_area = client_area;
		if (fit_to_widget_)
			return ymin_ + ((ymax_ - ymin_) * py) / (client_area.height - 1);
		return py + getVerticalBar().getSelection() + ymin_;
	}

	public void paintControl(PaintEvent e) {
		// Double buffering: paintControl0 draws into an offscreen image through a swapped e.gc,
		// which is restored before the blit.
		Rectangle ca = getClientArea();
		if (ca.width <= 0 || ca.height <= 0)
			return;
		Image img = new Image(getDisplay(), ca.width, ca.height);
		GC gc = new GC(img);
		GC old = e.gc;
		e.gc = gc;
		paintControl0(e);
		e.gc = old;
		e.gc.drawImage(img, 0, 0);
		gc.dispose();
		img.dispose();
	}

	private void paintControl0(PaintEvent e){
		if (do_ensure_visible_ && mouse_ != null) {
			do_ensure_visible_ = false;
			Rectangle cv = getClientArea();
			ScrollBar hb = getHorizontalBar(), vb = getVerticalBar();
			int mpx = virtualToPixelX(cv, mouse_.getPosX1());
			int mpy = virtualToPixelY(cv, mouse_.getPosY1());
			if (hb.isVisible() && (mpx < 0 || mpx >= cv.width))
				hb.setSelection(hb.getSelection() + mpx - cv.width / 2);
			if (vb.isVisible() && (mpy < 0 || mpy >= cv.height))
				vb.setSelection(vb.getSelection() + mpy - cv.height / 2);
		}
		
		Rectangle ca = getClientArea();
		// These are the screen corners in pixels. Everything outside them is margin and gets the
		// tiled background.
		int rsxn = virtualToPixelX(ca, 0);
		int rsyn = virtualToPixelY(ca, 0);
		int rsxx = virtualToPixelX(ca, scr_w_-1);
		int rsyx = virtualToPixelY(ca, scr_h_-1);

		GC gc = e.gc;
		
		Color s = gc.getBackground();
		// Recolore les marges si necessaire
		if (rsyn > 0)
			fillBackground(gc, 0, 0, ca.width, rsyn);
		if (rsyx < ca.height)
			fillBackground(gc, 0, rsyx, ca.width, ca.height - rsyx);
		if (rsxn > 0)
			fillBackground(gc, 0, 0, rsxn, ca.height);
		if (rsxx < ca.width)
			fillBackground(gc, rsxx, 0, ca.width - rsxx, ca.height);
		gc.setBackground(s);
		
		if (mouse_ == null)
			return;
		// Windows are drawn in list order so later ones cover earlier ones, and the mouse is drawn
		// last, on top.
		Iterator I = getOpenedWindows().iterator();
		while (I.hasNext()) {
			CitrixWindow win = (CitrixWindow)I.next();
			drawWindow(gc, ca, win);
		}
		drawMouse(gc, ca, mouse_);
	}
	
	private void fillBackground(GC gc, int x, int y, int w, int h) {
		Image background_ = UiCitrixPlugin.getResourceImage("misc/", "imagepreview_back.gif");
		
		ScrollBar sb;
		int xo, yo;
		sb = getHorizontalBar();
		xo = sb.isVisible() ? -sb.getSelection() : 0;
		sb = getVerticalBar();
		yo = sb.isVisible() ? -sb.getSelection() : 0;
		
		Rectangle rb = background_.getBounds();
		// Tiles are aligned to the scroll offset so the pattern moves with the content. The first
		// tile starts at or before (x, y).
		int i0 = (x - xo) / rb.width;
		int j0 = (y - yo) / rb.height;
		int xi0 = (i0 * rb.width) + xo;
		int yi0 = (j0 * rb.height) + yo;
		int xX = x + w;
		int yX = y + h;
		
		Region region = new Region(getDisplay());
		// The caller's clipping is saved and restored around the tiling.
		gc.getClipping(region);
		gc.setClipping(x, y, w, h);
		
		for (int yi = yi0; yi < yX; yi += rb.height)
			for (int xi = xi0; xi < xX; xi += rb.width)
				gc.drawImage(background_, xi, yi);
		
		gc.setClipping(region);
		region.dispose();
	}
	
	private void drawWindow(GC gc, Rectangle client_area, CitrixWindow win) {
		_client_area = client_area;
		if (win == null)
			return;
		// On obtient la position et la taille de la fenetre
		int wx = win.getPosX(), wy = win.getPosY(), ww = win.getWidth(), wh = win.getHeight();
		// On obtient la version la plus a jour de la screenshot de la fenetre
		CitrixScreenshot wcs = null;
		// For the mouse's own parent window, the last screenshot by window and mouse ids is used
		// instead.
		if( !mouse_.getParent().equals(win)){
			wcs = win.getWindowScreenshot(mouse_, scr_w_, scr_h_, false);
		}else{
			wcs = win.getWindowLastScreenshot(win.getId(), mouse_.getId(), scr_w_, scr_h_ );
			win.resetIdFound();
		}
		// Les positions/taille de la fenetre sur l'ecran
		int wpxn = virtualToPixelX(client_area, wx);
		int wpyn = virtualToPixelY(client_area, wy);
		int wpxx = virtualToPixelX(client_area, wx + ww - 1);
		int wpyx = virtualToPixelY(client_area, wy + wh - 1);
		// The +1 is there because the end coordinates are inclusive.
		int wpw = wpxx - wpxn + 1;
		int wph = wpyx - wpyn + 1;
		
		boolean draw_win = (wcs == null);

		if (wcs != null) { // On a la screenshot de la fenetre
			try {
				Image image = null;
				// On regarde si on connait deja l'image correspondante
				if (screenshots_ != null) image = (Image)screenshots_.get(wcs);
				if (image == null) {
					// Non, alors on la cree et on la garde en cache
					image = new Image(getDisplay(), wcs.getScreenShot());
					if (screenshots_ == null)
						screenshots_ = new HashMap();
					screenshots_.put(wcs, image);
				}
				if (image != null) {
					Rectangle ri = image.getBounds();
					// An image of exactly screen size is stretched over the whole screen area
					// instead of the window rectangle.
					if (ri.width == scr_w_ && ri.height == scr_h_) {
						// L'\E9cran \E0 ete capture en tant que fenetre, on remet aux bonnes proportions.
						gc.drawImage(image, 0, 0, ri.width, ri.height,
									 			   virtualToPixelX(client_area, 0),
									 			   virtualToPixelY(client_area, 0),
									 			   virtualToPixelX(client_area, scr_w_-1) - virtualToPixelX(client_area, 0) + 1,
									 			   virtualToPixelY(client_area, scr_h_-1) - virtualToPixelY(client_area, 0) + 1);
					} else {
						gc.drawImage(image, 0, 0, ri.width, ri.height, wpxn, wpyn, wpw, wph);
					}
				} else
					draw_win = true;
			} catch (Exception e) {
				draw_win = true;
			}
		}
		
		if (draw_win) { // Dessin d'une fenetre "virtuelle" plutot qu'une fenetre reelle
			// On ombre le fond de la fenetre
			gc.setBackground(getBackground());
			gc.fillRectangle(wpxn, wpyn, wpw, wph);
			// On trace le cadre de la fenetre
			Color svg_fg = gc.getForeground();
			Color bc = getWindowBorderColor();
			gc.setForeground(bc);
			gc.drawRectangle(wpxn, wpyn, wpw, wph);
			// On affiche le titre de la fenetre
			Region region = new Region(getDisplay());
			gc.getClipping(region);
			// A 2-pixel inset keeps the title inside the frame.
			gc.setClipping(wpxn + 2, wpyn + 2, wpw - 4, wph - 4);
			gc.drawText(win.getCitrixLabel(), wpxn + 2, wpyn + 2, true);
			gc.setClipping(region);
			region.dispose();
			// On rend les couleurs
			gc.setForeground(svg_fg);
			bc.dispose();
		}
	}
	
	private void drawMouse(GC gc, Rectangle client_area, CitrixMouse ms) {
		_client_area = client_area;
		if (ms == null)
			return;
		int vpx, vpy;
		vpx = virtualToPixelX(client_area, ms.getPosX1());
		vpy = virtualToPixelY(client_area, ms.getPosY1());
		// A new Color is made on each draw and disposed at the end.
		Color bc = getWindowBorderColor();
		Color svg_fg = gc.getForeground();
		Color svg_bg = gc.getBackground();
		
		// The mouse is drawn gray while it is being dragged and red otherwise.
		if(moving_mouse){
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		}else{
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
		}
		
		gc.setBackground(bc);
		boolean bold = ms == mouse_ && PreferenceCst.GetBoolean("MSqCurrentUseBold");
		// TETE DE MOUSE (espace de 5 pixels autour)
		gc.drawOval(vpx - 10, vpy - 10, 20, 20);
		if (bold)
			gc.setLineWidth(2);
		// POINT AU CENTRE (centre de la tete)
		gc.drawPoint(vpx, vpy);
		// LES RAYONS !
		gc.drawLine(vpx - 15, vpy, vpx - 5, vpy);
		gc.drawLine(vpx + 5, vpy, vpx + 15, vpy);
		gc.drawLine(vpx, vpy - 15, vpx, vpy - 5);
		gc.drawLine(vpx, vpy + 5, vpx, vpy + 15);
		// END DRAWING
		gc.setForeground(svg_fg);
		gc.setBackground(svg_bg);
		bc.dispose();
	}

	public void mouseEnter(MouseEvent e) {
	}

	public void mouseExit(MouseEvent e) {
		setToolTipText(null);
	}

	public void mouseHover(MouseEvent e) {
		if( mouseInTarget(e) && !moving_mouse ){
			setToolTipText( UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_DRAG_TARGET"));
			
			if(!moving_mouse){
				setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			}
			
		}else if (where_is_mouse_ == null) {
			setToolTipText(null);
		} else if (where_is_mouse_ instanceof CitrixWindow && !moving_mouse) {
			CitrixWindow win = (CitrixWindow)where_is_mouse_;
			setToolTipText(
				CitrixLabelWindow.GetText(win)+
				"\n" +
				UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_CLICK_MSG")
				);
			
		}
	}

	// Retourne true si la mouse de position (px,py) est dans la fenetre window (tient compte des
	// bounds de fenetre et non de la screenshot). 
	private boolean locateWindow(int px, int py, Rectangle client_area, CitrixWindow window) {
		_client_area = client_area;
		if (window == null)
			return false;
		int wx, wy, ww, wh;
		int wpxn, wpxx, wpyn, wpyx;
		wx = window.getPosX();
		wy = window.getPosY();
		ww = window.getWidth();
		wh = window.getHeight();
		wpxn = virtualToPixelX(client_area, wx);
		wpyn = virtualToPixelY(client_area, wy);
		wpxx = virtualToPixelX(client_area, (wx + ww - 1));
		wpyx = virtualToPixelY(client_area, (wy + wh - 1));
		return (px >= wpxn && px <= wpxx && py >= wpyn && py <= wpyx);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}
	
	private static final int MSQ_DBL_CLICK = 0;
	private static final int MSQ_MOVE_CLICK = 1;
	private static final int MSQ_SIMPLE_CLICK = 2;
	private int mouse_state_, drag_x_, drag_y_; 

	// Support du clic et drag de la fenetre
	public void mouseDown(MouseEvent e) {
		// The press point is the anchor for panning.
		drag_x_ = e.x;
		drag_y_ = e.y;
		
		// A press on the target starts dragging the mouse, and MSQ_DBL_CLICK disables panning.
		// Elsewhere, MSQ_MOVE_CLICK means either pan or click.
		if (mouseInTarget(e) && !moving_mouse) {
			moving_mouse = true;
			mouse_state_ = MSQ_DBL_CLICK;
		} else {
			mouse_state_ = MSQ_MOVE_CLICK;
		}
	}

	public void mouseUp(MouseEvent e) {
		// It counts as a click only if no move event turned the state into MSQ_SIMPLE_CLICK.
		if (where_is_mouse_ != null && mouse_state_ == MSQ_MOVE_CLICK) {
			objectIsClicked(where_is_mouse_);
		} 
		if (moving_mouse) {
			moving_mouse = false;
			redraw();
		}
		
		// The state is reset so moves with no button down do not pan.
		mouse_state_ = MSQ_DBL_CLICK;
	}
	
	protected void objectIsClicked(Object object){
		// Can be overrided
	}

	private int msxn, msxx, msyn, msyx;
	public void mouseMove(MouseEvent e) {
		if (moving_mouse) {
			// While the mouse target is being dragged
			Rectangle ca = new Rectangle(0,0,scr_w_, scr_h_);
			
			if (ca.contains(this.pixelToVirtualX(_client_area, e.x),
					this.pixelToVirtualY(_client_area, e.y))) {
				
				mouse_.setPosX1(this.pixelToVirtualX(_client_area, e.x));
				mouse_.setPosY1(this.pixelToVirtualY(_client_area, e.y));

				setCursor(getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING));
				redraw();
				
			}else {
				setCursor(getDisplay().getSystemCursor(SWT.CURSOR_NO));
			}
		}
	
		// Panning scrolls opposite to the movement. The anchor moves only when a bar actually
		// moved, so at a bar limit the offset keeps accumulating.
		if (mouse_state_ != MSQ_DBL_CLICK) {
			do_ensure_visible_ = false;
			mouse_state_ = MSQ_SIMPLE_CLICK;
			int dx = e.x - drag_x_, dy = e.y - drag_y_;
			ScrollBar hb = getHorizontalBar(), vb = getVerticalBar();
			boolean update = false;
			if (hb.isVisible()) {
				int s = hb.getSelection();
				hb.setSelection(s-dx);
				if (hb.getSelection() != s) {
					drag_x_ = e.x;
					update = true;
				}
			}
			if (vb.isVisible()) {
				int s = vb.getSelection();
				vb.setSelection(s-dy);
				if (vb.getSelection() != s) {
					drag_y_ = e.y;
					update = true;
				}
			}
			if (update) redraw();
			return;
		}
		
		// Hovering shows the virtual coordinates in the status line.
		Rectangle r = getClientArea();
		int mx = pixelToVirtualX(r, e.x);
		int my = pixelToVirtualY(r, e.y);
		Object[] args = { new Integer(mx), new Integer(my) };
		String txt = UiCitrixPlugin.getResourceString("MOUSE_SEQUENCE_VIEWER_POS_STATUS", args);
		TestEditor editor = TestEditorPlugin.getDefault().getActiveEditor();
		if(editor != null){
			editor.getEditorSite().getActionBars().getStatusLineManager().setMessage(txt);
		}
		
		where_is_mouse_ = null;
		if (mouse_ == null) return;
		Rectangle ca = getClientArea();
		if (where_is_mouse_ == null) {
			List ow = getOpenedWindows();
			// Les dernieres fenetres de la liste sont au premier plan
			for (int i = ow.size()-1; i >= 0; --i) {
				CitrixWindow window = (CitrixWindow)ow.get(i);
				if (locateWindow(e.x, e.y, ca, window)) {
					where_is_mouse_ = window;
					break;
				}
			}
		}
		if (where_is_mouse_ == null && !moving_mouse) {
			setCursor(null);
		} else {
			if (where_is_mouse_ != null && !moving_mouse ){
				if( !mouseInTarget(e) ){
					setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
					
				}
			}
		}
	}
	
	public void propertyChange(Preferences.PropertyChangeEvent event) {
		String prop = event.getProperty();
		boolean
			draw_opened_window_id = !"MSqDrawOpenedWin".equals(prop),
			draw_current_currentMouse = "MSqCurrentColor".equals(prop),
			draw_current_currentMouse2 = "MSqCurrentUseBold".equals(prop),
			draw_move_currentMouse = "MSqDragColor".equals(prop),
			draw_sequences = "MSqDrawSequences".equals(prop),
			draw_mouse_color = "MSqMoveColor".equals(prop),
			draw_opened_window_border_id = "MSqWinColor".equals(prop),
			resize_window = "FitScreen".equals(prop);
		// Every property except MSqDrawOpenedWin drops the window cache. No redraw is issued here.
		if (draw_opened_window_id) {
			clearOpenedWindows();
		}
	}

	public void dispose() {
		// This undoes the constructor's registration so the preference store stops notifying a
		// disposed widget.
		CitrixPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);
		super.dispose();
	}
	
	/**
	 * A mouse must have been set.
	 */
	public int getNewPosX() {
		return mouse_.getPosX1();
	}

	public int getNewPosY() {
		return mouse_.getPosY1();
	}

	public int getScreenWidth() {
		return scr_w_;
	}

	public int getScreenHeight() {
		return scr_h_;
	}
	
	private boolean mouseInTarget(MouseEvent e){
		if (mouse_ == null)
			return false;
		int vpx, vpy;
		vpx = virtualToPixelX(_client_area, mouse_.getPosX1());
		vpy = virtualToPixelY(_client_area, mouse_.getPosY1());
		
		// The target is a 19x19 square around the centre, inside the drawn circle of radius 10.
		if ( Math.abs(e.x - vpx) < 10 && Math.abs(e.y - vpy) < 10){
			return true;
		}
		return false;
	}
	
}
