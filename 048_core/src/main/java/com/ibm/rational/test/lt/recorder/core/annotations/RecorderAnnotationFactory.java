package com.ibm.rational.test.lt.recorder.core.annotations;

import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.ConfigurationFactory;

/**
 * Creates the annotations of a serialized configuration (protocol "annotation"): the type is
 * namespace + "." + name.
 */
public class RecorderAnnotationFactory extends ConfigurationFactory {

	public static final RecorderAnnotationFactory INSTANCE = new RecorderAnnotationFactory();

	@Override
	protected AbstractConfiguration createConfiguration(String protocol, String namespace, String name) {
		if ("annotation".equals(protocol)) { //$NON-NLS-1$
			return new RecorderAnnotation(namespace + "." + name); //$NON-NLS-1$
		}
		return null;
	}
}
