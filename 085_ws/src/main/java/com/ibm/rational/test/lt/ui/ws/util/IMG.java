package com.ibm.rational.test.lt.ui.ws.util;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.ttt.common.ui.utils.ImageUtils;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.resource.ImageDescriptor;

/** The images of the web-service wizards, in the pools (folders) of the plug-in's icons/ folder. */
public class IMG {

	public static ImageDescriptor GetDescriptor(POOL pool, String name) {
		String loc = (pool == null) ? "" : pool.getLocation(); //$NON-NLS-1$
		return ImageUtils.createImageDescriptor(Activator.getDefault(), "/icons/" + loc + name); //$NON-NLS-1$
	}
}
