package com.ibm.rational.test.lt.testgen.core.configuration;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A configuration of a production XML document expressing the configuration details of a given
 * converter. Such configuration is provided a part of a configuration of the entire test
 * generation process.
 * 
 */
public class PacketConverterConfiguration extends AbstractTypedConfiguration {
	private static final long serialVersionUID = 459196792575457576L;

	// Configuration entries
	public static final String PACKET_SOURCE_PATH = "packetSourcePath";

	public PacketConverterConfiguration(String type) {
		super(type);
	}

	@Override
	public PacketConverterConfiguration clone() {
		// Only the type and properties are copied. Subclasses holding child configurations
		// override this to copy those children too.
		PacketConverterConfiguration ret = new PacketConverterConfiguration(type);
		cloneProperties(ret);
		return ret;
	}

	protected String getProtocol() {
		return "converter"; //$NON-NLS-1$
	}

	protected String getPreferedPrefix() {
		return "cnv"; //$NON-NLS-1$
	}

	@Override
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		super.write(writer);
	}
}
