package com.ibm.rational.test.lt.workspace.internal.model;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Base of the XML serialization. Each object is written as an element in the rpt namespace with
 * its attributes first, then its children.
 */
abstract public class TestResourceModelElement extends PlatformObject {

	/** The prefix for the elements of the test resource XML format. */
	private static final String XML_PREFIX = "rpt";

	/** The URI for the test resource XML format. */
	protected static final String XML_URI
		= "com.ibm.rational.test.lt.workspace";

	/** The element name for the test projects. */
	protected static final String ELEM_PROJECT = "project";

	/** The element name for the test folders. */
	protected static final String ELEM_FOLDER = "folder";

	/** The element name for the test files. */
	protected static final String ELEM_FILE = "file";

	/** The element name for a dependency list. */
	protected static final String ELEM_DEPENDENCY_LIST = "dependencies";

	/** The element name for a dependency. */
	protected static final String ELEM_DEPENDENCY = "dependency";

	/** The element name for an attribute map. */
	protected static final String  ELEM_MAP = "map";

	/** The attribute name for a element id. */
	protected static final String ATTR_ID = "id";

	/** The attribute name for a element name. */
	protected static final String ATTR_NAME = "name";

	/** The attribute name for indicating a resource has disappeared. */
	protected static final String ATTR_MISSING = "missing";

	/** The attribute name for a timestamp. */
	protected static final String ATTR_STAMP = "stamp";

	/** Map assigning IDs to test objects in a project. */
	public static class IdMap {

		/** The map. */
		private final Map<TestResourceModelElement, Integer> ids
			= new HashMap<TestResourceModelElement, Integer>();

		/** The next id to be assigned by this map. */
		private int nextId = 1;

		/**
		 * Assign an id to an element. This id is unique for the map.
		 *
		 * @param elem The element to assign an id to.
		 * @return The id of the element.
		 */
		public String assignId(TestResourceModelElement elem) {
			// Projects always get "0" without being stored, and other elements are numbered from
			// 1, so a project id never clashes with an element id.
			if (elem instanceof TestProject)
				return "0";

			Integer ret = ids.get(elem);
			if (ret != null)
				return ret.toString();

			// The first request for an element fixes its id, and later calls return the same id
			// for as long as this map is used. Example: the first two non-project elements get "1"
			// and "2".
			ret = Integer.valueOf(nextId++);
			ids.put(elem, ret);
			return ret.toString();
		}

		/**
		 * Get the id of an element.
		 *
		 * @param elem The element.
		 * @return The assigned id, or {@code null} if no id exists for the
		 *         element.
		 */
		public String getId(TestResourceModelElement elem) {
			if (elem instanceof TestProject)
				return "0";

			// Elements never passed to assignId get null here, and writeXMLAttributes then omits
			// their id attribute.
			Integer ret = ids.get(elem);
			return ret != null ? ret.toString() : null;
		}
	}

	// ----------------------------------------------------------------------
	// XML serialization
	// ----------------------------------------------------------------------
	/**
	 * Write the current object to an output stream in XML format.
	 *
	 * @param os The output stream to write to.
	 * @throws XMLStreamException
	 */
	protected final void writeXML(OutputStream os) throws XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		// Repairing mode lets the writer declare the namespace for the rpt prefix itself. Without
		// it, the prefixed elements would have no matching xmlns declaration.
		factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES,
			Boolean.TRUE);
		XMLStreamWriter writer = factory.createXMLStreamWriter(os, "UTF-8");

		// The declared encoding matches the one given to the writer above, so the bytes agree with
		// the header.
		writer.writeStartDocument("UTF-8", "1.1");

		// A fresh map is used per document, so ids are unique only within one written file and
		// restart at 1 on each call.
		final IdMap ids = new IdMap();
		writeXML(writer, ids);

		// writeEndDocument closes any elements still open. The stream itself is left open for the
		// caller.
		writer.writeEndDocument();
		writer.flush();
		writer.close();
	}

	/**
	 * Write the current object to an output stream in XML format.
	 *
	 * @param writer The stream to write to.
	 * @param ids The map assigning IDs to test objects in the project.
	 * @throws XMLStreamException
	 */
	protected void writeXML(XMLStreamWriter writer, IdMap ids)
		throws XMLStreamException {

		writer.writeStartElement(XML_PREFIX, getElementName(), XML_URI);

		// Attributes must be written before any child element, because a StAX writer can only add
		// attributes to the element just started.
		writeXMLAttributes(writer, ids);

		writeXMLChildConfigurations(writer, ids);

		writer.writeEndElement();
	}

	/**
	 * Write the child configuration of the current object to an output stream in
	 * XML format. This method must write the configuration of all the children
	 * of the current object so that the resulting tree is complete. If the child
	 * is a test resource, its configuration can be written by calling this
	 * method on it. If no additional configuration is needed by the current
	 * object, it must not provide an override.
	 *
	 * @param writer The stream to write to.
	 * @param ids The map assigning IDs to test objects in the project.
	 * @throws XMLStreamException
	 */
	protected void writeXMLChildConfigurations(XMLStreamWriter writer, IdMap ids)
		throws XMLStreamException {
	}

	/**
	 * Write the attribute of the current object to an output stream in XML
	 * format. This method must write all the attributes, excluding child elements
	 * (it may use other sub-elements to hold complex attributes).
	 *
	 * @param writer the stream to write to.
	 * @param ids The map assigning IDs to test objects in the project.
	 * @throws XMLStreamException
	 */
	protected void writeXMLAttributes(XMLStreamWriter writer, IdMap ids)
		throws XMLStreamException {

		String id = ids.getId(this);
		if (id != null)
			writer.writeAttribute(ATTR_ID, id);
	}

	/**
	 * Write a map to an output stream in XML format.
	 *
	 * @param writer The output stream to write to.
	 * @param name The name to give to the element.
	 * @param map The map to write.
	 * @throws XMLStreamException
	 */
	protected static final void writeXMLMap(XMLStreamWriter writer, String name,
		Map<String, String> map) throws XMLStreamException {

		writer.writeStartElement(XML_PREFIX, ELEM_MAP, XML_URI);
		writer.writeAttribute(ATTR_NAME, name);

		for (Map.Entry<String, String> e : map.entrySet()) {
			// Map keys become unprefixed element names, so each key must be a valid XML name.
			// Values are written as escaped text, and an empty map yields an empty map element.
			writer.writeStartElement(e.getKey());
			writer.writeCharacters(e.getValue());
			writer.writeEndElement();
		}

		writer.writeEndElement();
	}

	/**
	 * Get the name of the XML element to associate to the current object.
	 *
	 * @note Elements names can be decorated with a prefix (and a corresponding
	 *       namespace) using the constant {@link #XML_PREFIX} and
	 *       {@link #XML_URI}.
	 *
	 * @return The element name.
	 */
	protected abstract String getElementName();

	/**
	 * Read a map from the test resource model element.
	 *
	 * This method may be overridden by subclasses that can have "map" elements.
	 *
	 * @param map The map to populate from the element. The map is populated in
	 *            place.
	 * @param name The name of the map element.
	 */
	protected void readMap(Map<String, String> map, String name) {
		// Default for elements that have no map children. The message names the element type that
		// reached it.
		throw new UnsupportedOperationException("in " + getElementName());
	}

}
