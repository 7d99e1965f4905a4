package com.ibm.rational.test.mt.rmtdatamodel.core.icons;

import org.eclipse.jface.resource.ImageDescriptor;

/** The images of the data model core's dialogs (plain placeholders, in this package's folder). */
public class MtUIImages {
	public static final ImageDescriptor MT_APP_ICON = ImageDescriptor.createFromFile(MtUIImages.class, "mt_app.gif"); //$NON-NLS-1$
}
