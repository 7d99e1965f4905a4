/*
 * Builds a titled panel inside the given parent, with a label spanning both grid columns above an
 * ImagePreview that fills the rest of the space. Image paths, streams and resets are then passed
 * straight through to that preview.
 */
package com.ibm.rational.test.rtw.rft.execution.results.view;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class BitmapSyncPreview {

	private ImagePreview imagePreview;

	public BitmapSyncPreview(Composite parent, String title) {
		super();
		createContents(parent,title);
	}

	private void createContents(Composite parent, String title) {
		Composite composite = SWTUtils.createComposite(parent, new GridData(GridData.FILL_BOTH), 2, false);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		// Spanning both columns of the two-column grid centres the title over the whole panel
		// instead of over the first column only.
		gridData.horizontalSpan = 2;
		SWTUtils.createLabel(composite, gridData, title, true);

		imagePreview = new ImagePreview(composite, SWT.DEFAULT);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		imagePreview.setLayoutData(gridData);
		imagePreview.setFitImage(true);
		imagePreview.setImage("");
	}
	public ImagePreview getImagePreview(){
		return imagePreview;
	}
	public void setImage(String filepath){
		imagePreview.setImage(filepath);
	}
	public void setImage(InputStream inputStream){
		imagePreview.setImage(inputStream);
	}
	/**
	 * Passing an empty path returns the preview to the same state it is given at creation.
	 */
	public void reset(){
		setImage("");
	}
}
