package com.ibm.rational.test.lt.execution.ui;

import org.eclipse.swt.graphics.Image;

/** The images of the execution UI's icons (its plug-in's icons folder), each made once. */
public class ImageManager {
	private static final ImageManager INSTANCE = new ImageManager();

	public static ImageManager getInstance() {
		return INSTANCE;
	}

	/** @return the image of the icon at the path in the icons folder ("obj16/x.gif"), null when there is none */
	public Image getImage(String path) {
		return com.ibm.rational.test.lt.execution.results.internal.images.ImageManager.getInstance().getImage(ExecutionUIPlugin.PLUGIN_ID, "icons/" + path); //$NON-NLS-1$
	}
}
