package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * implementacion de la pila de preview (panel de vista previa)
 */
public class ImagePreview extends Canvas implements PaintListener,
        DisposeListener, MouseListener, MouseMoveListener {
    
    /** la imagen del preview */
    private Image image_;
    
    
    /** el nombre del archivo guardado en el preview */
    private String file_name_;
    
    /** El mensaje de informacion para el usuario */
    private String message_;
    
    /** True si la imagen se ajusta al area del preview */
    private boolean fit_image_;
    
    /** The background image */
    private Image background_;
    
    /** If the background must still be used when there is an image */
    private boolean use_background_image_;
    
    /** la ruta de los iconos */
    private String iconPath;
    
    /** arrastre con el raton en curso */
    private boolean drag_mouse_;
    /** ultima posicion del raton durante el arrastre */
    private int x0_, y0_;
    
    
    /**
     * constructor
     * @param parent el padre de canvas
     * @param style
     * @param iconPath la ruta de iconos
     */
    public ImagePreview(Composite parent, int style, String iconPath) {
        
        // NO_BACKGROUND because paintControl repaints the whole client area. The scroll styles
        // create the bars, which stay hidden until updateScrollBar shows them.
        super(parent, style | SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL);
        
        this.iconPath = iconPath;
        fit_image_ = false;
        use_background_image_ = true;
        
        getHorizontalBar().setVisible(false);
        getVerticalBar().setVisible(false);
        addDisposeListener(this);
        addPaintListener(this);
        
        // el que escucha seleccion
        SelectionListener lis = new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                redraw();
            }
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        };
        
        getHorizontalBar().addSelectionListener(lis);
        getVerticalBar().addSelectionListener(lis);
        addMouseListener(this);
        addMouseMoveListener(this);
    }
    
    /**
     * indica si utiliza o no la imgen de fondo
     * @return si image use
     */
    public boolean isUseBackgroundImage() {
        return use_background_image_;
    }

    /**
     * equipa la imagen de fondo de usuario
     * @param ubi true si imagen de fondo
     */
    public void setuserBackgroundImage(boolean ubi) {
        use_background_image_ = ubi;
    }

    /**
     * indica si la imagen seajusta a la pila de preview
     * @return true si fit image
     */
    public boolean isFitImage() {
        return fit_image_;
    }

    /**
     * define que posicion de ajuste es true para que la imagen se ajuste a la pila
     * @param fts true si ajuste de imagen
     */
    public void setFitImage(boolean fts) {
        if (fts == fit_image_)
            return;
        fit_image_ = fts;
        updateScrollBar();
        redraw();
    }
    
    /**
     * define el mensaje configurado en mensaje_
     * @param message el nuevo mensaje
     */
    public void setMessage(String message) {
        message_ = message;
        updateScrollBar();
        if (isVisible())
            redraw();
    }
    
    /**
     * retorna la imagen mostrada y deja de gestionarla
     * @return
     */
    public Image takeImage() {
        // Ownership passes to the caller, who must dispose the image. The widget will no longer
        // dispose it.
        Image image = image_;
        image_ = null;
        return image;
    }
    
    /**
     * define la imagen contensa en el preview
     * @param image la nueva imagen para mostrar
     */
    public void setImage(Image image) {
        // Clearing the name makes a later setImage(String) with any file name load again.
        file_name_ = null;
        setImage0(image);
    }

    /**
     * define la imagen contensa en el preview 
     * @param image la nueva imagen
     */
    private void setImage0(Image image) {
        // The previous image is disposed here, so a caller must not keep using an image it has
        // handed over.
        if (image_ != null) {
            disposeImage();
        }
        
        image_ = image;
        updateScrollBar();
        if (isVisible())
            redraw();
    }
    
    /**
     * define la imagen contensa en el preview desde un Inputstream
     * @param stream de la imagen
     */
    public void setImage(InputStream stream) {
        if (stream == null) {
            file_name_ = null;
            message_ = "IMAGE_PREVIEW_NO_IMAGE"; //$NON-NLS-1$
            setImage0(null);
        } else {
            file_name_ = null;
            boolean error = false;
            try {
                // Clears and disposes the current image and paints the loading message
                // synchronously, before decoding blocks the UI thread.
                displayImageLoadingMessage();
                Image image = new Image(getDisplay(), stream);
                setImage0(image);
            } catch (SWTException e) {
                error = true;
            } catch (SWTError e) {
                error = true;
            }

            if (error) {
                message_ = "IMAGE_STREAM_PREVIEW_ERROR"; //$NON-NLS-1$
                setImage0(null);
            }
        }
    }
    
    /**
     * muestra un mensaje mientras se realiza la carga de la imagen y fuerza
     * el repintado inmediato
     */
    public void displayImageLoadingMessage() {
        message_ = "IMAGE_PREVIEW_LOADING"; //$NON-NLS-1$
        setImage0(null);
        redraw();
        // update() paints now instead of waiting for the event loop.
        update();
    }
    
    /**
     * muestra un mensaje cuando no existe imagen
     */
    public void displayNoImageMessage() {
        message_ = "IMAGE_PREVIEW_NO_IMAGE"; //$NON-NLS-1$
        setImage0(null);
        redraw();
        update();
    }
    
    /**
     * define la imagen del preview
     * @param filename el nombre con la ruta de la imagen
     */
    public void setImage(String filename) {
        if (filename == null || filename.length() == 0) {
            file_name_ = null;
            message_ = "IMAGE_PREVIEW_NO_IMAGE"; //$NON-NLS-1$
            setImage0(null);
        } else if (!filename.equals(file_name_)) {
            file_name_ = filename;
            boolean error = false;
            try {
                displayImageLoadingMessage();
                Image image = new Image(getDisplay(), filename);
                setImage0(image);
            } catch (SWTException e) {
                error = true;
            } catch (SWTError e) {
                error = true;
            }

            if (error) {
                Object[] args = new Object[1];
                args[0] = file_name_;
                message_ = "IMAGE_FILE_PREVIEW_ERROR"; //$NON-NLS-1$
                setImage0(null);
            }
        }
    }
    
    /*
     * overriding de clase para el diseo de la pila de la vista previa
     * @see org.eclipse.swt.widgets.Control#setBounds(int, int, int, int)
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Scroll bars are recomputed on every resize, because the client area changes.
        updateScrollBar();
    }
    
    /**
     * actualiza la barra de scroll segun condiciones de la imagen
     */
    private void updateScrollBar() {
        ScrollBar hb = getHorizontalBar();
        ScrollBar vb = getVerticalBar();
        
        hb.setVisible(false);
        vb.setVisible(false);
        // Everything is reset first, so when there is nothing to scroll both bars stay hidden and
        // the default cursor is kept.
        setCursor(null);
       
        // Scrolling applies only to an unfitted image, or to the message when no image is shown.
        if ((image_ != null && !fit_image_) || (image_ == null && message_ != null)) {
            int disp_width, disp_height;
            if (image_ != null) {
                Rectangle ri = image_.getBounds();
                disp_width = ri.width;
                disp_height = ri.height;
            } else {
                // A temporary GC measures the message text and is disposed immediately.
                GC gc = new GC(this);
                Point p = gc.textExtent(message_);
                disp_width = p.x;
                disp_height = p.y;
                gc.dispose();
            }
            
            Rectangle ca = getClientArea();
            boolean hb_vis = (disp_width > ca.width);
            boolean vb_vis = (disp_height > ca.height);
            
            // A visible bar shrinks the client area on the other axis, so the other axis is
            // checked again. E.g. width 500 in a 510 area with a 17-pixel bar: 500 > 493, so both
            // bars show.
            if (vb_vis && !hb_vis) {
                hb_vis |= disp_width > (ca.width - hb.getSize().y);
            }
            if (hb_vis && !vb_vis) {
                vb_vis |= disp_height > (ca.height - vb.getSize().x);
            }
            
            hb.setVisible(hb_vis);
            vb.setVisible(vb_vis);
            
            // Read again because showing the bars changed the client area.
            ca = getClientArea();
            // Maximum is the content size and thumb is the visible size, with increment 10 and
            // page 100. The current selection is passed back in.
            hb.setValues(hb.getSelection(), 0, disp_width, ca.width, 10, 100);
            vb.setValues(vb.getSelection(), 0, disp_height, ca.height, 10, 100);
        }
        
        // verifica si hay alguna barra visible
        if (!hb.isVisible() && !vb.isVisible()) {
            setCursor(null);
        } else {
            // The hand cursor signals that the content can be dragged to scroll.
            setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        }
    }
    
    /**
     * dibuja todo en la zona del cliente en una imagen inmediatamente y pone el
     * contenido en el contexto de grafico dado.
     * @param e el evento paint
     */
    public void paintControl(PaintEvent e) {
        // la zona del cliente
        Rectangle ca = getClientArea();
        
        // A zero-sized client area returns early, because SWT rejects creating a zero-sized image.
        if (ca.width <= 0 || ca.height <= 0)
            return;
        
        
        // Draw everything into an image immediately and then put the content into the given graphical context.
        Image img = new Image(getDisplay(), ca.width, ca.height);
        // Double buffering: paintControl0 draws into an offscreen image through the swapped e.gc,
        // then the result is copied in one drawImage. e.gc must be restored before the copy.
        GC gc = new GC(img);
        
        GC old = e.gc;
        e.gc = gc;
        
        paintControl0(e);
        
        e.gc = old;
        e.gc.drawImage(img, 0, 0);
        
        gc.dispose();
        img.dispose();
    }
    
    /**
     * dibuja la imagen o el mensaje en el contexto grafico del evento
     * @param e el evento painControl
     */
    private void paintControl0(PaintEvent e) {
    	GC gc = e.gc;
        if (image_ != null) {
            Rectangle ca = getClientArea();
            Rectangle ri = image_.getBounds();
            
            // Fit only scales down; an image that already fits falls through to centering.
            if (fit_image_ && (ri.width > ca.width || ri.height > ca.height)) {
                int dw = ca.width - ri.width;
                int dh = ca.height - ri.height;
                
                // Scales along the axis with the larger overflow and letterboxes the other. E.g.
                // 800x400 in 400x400: dw=-400 and dh=0, so r=2, ca_h=200, ca_y=100, with 100-pixel
                // bands above and below.
                if (dw < dh) {
                    double r = ((double) ri.width) / ca.width;
                    int ca_h = (int) (ri.height / r);
                    int ca_y = (ca.height - ca_h) / 2;
                    fillBackground(gc, 0, 0, ca.width, ca_y);
                    fillBackground(gc, 0, ca_y + ca_h, ca.width, ca_y);
                    gc.drawImage(image_, 0, 0, ri.width, ri.height, 0, ca_y, ca.width, ca_h);
                } else {
                    double r = ((double) ri.height) / ca.height;
                    int ca_w = (int) (ri.width / r);
                    int ca_x = (ca.width - ca_w) / 2;
                    fillBackground(gc, 0, 0, ca_x, ca.height);
                    fillBackground(gc, ca_x + ca_w, 0, ca_x, ca.height);
                    gc.drawImage(image_, 0, 0, ri.width, ri.height, ca_x, 0, ca_w, ca.height);
                }
            }
            
            // sin ajuste: centra la imagen o la desplaza segun las barras
            else {
                int x = 0;
                int y = 0;
                
                // A smaller image is centered with background margins. A larger one is offset by
                // the negative scroll selection.
                if (ca.width > ri.width) {
                    // center
                    x = (ca.width - ri.width) / 2;
                    fillBackground(gc, 0, 0, x, ca.height);
                    fillBackground(gc, x + ri.width, 0, ca.width - ri.width - x, ca.height);
                } else {
                    x = -getHorizontalBar().getSelection();
                }
                if (ca.height > ri.height) {
                    // center
                    y = (ca.height - ri.height) / 2;
                    fillBackground(gc, 0, 0, ca.width, y);
                    fillBackground(gc, 0, y + ri.height, ca.width, ca.height - ri.height - y);
                } else {
                    y = -getVerticalBar().getSelection();
                }
                
                gc.drawImage(image_, x, y);
            }
            
        } else if (message_ != null) {
            // dibuja el mensaje
            Point p = gc.textExtent(message_);
            Rectangle ca = getClientArea();
            
            int x;
            if (ca.width > p.x) {
                // centrea
                x = (ca.width - p.x) / 2;
            } else {
                x = -getHorizontalBar().getSelection();
            }
            
            int y;
            if (ca.height > p.y) {
                // centra
                y = (ca.height - p.y) / 2;
            } else {
                y = -getVerticalBar().getSelection();
            }
            
            // limpia la zona del cliente
            gc.fillRectangle(ca);
            
            // dibuja el mensaje
            gc.drawText(message_, x, y);
            
        } else {
            // With no image and no message, the area is simply cleared.
            Rectangle r = getClientArea();
            gc.fillRectangle(r);
        }
    }
    
    /**
     * rellena el area dada con la imagen de fondo en mosaico o con el color de fondo
     * @param gc
     * @param x
     * @param y
     * @param w
     * @param h
     */
    private void fillBackground(GC gc, int x, int y, int w, int h) {
        if (use_background_image_) {
            
            // The tile is loaded lazily from iconPath on first use. Load errors are not caught
            // here.
            if (background_ == null)
                background_ = new Image(getDisplay(), iconPath+"imagepreview_back.gif"); //$NON-NLS-1$
            
            ScrollBar sb;
            sb = getHorizontalBar();
            // Tiles are anchored to the scroll offset, so the pattern moves with the content.
            int xo = sb.isVisible() ? -sb.getSelection() : 0;
            sb = getVerticalBar();
            int yo = sb.isVisible() ? -sb.getSelection() : 0;
            
            Rectangle rb = background_.getBounds();
            // Index of the first tile covering x. E.g. x=250, xo=-30, tile 64: i0 = 280/64 = 4, so
            // xi0 = 256-30 = 226, which is at or before 250.
            int i0 = (x - xo) / rb.width;
            int j0 = (y - yo) / rb.height;
            
            int xi0 = i0 * rb.width + xo;
            int yi0 = j0 * rb.height + yo;
            
            int xX = x + w;
            int yX = y + h;
            int xi, yi = yi0;
            
            Region region = new Region(getDisplay());
            // Saves the current clipping, limits drawing to the rectangle so tiles cannot cover
            // the image, and restores it afterwards.
            gc.getClipping(region);
            
            gc.setClipping(x, y, w, h);
            while (yi < yX) {
                xi = xi0;
                while (xi < xX) {
                    gc.drawImage(background_, xi, yi);
                    xi += rb.width;
                }
                yi += rb.height;
            }
            
            gc.setClipping(region);
            region.dispose();
        } else {
            gc.fillRectangle(x, y, w, h);
        }
    }
    
    
    /** Destroy the image managed by the preview
     *
     */
    private void disposeImage() {
        if (image_ != null) {
            image_.dispose();
            // Set to null so a later call or widgetDisposed does not dispose the image twice.
            image_ = null;
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
     */
    public void widgetDisposed(DisposeEvent e) {
        if (image_ != null) {
            disposeImage();
        }
        // The background tile belongs to the widget and is released with it.
        if (background_ != null) {
            background_.dispose();
            background_ = null;
        }
    }
    
    /**
     * desplaza la vista mientras se arrastra el raton
     * @param e el evento del raton
     */
    public void mouseMove(MouseEvent e) {
        if (!drag_mouse_)
            return;
        
        // Displacement is measured from the last position where the scroll actually moved.
        int dx = e.x - x0_;
        int dy = e.y - y0_;
        
        ScrollBar hb = getHorizontalBar();
        ScrollBar vb = getVerticalBar();
        
        boolean update = false;
        
        if (hb.isVisible()) {
            int s = hb.getSelection();
            
            // add hor. displacement
            hb.setSelection(s - dx);
            
            // At a limit the selection is clamped and the anchor stays put, so the mouse must come
            // back past it before scrolling resumes.
            if (hb.getSelection() != s) {
                x0_ = e.x;
                update = true;
            }
        }
        
        if (vb.isVisible()) {
            int s = vb.getSelection();
            
            // add vert. displacement
            vb.setSelection(s - dy);
            
            // Only if the translation
            // (clamped to a nearest allowed value) is different then
            // current selection, update the initial mouse cursor
            // position.
            if (vb.getSelection() != s) {
                y0_ = e.y;
                update = true;
            }
        }
        
        if (update)
            redraw();
    }
    
    /**
     * el doble click no hace nada
     * @param e el evento del raton
     */
    public void mouseDoubleClick(MouseEvent e) {
    }
    
    /**
     * inicia el arrastre con el click
     * @param e el evento del raton
     */
    public void mouseDown(MouseEvent e) {
        // Any button press starts a drag; mouseMove only scrolls axes whose bar is visible.
        drag_mouse_ = true;
        x0_ = e.x;
        y0_ = e.y;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
     */
    public void mouseUp(MouseEvent e) {
        drag_mouse_ = false;
    }
}
