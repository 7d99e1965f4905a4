package com.ibm.rational.test.common.models.schedule;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;

import java.io.OutputStream;
import java.util.Collection;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The files of initial values of test variables: &lt;varInits&gt; holding one &lt;varInit name=".."
 * value=".."/&gt; a variable (a value that is no string is written empty).
 */
public class VarInitUtils {

	public static void write(OutputStream out, Collection<CBVarInit> varInits) throws XMLStreamException {
		XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8"); //$NON-NLS-1$
		xml.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeStartElement("varInits"); //$NON-NLS-1$
		for (CBVarInit varInit : varInits) {
			xml.writeEmptyElement("varInit"); //$NON-NLS-1$
			xml.writeAttribute("name", varInit.getName()); //$NON-NLS-1$
			xml.writeAttribute("value", varInit.getValue() instanceof CBValueString ? ((CBValueString) varInit.getValue()).getValue() : ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		xml.writeEndElement();
		xml.writeEndDocument();
		xml.close();
	}
}
