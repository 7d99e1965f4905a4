package com.ibm.rational.common.test.editor.framework.extensions;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Shows an image (a screen shot of a test), at its size with scroll bars, or fitted to the area.
 */
public class ImagePreview extends Canvas {

	private Image m_image;

	private boolean m_ownImage;

	private boolean m_fit;

	public ImagePreview(Composite parent, int style) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		getHorizontalBar().addListener(SWT.Selection, e -> redraw());
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
		addDisposeListener(e -> disposeImage());
	}

	/** Shows the image; the caller keeps it and disposes it. */
	public void setImage(Image image) {
		disposeImage();
		m_image = image;
		updateScrollBars();
		redraw();
	}

	/** Shows the image read from the stream; this preview disposes it. */
	public void setImage(InputStream stream) {
		setImage(stream == null ? null : new Image(getDisplay(), stream));
		m_ownImage = m_image != null;
	}

	public Image getImage_() {
		return m_image;
	}

	public boolean isFitImage() {
		return m_fit;
	}

	public void setFitImage(boolean fit) {
		m_fit = fit;
		updateScrollBars();
		redraw();
	}

	/** Scrolls so that the point of the image is at the top left. */
	public void setScrollbarPosition(int x, int y) {
		getHorizontalBar().setSelection(x);
		getVerticalBar().setSelection(y);
		redraw();
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		Rectangle size = m_image == null || m_fit ? new Rectangle(0, 0, 0, 0) : m_image.getBounds();
		update(getHorizontalBar(), size.width, area.width);
		update(getVerticalBar(), size.height, area.height);
	}

	private static void update(ScrollBar bar, int size, int visible) {
		bar.setMaximum(Math.max(size, 1));
		bar.setThumb(Math.max(1, Math.min(size, visible)));
		bar.setPageIncrement(Math.max(1, visible));
		bar.setVisible(size > visible);
	}

	private void paint(GC gc) {
		if (m_image == null)
			return;
		Rectangle img = m_image.getBounds();
		Rectangle area = getClientArea();
		if (m_fit) {
			double scale = Math.min(1.0, Math.min((double) area.width / img.width, (double) area.height / img.height));
			gc.drawImage(m_image, 0, 0, img.width, img.height, 0, 0, (int) (img.width * scale), (int) (img.height * scale));
		} else {
			gc.drawImage(m_image, -getHorizontalBar().getSelection(), -getVerticalBar().getSelection());
		}
	}

	private void disposeImage() {
		if (m_ownImage && m_image != null && !m_image.isDisposed())
			m_image.dispose();
		m_ownImage = false;
		m_image = null;
	}
}
