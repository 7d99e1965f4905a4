package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public interface IRecordingComponentImageProvider {

	/**
	 * Images can be looked up by a string key or by a configuration. Images returned by getImage
	 * stay owned by the provider.
	 */
	public abstract ImageDescriptor getImageDescriptor(String key);
	public abstract ImageDescriptor getImageDescriptor(AbstractTypedConfiguration config);

	/**
	 * This Image is managed by the provider. Do not delete/dispose it.
	 */
	public abstract Image getImage(String key);
	/**
	 * This Image is managed by the provider. Do not delete/dispose it.
	 */
	public abstract Image getImage(AbstractTypedConfiguration config);

}
