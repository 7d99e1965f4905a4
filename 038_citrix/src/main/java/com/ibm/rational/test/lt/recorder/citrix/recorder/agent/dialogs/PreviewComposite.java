/*
 * Builds a scrollable preview pane in which a ScrolledComposite wraps one single-column composite
 * that at first shows a placeholder label. Each addImgFrame call removes that label, appends an
 * ImagePreview for the given file, makes the inner composite 130 pixels taller and scrolls to the
 * bottom. redraw is also run on every resize of the scrolled area, so it repaints the inner
 * composite and lays out the scroller again.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.ImagePreview;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.TRUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PreviewComposite {

	private ScrolledComposite	scrollPrw;

	private Composite			compPrw;

	private Label				lbl;

	private String				iconPath;

	public PreviewComposite(Composite parent, String iconPath) {
		this.iconPath = iconPath;
		createComposite(parent);
	}

	public ScrolledComposite getScrollPrw() {
		return scrollPrw;
	}

	/**
	 * The inner composite is sized to fit its content before and after the placeholder is added,
	 * so the minimum width recorded at the end is the placeholder's width.
	 */
	private void createComposite(Composite parent) {

		// Create the Scrolled Composite
		scrollPrw = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.NO_BACKGROUND);
		// Listener on the initialisation of the scrollCompo
		scrollPrw.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				redraw();
			}

		});

		compPrw = new Composite(scrollPrw, SWT.NONE);

		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		compPrw.setLayout(gl);

		compPrw.setLayoutData(new GridData(GridData.FILL_BOTH));
		compPrw.setSize(compPrw.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		scrollPrw.setContent(compPrw);

		//Initialisation of scrolled composite
		lbl = new Label(compPrw, SWT.NONE);
		lbl.setText("  " + TRUtils.TR("PREV_NO_AVAILABLE_PICTURE")); //$NON-NLS-1$ //$NON-NLS-2$

		compPrw.setSize(compPrw.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollPrw.setExpandHorizontal(true);

		// With horizontal expansion on, the content stretches to the viewport width but never gets
		// narrower than this width; below it a horizontal scrollbar appears.
		final int ORIG_WIDTH = compPrw.getSize().x;
		scrollPrw.setMinWidth(ORIG_WIDTH);

	}

	public ImagePreview addImgFrame(String fileName) {
		// The placeholder is disposed only on the first call; later calls find it disposed and
		// skip this.
		if(!lbl.isDisposed()) {
			lbl.dispose();
		}

		// Create the preview image
		ImagePreview imgPrw = new ImagePreview(compPrw, SWT.DEFAULT, iconPath);
		imgPrw.setLayoutData(new GridData(GridData.FILL_BOTH));
		imgPrw.setImage(fileName);
		imgPrw.setFitImage(true);

		// Scroll will be done on the new image added

		// Resize the scrolledComposite
		compPrw.setSize(compPrw.computeSize(SWT.DEFAULT, compPrw.getSize().y + 130));
		// Set the max range of the scrollbar
		final int MAX = compPrw.getSize().y;
		// MAX is the full content height, so setting the selection to it scrolls the view to the
		// newest image at the bottom. Because the height hint is the old height plus 130, a
		// composite 20 pixels high becomes 150, then 280 with the next image.
		scrollPrw.getVerticalBar().setMaximum(MAX);
		scrollPrw.getVerticalBar().setSelection(MAX);

		redraw();

		return imgPrw;
	}

	public Point getSize() {
		return compPrw.getSize();
	}

	/**
	 * The inner composite is repainted first, then the scroller is laid out again so its
	 * scrollbars match the new content size.
	 */
	public void redraw() {
		compPrw.redraw();
		scrollPrw.layout();
	}

}
