/*
 * Loads the tool's icons from files next to this class when the class is first initialised. The
 * Image fields are created then and shared through static fields, so a caller that disposes one
 * breaks every other user of it.
 */
package com.ibm.rational.test.mt.rmtdatamodel.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/** The images of the manual test tool's views (plain placeholders, in this package's folder). */
public class MtUIImages {
	public static final ImageDescriptor MT_APP_ICON = descriptor("mt_app.gif"); //$NON-NLS-1$
	public static final ImageDescriptor MT_NEW_LIBRARY_ICON = descriptor("new_library.gif"); //$NON-NLS-1$
	/**
	 * This is built from the descriptor above, so MT_APP_ICON must be declared first, because
	 * static fields initialise in source order.
	 */
	public static final Image MT_APP_ICON_IMAGE = MT_APP_ICON.createImage();
	public static final Image MT_BLOCK_ICON_IMAGE = descriptor("block.gif").createImage(); //$NON-NLS-1$
	public static final Image MT_MAXIMIZE_IMAGE = descriptor("maximize.gif").createImage(); //$NON-NLS-1$
	public static final Image MT_RESTORE_IMAGE = descriptor("restore.gif").createImage(); //$NON-NLS-1$
	public static final Image MT_CLOSE_IMAGE = descriptor("close.gif").createImage(); //$NON-NLS-1$
	public static final Image MT_REFRESH_IMAGE = descriptor("refresh.gif").createImage(); //$NON-NLS-1$
	public static final Image MT_NEW_KEYWORD_IMAGE = descriptor("new_keyword.gif").createImage(); //$NON-NLS-1$

	private static ImageDescriptor descriptor(String file) {
		return ImageDescriptor.createFromFile(MtUIImages.class, file);
	}
}
