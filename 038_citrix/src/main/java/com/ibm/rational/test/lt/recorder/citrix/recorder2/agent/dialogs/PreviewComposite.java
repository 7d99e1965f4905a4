package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs;

import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.ImagePreview;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This class represents the "continuous preview" custom composite in the
 * preview panel.
 * 
 */
public class PreviewComposite {

	private Composite compPrw;
	private ScrolledComposite scrollPrw;
	private Label lbl;

	private String iconPath;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            - the parent composite
	 * @param iconPath
	 *            - the icon path passed to the image frames
	 */
	public PreviewComposite(Composite parent, String iconPath) {
		this.iconPath = iconPath;
		createComposite(parent);
	}

	/**
	 * Getter for the scrolled composite.
	 * 
	 * @return the panel's scrolled composite
	 */
	public ScrolledComposite getScrollPrw() {
		return scrollPrw;
	}

	/**
	 * Composite creation.
	 * 
	 * @param parent
	 *            - the parent composite
	 */
	private void createComposite(Composite parent) {
		scrollPrw = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.NO_BACKGROUND);
		scrollPrw.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Resizing the viewport relays out the content so the frames follow the new size.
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

		lbl = new Label(compPrw, SWT.NONE);
		// This placeholder is shown until the first image frame is added.
		lbl.setText("  " + TRUtils.TR("PREV_NO_AVAILABLE_PICTURE"));
		compPrw.setSize(compPrw.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		scrollPrw.setExpandHorizontal(true);
		int ORIG_WIDTH = compPrw.getSize().x;
		// The minimum width is fixed at the width measured with the placeholder label. Narrower
		// viewports scroll horizontally instead of shrinking the content.
		scrollPrw.setMinWidth(ORIG_WIDTH);
	}

	/**
	 * Adds an image frame to the panel.
	 * 
	 * @param fileName
	 *            - the absolute path of the image file
	 * @return the image frame
	 */
	public ImagePreview addImgFrame(String fileName) {
		// Only the first call disposes the placeholder. Later calls skip it because the label is
		// already disposed.
		if (!lbl.isDisposed())
			lbl.dispose();
		ImagePreview imgPrw = new ImagePreview(compPrw, SWT.DEFAULT, iconPath);
		imgPrw.setLayoutData(new GridData(GridData.FILL_BOTH));
		imgPrw.setImage(fileName);
		imgPrw.setFitImage(true);

		// grow the panel by the height of one image frame
		compPrw.setSize(compPrw.computeSize(SWT.DEFAULT, compPrw.getSize().y
				+ 130));
		// Setting both maximum and selection to the new height scrolls to the bottom, so the
		// newest frame is visible. For example, a 150 px panel grows to about 280 and the bar is
		// moved to 280.
		final int MAX = (compPrw.getSize().y);
		scrollPrw.getVerticalBar().setMaximum(MAX);
		scrollPrw.getVerticalBar().setSelection(MAX);

		redraw();

		return imgPrw;
	}

	/**
	 * Getter for the panel size.
	 * 
	 * @return the panel size
	 */
	public Point getSize() {
		return compPrw.getSize();
	}

	/**
	 * Redraw on widget.
	 */
	public void redraw() {
		compPrw.redraw();
		scrollPrw.layout();
	}
}
