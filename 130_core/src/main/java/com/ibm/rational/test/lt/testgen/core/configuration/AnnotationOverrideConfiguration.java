package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Configuration for a single annotation override. It consists of an annotation definition, and an
 * index to describe the location of the annotation in the list of override annotation provided by
 * the enclosing {@link TestGenerationConfiguration test generation configuration} instance.
 * 
 */
public class AnnotationOverrideConfiguration extends AbstractConfiguration {
	private static final long serialVersionUID = -8901151024894403523L;

	public static final String ANNOTATION_INDEX_PROPERTY = "index"; //$NON-NLS-1$

	private RecorderAnnotation annotation;

	@Override
	public AnnotationOverrideConfiguration clone() {
		AnnotationOverrideConfiguration ret = new AnnotationOverrideConfiguration();
		cloneProperties(ret);
		// The annotation is deep-copied, and a null annotation stays null in the copy.
		if (annotation != null) {
			ret.annotation = annotation.clone();
		}
		return ret;
	}

	public final RecorderAnnotation getAnnotation() {
		return annotation;
	}

	public final void setAnnotation(RecorderAnnotation annotation) {
		this.annotation = annotation;
	}

	protected String getElementName() {
		return "annotationOverride"; //$NON-NLS-1$
	}

	protected String getNamespace() {
		return null;
	}

	protected String getProtocol() {
		return "rpt"; //$NON-NLS-1$
	}

	protected String getPreferedPrefix() {
		return "rpt"; //$NON-NLS-1$
	}

	@Override
	protected void addChildConfiguration(AbstractConfiguration config, String operandName)
			throws InvalidConfigurationException {
		// Only an unnamed RecorderAnnotation child becomes the annotation, and a later one
		// replaces an earlier one. Anything else goes to the superclass.
		if (config instanceof RecorderAnnotation && operandName == null) {
			annotation = (RecorderAnnotation) config;
		} else {
			super.addChildConfiguration(config, operandName);
		}
	}

	@Override
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		// Without an annotation no child element is written, so reading it back leaves the
		// annotation null.
		if (annotation != null) {
			writeChildConfiguration(writer, annotation, null);
		}
	}

	@Override
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		super.write(writer);
	}
}
