/*
 * Field viewer that adds an image mode beside the inherited display modes. A radio tool item,
 * disabled until image bytes arrive, switches the stacked area to an image widget fed from a
 * private copy of those bytes.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.test.lt.recorder.ui.details.controls.FieldContent;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WebGuiFieldContent extends FieldContent {
	private ToolItem ti_image;

	private ImageDisplay image;

	private byte[] image_data;

	/**
	 * Content-type code for the image mode; setDisplayContent handles it here and passes any other
	 * code to the superclass.
	 */
	private static final int IMAGE_CONTENT = 11;

	public WebGuiFieldContent(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
		image = new ImageDisplay(stk_composite, SWT.BORDER);

		ti_image = new ToolItem(ti_binary.getParent(), SWT.RADIO);
		ti_image.setImage(WebUiRecImages.getImage(WebUiRecImages.I_CT_IMAGE));
		ti_image.setToolTipText(com.ibm.rational.test.lt.recorder.ui.details.controls.Messages.HFC_image_display_ttip);
		ti_image.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDisplayContent(IMAGE_CONTENT);
			}
		});
		// Starts disabled because there is nothing to show until setImageContent is called.
		ti_image.setEnabled(false);
	}

	@Override
	protected void setToolItemSelected(int contentType) {
		if (ti_image != null) { // still being created
			ti_image.setSelection(contentType == IMAGE_CONTENT);
		}
		super.setToolItemSelected(contentType);
	}

	public void setImageContent(byte[] imgData) {
		// A null array is ignored, leaving any earlier image and the enabled state as they were.
		if (imgData == null) {
			return;
		}
		// Copies the array so later changes to the caller's array do not alter the displayed
		// image.
		this.image_data = Arrays.copyOf(imgData, imgData.length);
		this.ti_image.setEnabled(true);
	}

	@Override
	public void setDisplayContent(int contentType) {
		if (ti_image != null && contentType == IMAGE_CONTENT) { // still being created
			setToolItemSelected(contentType);
			if (image_data == null) {
				image.setImage(null);
			}
			else {
				// Wraps the stored bytes in a stream for the image widget, then closes it; a
				// failure to close is ignored.
				InputStream is = new ByteArrayInputStream(image_data);
				image.setImage(is);
				try {
					if (is != null) {
						is.close();
					}
				}
				catch (IOException ignored) {
				}
			}
			stk_layout.topControl = image;
			stk_composite.layout();
		}
		else {
			super.setDisplayContent(contentType);
		}
	}

}
