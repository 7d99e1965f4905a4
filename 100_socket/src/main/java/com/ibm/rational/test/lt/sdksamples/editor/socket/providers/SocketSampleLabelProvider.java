package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;

import org.eclipse.jface.resource.ImageRegistry;

/**
 * A label provider for socket action elements in this plug-in.
 */
public class SocketSampleLabelProvider extends ExtLabelProvider
{
	/**
	 * Returns this plug-in's image registry, from which the images for the
	 * labels are taken.
	 */
	@Override
	protected ImageRegistry getImageRegistry() {
		// Images for the labels are looked up in this plug-in's registry, not the framework's.
		return SocketEditorPlugin.getDefault().getImageRegistry();
	}
}
