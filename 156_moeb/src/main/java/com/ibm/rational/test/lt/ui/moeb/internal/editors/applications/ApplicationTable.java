/*
 * Draws a table of applications as large owner-drawn rows: a 48-pixel icon on the left, a title
 * line with name and version, and a second line with status and operating system.
 * handleMeasureItem sizes each row from the same text and gap layout that handlePaintItem draws,
 * so the two must change together. Fonts come from the base table except the version font, which
 * is recreated on every font update and released on dispose. One animated GIF, started by the
 * first row found in the processing state, repaints the whole table on each frame.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractBigItemTable;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractGIFAnimator;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

public class ApplicationTable extends AbstractBigItemTable {


	/**
	 * Version font at 1.3 times the table font, rebuilt by updateFonts.
	 */
	private Font f_version;


	public ApplicationTable(Composite parent, int style) {
		super(parent, style);
	}





	protected void updateFonts() {
		super.updateFonts();

		// The previous font is disposed before it is replaced, so repeated font updates do not
		// leak it.
		if (null != f_version) f_version.dispose();
		f_version= Toolkit.createFont( getFont(),1.3f , SWT.NORMAL );
	}


	public void widgetDisposed(DisposeEvent e) {
		f_version.dispose();
		super.widgetDisposed(e);
	}


	protected void handleMeasureItem(Event event) {
		TableItem item= (TableItem) event.item;
		Application app= (Application) item.getData();

		GC gc= event.gc;
		String name= Toolkit.NotNull(ApplicationManager.getApplicationName(app));
		// The name passes through singleLine here and again when painting, so the measured text
		// matches the drawn text.
		name= singleLine(name);


		Font save= gc.getFont();
		gc.setFont(f_title);
		Point sn= gc.textExtent(Toolkit.NotNull(name), SWT.DRAW_TRANSPARENT);
		gc.setFont(f_version);
		Point sv= gc.textExtent(Toolkit.NotNull(app.getVersion()), SWT.DRAW_TRANSPARENT);
		// Title line width is the name, an 8-pixel gap and the version; its height is the taller
		// of the two.
		int w1= sn.x + 8 + sv.x;
		int h1= Math.max(sn.y, sv.y);
		gc.setFont(save);
		
		sn= gc.textExtent(ModelUtil.getStateLabel(app.getStatus()), SWT.DRAW_TRANSPARENT);
		sv= gc.textExtent(Toolkit.NotNull(ModelUtil.getMobileOsLabel(app.getOperatingSystem())), SWT.DRAW_TRANSPARENT);
		// Status line width mirrors painting: 16 icon plus 8 gap, the label, 8 gap, 1-pixel
		// separator, 8 gap, 16 OS icon, 8 gap, then the OS label.
		int w2= 24 + sn.x + 8 + 1 + 8 + 16 + 8 + sv.x;
		int h2= Math.max(sn.y, sv.y);

		int h_text= h1 + 8 + h2;
		
		// Width adds 64 for the icon column (8 margin, 48 icon, 8 gap) plus 8 trailing. Height is
		// at least 48 between 8-pixel margins; with text heights 20 and 16, h_text is 44, so the
		// row is 8+48+8 = 64.
		event.width= 64 + Math.max(w1, w2) + 8;
		event.height= 8 + Math.max(48, h_text) + 8;
	}


	protected void handlePaintItem(Event event) {
		TableItem item= (TableItem) event.item;
		GC gc= event.gc;
		Application app= (Application) item.getData();




		// When hc is true, all text and lines use the plain fg color instead of the title and
		// property colors.
		boolean hc= getDisplay().getHighContrast();

		boolean item_is_selected= false;
		TableItem[] selected= getSelection();
		if (null != selected) {
			for (TableItem s : selected) {
				if (s == item) {
					item_is_selected= true;
					break;
				}
			}
		}

		// A selected row in the focused table draws everything in the selection text color, as in
		// high contrast.
		if (item_is_selected && isFocusControl())
			hc= true;

		// In the foreground pass, selection coloring is dropped and hc returns to the display
		// setting.
		if (event.detail == SWT.FOREGROUND) {
			item_is_selected= false;
			hc= getDisplay().getHighContrast();
		}

		
		// Text starts past the 8-pixel margin, the 48-pixel icon and an 8-pixel gap.
		int xt= event.x + 8 + 48 + 8;
		Font save= gc.getFont();
		Color fg= item_is_selected ? getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : getForeground();



		String name= Toolkit.NotNull(ApplicationManager.getApplicationName(app));
		name= singleLine(name);

		gc.setFont(f_title);
		Point sz= gc.textExtent(name, SWT.DRAW_TRANSPARENT);
		gc.setForeground(hc ? fg : fg_title);
		gc.drawText(name, xt, event.y + 8, SWT.DRAW_TRANSPARENT);

		gc.setFont(f_version);
		String ver= Toolkit.NotNull(app.getVersion());
		Point sv= gc.textExtent(ver, SWT.DRAW_TRANSPARENT);
		gc.setForeground(hc ? fg : fg_properties);
		// The version's bottom edge lines up with the name's: with a name 24 high and a version 18
		// high, it is drawn at event.y + 14.
		gc.drawText(ver, xt + sz.x + 8, event.y + 8 + sz.y - sv.y, SWT.DRAW_TRANSPARENT);


		gc.setFont(save);
		gc.setForeground(hc ? fg : fg_properties);
		String lbl= Toolkit.NotNull(ModelUtil.getStateLabel(app.getStatus()));
		sz= gc.textExtent(lbl, 1 << 30);
		Image img= getStatusImage(app);
		if (null != img)
			gc.drawImage(img, xt, event.y + 40 + (sz.y - img.getBounds().height) / 2);
		gc.drawText(lbl, xt + 16 + 8, event.y + 40, SWT.DRAW_TRANSPARENT);


		int xs= xt + 16 + 8 + sz.x + 8;
		gc.setForeground(hc ? fg : getDisplay().getSystemColor(SWT.COLOR_GRAY));
		// The separator is two pixels wide: a gray (or fg) line with a background-colored line
		// beside it.
		gc.drawLine(xs, event.y + 40, xs, event.y + 40 + sz.y);
		gc.setForeground(getBackground());
		gc.drawLine(xs + 1, event.y + 40, xs + 1, event.y + 40 + sz.y);


		boolean inc= ApplicationManager.isIncomingApplication(app);
		
		gc.setForeground(hc ? fg : fg_properties);
		lbl= Toolkit.NotNull(ModelUtil.getMobileOsLabel(app.getOperatingSystem()));
		sz= gc.textExtent(lbl, SWT.DRAW_TRANSPARENT);
		img= ModelUtil.getMobileOsImage(app.getOperatingSystem(), inc);
		int xi= xs + 8;
		// The OS image is centred vertically only when it exists and is not disposed; otherwise yi
		// stays at the line top.
		int yi= event.y + 40 + ((null != img) && (! img.isDisposed()) ? (sz.y - img.getBounds().height) / 2 : 0);
		if ((null != img) && (! img.isDisposed())) {
			gc.drawImage(img, xi, yi);
		}
		if (inc) {
			img= IMG.Get("ovr/ovr_incoming.gif");
			Rectangle b= img.getBounds();
			// The incoming overlay is placed in the bottom-right corner of the 16x16 OS icon area.
			gc.drawImage(img, xi + 16 - b.width, yi + 16 - b.height);
		}

		gc.drawText(lbl, xs + 8 + 16 + 8, event.y + 40, SWT.DRAW_TRANSPARENT);


		

		gc.setBackground(getBackground());
		// Clears and frames a 50x50 box one pixel outside the 48-pixel icon slot.
		gc.fillRectangle(event.x + 8 - 1, event.y + 8 - 1, 48 + 1, 48 + 1);
		gc.setForeground(hc ? fg : fg_title);
		gc.drawRectangle(event.x + 8 - 1, event.y + 8 - 1, 48 + 1, 48 + 1);

		try {
			File f= ApplicationManager.getApplicationIcon(app.getUid());
			Image curr= null;
			// Tracks ownership: an image read from the icon file belongs to this method and is
			// disposed after drawing, while IMG images are shared and are not disposed.
			boolean dispose_img= true;
			if ((null != f) && f.exists())
				curr= new Image(getDisplay(), f.getAbsolutePath());
			if (null == curr) {
				switch(app.getOperatingSystem()) {
				case ANDROID:
					curr= IMG.Get("obj48/android_48.png");
					break;
				case APPIUM_ANDROID:
					curr= IMG.Get("obj48/android_48.png");
					break;
				case APPIUM_IOS:
					curr= IMG.Get("obj48/ios_48.png");
					break;
				case IOS:
					curr= IMG.Get("obj48/ios_48.png");
					break;
				case WEBUI:
					curr= IMG.Get("obj48/webui_48.png");
					break;
				case WINDOWS:
					curr= IMG.Get("obj48/windows_48.png");
					break;
				default:
					break;
				}
				dispose_img= false;
			}

			if (null != curr) {
				Image rs= ImageUtils.scaleToLabel(curr, 48, 48);
				// A scaled copy replaces the original, which is disposed only if owned; the copy
				// is always owned.
				if (curr != rs) {
					if (dispose_img) curr.dispose();
					curr= rs;
					dispose_img= true;
				}

				gc.drawImage(curr, event.x + 8, event.y + 8);
				if (dispose_img)
					curr.dispose();
			}
			
			// A warning badge is shown for incoming applications, or for available ones whose
			// warning message is non-empty.
			boolean isWarningApp = false;
			if (app.getStatus() == ApplicationStatus.AVAILABLE) {
				String msg = app.getWarningMsg();
				if ((msg != null) && !(msg.length() == 0)){
					isWarningApp = true;
				}
			}

			
			if (inc || isWarningApp) {
				Image warn= IMG.Get("obj24/warning_24.gif");
				// The 24-pixel warning badge sits in the top-right corner of the icon, one pixel
				// down.
				gc.drawImage(warn, event.x + 8 + 48 - 24, event.y + 8 + 1);
			}
			
			if (inc) {
				Image ovr= IMG.Get("ovr/ovr_incoming_48.gif");
				Rectangle r= ovr.getBounds();
				gc.drawImage(ovr, event.x + 8 + 48 - r.width, event.y + 8 + 48 - r.height);
			}
		}
		catch(SWTException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
		}


		gc.setForeground(fg);
	}


	/**
	 * Created lazily and shared by every row in the processing state.
	 */
	private ProcessingGIFAnimator processing_gif;


	/**
	 * Processing rows get the animator's current frame; every other status gets a static image
	 * from ModelUtil.
	 */
	private Image getStatusImage(Application app) {
        if (app.getStatus() == ApplicationStatus.PROCESSING) {
            if (processing_gif == null) {
                ImageLoader il= IMG.GetAnimatedGIF("obj16/processing_animated_16.gif");
                processing_gif= new ProcessingGIFAnimator(il);
                processing_gif.start();
            }
                        
            return processing_gif.getCurrentImage();
        }
        
        return ModelUtil.getStateImage(app.getStatus());
	}




    private void disposeProcessingAnimatedGif() {
        if (null != processing_gif) {
            processing_gif.stopAnimation();
            processing_gif= null;
        }
    }
    
    
    /**
     * Returning true keeps the animation running forever; a subclass returning false makes
     * endOfLoop stop and drop it.
     */
    protected boolean isProcessingAnimatedGifIsRequired() {
        return true;
    }

    
    private class ProcessingGIFAnimator extends AbstractGIFAnimator {


        public ProcessingGIFAnimator(ImageLoader ldr) {
            super(ldr);

            // Registers itself as a dispose listener of the table, so it is told when the table
            // goes away.
            ApplicationTable.this.addDisposeListener(this);
        }


        /**
         * Each frame marks the whole table for redraw and paints it at once, so every processing
         * row shows the new frame.
         */
        protected void updateImage() {
			ApplicationTable.this.redraw();
			ApplicationTable.this.update();    
        }



        protected Control getControl() {
            return ApplicationTable.this;
        }
        

        protected Image getCurrentImage() {
            return current_frame;
        }
        
        
        /**
         * Called at the end of each animation loop; it stops the animator only when the table no
         * longer requires it.
         */
        protected void endOfLoop() {
            if(! ApplicationTable.this.isProcessingAnimatedGifIsRequired())
                ApplicationTable.this.disposeProcessingAnimatedGif();
        }
    }

}
