package com.ibm.rational.test.lt.recorder.core.property;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base class for all XML-serializable configuration classes.
 */
public abstract class AbstractConfiguration implements Serializable, Cloneable {
	private static final long serialVersionUID = 1889056630122116392L;

	/**
	 * Values are String (scalars, enum names, file paths), List<String>, Map<String,String>,
	 * byte[] or IPacketAttachment; getters cast to the type they expect, so reading a property
	 * with the wrong getter throws ClassCastException.
	 */
	protected HashMap<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Prefix, element name, protocol and namespace together define the XML element for this
	 * object; protocol and namespace form the namespace URI that the reader splits again on its
	 * first colon.
	 */
	protected abstract String getPreferedPrefix();
	protected abstract String getProtocol();
	protected abstract String getNamespace();
	protected abstract String getElementName();

	/**
	 * Stored text other than a case-insensitive "true" reads as false; the default applies only
	 * when the property is absent.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		String v = (String) properties.get(name);
		return (v != null ? Boolean.parseBoolean(v) : defaultValue);
	}

	/**
	 * A stored value that isn't a decimal integer makes parseInt throw NumberFormatException
	 * instead of returning the default.
	 */
	public int getInteger(String name, int defaultValue) {
		String v = (String) properties.get(name);
		return (v != null ? Integer.parseInt(v) : defaultValue);
	}

	public String getString(String name, String defaultValue) {
		String v = (String) properties.get(name);
		return (v != null ? v : defaultValue);
	}

	public String getString(String name) {
		return (String) properties.get(name);
	}

	public Object get(String name) {
		return properties.get(name);
	}

	public String getObfuscatedString(String name) {
		String key = (String) properties.get(makeKeyname(name));
		String value = (String) properties.get(name);
		return StringObfuscator.desObfuscate(value, key);
	}

	public List<String> getList(String name) {
		return (List<String>) properties.get(name);
	}
	
	public List<String> getObfuscatedList(String name) {
		String key = (String) properties.get(makeKeyname(name));
		List<String> list = (List<String>) properties.get(name);
		if (list == null) {
			return null;
		}

		List<String> ret = new ArrayList<String>(list.size());
		for (String s : list) {
			ret.add(StringObfuscator.desObfuscate(s, key));
		}
		return ret;
	}

	/**
	 * Compares the stored name case-insensitively with the constants of the default's enum type,
	 * so the default must be non-null whenever the property exists; an unknown name also gives the
	 * default.
	 */
	public <E extends Enum<E>> E getEnum(String name, E defaultValue) {
		String constant = (String) properties.get(name);
		if (constant == null) {
			return defaultValue;
		}

		Class<E> enumType = defaultValue.getDeclaringClass();
		for (E e : enumType.getEnumConstants()) {
			if (constant.equalsIgnoreCase(e.name())) {
				return e;
			}
		}
		return defaultValue;
	}

	/**
	 * An empty map and an empty list both serialize as an empty element and the reader restores
	 * either as an empty list, so an empty List is swapped here for a new HashMap that is stored
	 * back, and later calls return that same map.
	 */
	public Map<String, String> getMap(String name) {
		Object o = properties.get(name);
		if (o == null) {
			return null;
		}

		if (o instanceof List && ((List<?>) o).isEmpty()) {
			o = new HashMap<String, String>();
			properties.put(name, o);
		}

		return (Map<String, String>) o;
	}

	/**
	 * Chooses the stream by how the data was stored: a String is the path from setData(String,
	 * File), a byte[] is read from memory, and an attachment opens its own stream; any other type
	 * raises IOException. The caller must close the stream.
	 */
	public InputStream getData(String name) throws IOException {
		Object o = properties.get(name);
		if (o == null) {
			return null;
		}

		if (o instanceof String) {
			File f = new File((String) o);
			return new FileInputStream(f);
		} else if (o instanceof byte[]) {
			return new ByteArrayInputStream((byte[]) o);
		} else if (o instanceof IPacketAttachment) {
			return ((IPacketAttachment) o).createInputStream();
		} else {
			throw new IOException(new StringBuilder()
				.append("Property ")
				.append(name)
				.append(" cannot be cast to data type")
				.toString()
			);
		}
	}

	public void setBoolean(String name, boolean value) {
		properties.put(name, Boolean.toString(value));
	}

	public void setInteger(String name, int value) {
		properties.put(name, Integer.toString(value));
	}

	/**
	 * A null value removes the property, so getString then yields its default; the list, enum, map
	 * and data setters follow the same rule.
	 */
	public void setString(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	/**
	 * Each call generates a fresh key and stores it under name + "Key" beside the transformed
	 * value; both are then plain string properties written as XML attributes.
	 */
	public void setObfuscatedString(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			String key = StringObfuscator.generateKey();

			properties.put(makeKeyname(name), key);
			properties.put(name, StringObfuscator.obfuscate(value, key));
		}
	}

	public void setList(String name, List<String> value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}
	
	/**
	 * All items share one newly generated key; only the transformed copy is stored, not the
	 * caller's list.
	 */
	public void setObfuscatedList(String name, List<String> value) {
		if (value != null) {
			String key = StringObfuscator.generateKey();

			List<String> pValue = new ArrayList<String>(value.size());
			for (String s : value) {
				pValue.add(StringObfuscator.obfuscate(s, key));
			}

			properties.put(makeKeyname(name), key);
			properties.put(name, pValue);
		} else {
			properties.remove(name);
		}

	}

	/**
	 * Stores name(), which getEnum matches without regard to case.
	 */
	public void setEnum(String name, Enum<?> value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value.name());
		}
	}

	public void setMap(String name, Map<String, String> value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	public void setData(String name, byte[] data) {
		if (data == null) {
			properties.remove(name);
		} else {
			properties.put(name, data);
		}
	}

	/**
	 * Storing the absolute path keeps the property a String, so it is written as an attribute and
	 * reopened as a file by getData.
	 */
	public void setData(String name, File file) {
		if (file == null) {
			properties.remove(name);
		} else {
			properties.put(name, file.getAbsoluteFile().getPath());
		}
	}

	public void write(OutputStream os, boolean prettyfied) throws XMLStreamException {
		if (prettyfied) {
			writePrettified(os);
		} else {
			write(os);
		}
	}

	public void remove(String name) {
		properties.remove(name);
	}

	// Writes the raw XML to memory, then re-indents it through an identity Transformer
	private void writePrettified(OutputStream os) throws XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		factory.setProperty("javax.xml.stream.isRepairingNamespaces", Boolean.TRUE);

		StringWriter rawXml = new StringWriter();
		XMLStreamWriter writer = factory.createXMLStreamWriter(rawXml);
		writer.writeStartDocument("UTF-8", "1.1");
		write(writer);
		writer.writeEndDocument();
		writer.flush();

		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(2));
			transformer.transform(new StreamSource(new StringReader(rawXml.toString())), new StreamResult(os));
		} catch (TransformerException e) {
			throw new XMLStreamException("Unable to perform indentation on XML doucment", e);
		}
	}

	public void write(OutputStream os) throws XMLStreamException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		// Namespace repairing makes the writer declare the prefix and URI passed to
		// writeStartElement without explicit writeNamespace calls.
		factory.setProperty("javax.xml.stream.isRepairingNamespaces", Boolean.TRUE);
		XMLStreamWriter writer = factory.createXMLStreamWriter(os, "UTF-8");
		writer.writeStartDocument("UTF-8", "1.1");
		write(writer);
		writer.writeEndDocument();
		writer.flush();
	}

	/**
	 * The hook runs before anything is written, so properties it sets are included; the finally
	 * block closes the element even if writing attributes or children throws.
	 */
	protected void write(XMLStreamWriter writer) throws XMLStreamException {
		beforeXmlSerialization();
		writer.writeStartElement(getPreferedPrefix(), getElementName(), getNamespaceURI(getProtocol()));

		try {
			writeAttributes(writer);
			writeChildConfigurations(writer);
		} finally {
			writer.writeEndElement();
		}
	}

	/**
	 * Encodes through write as UTF-8 and decodes with the same charset, matching what load(String)
	 * re-encodes.
	 */
	public String serialize() throws XMLStreamException, UnsupportedEncodingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		write(baos);
		return new String(baos.toByteArray(), "UTF-8");
	}

	/**
	 * Protocol "p" with namespace "n" gives "p:n"; without a namespace the URI is just "p".
	 */
	private final String getNamespaceURI(String protocol) {
		String namespace = getNamespace();
		return (namespace == null ? protocol : protocol
			+ ":"
			+ namespace);
	}

	protected void writeAttributes(XMLStreamWriter writer) throws XMLStreamException {
		// String properties are written as attributes first, since attributes
		// must precede any child element; lists and maps follow as child elements.

		for (Entry<String, Object> entry : properties.entrySet()) {
			// This first pass visits every property, so any byte[] or attachment value aborts
			// writing before a single child element is emitted.
			if (entry.getValue() instanceof String) {
				writer.writeAttribute(entry.getKey(), (String) entry.getValue());
			} else if (entry.getValue() instanceof byte[]) {
				throw new XMLStreamException("A configuration object containing raw data is not persistable as XML");
			} else if (entry.getValue() instanceof IPacketAttachment) {
				throw new XMLStreamException("A configuration object containing packet attachment is not persistable as XML");
			}
		}

		// Iteration follows HashMap order, so list and map elements appear in no fixed order; the
		// reader keys them by element name, so order does not matter.
		for (Entry<String, Object> entry : properties.entrySet()) {
			Object value = entry.getValue();

			if (value instanceof List<?>) {
				writeList(writer, entry.getKey(), (List<String>) value);
			} else if (value instanceof Map<?,?>) {
				writeMap(writer, entry.getKey(), (Map<String, String>) value);
			}
		}
	}

	/**
	 * Each entry becomes an item element; a null entry carries isNull="true" instead of text,
	 * which the reader turns back into null rather than an empty string.
	 */
	private void writeList(XMLStreamWriter writer, String key, List<String> list) throws XMLStreamException {
		writer.writeStartElement(key);
		for (String s : list) {
			writer.writeStartElement(ConfigurationFactory.ITEM_ELEMENT);
			if(s == null) {
				writer.writeAttribute(ConfigurationFactory.ISNULL_ATTRIBUTE, ConfigurationFactory.TRUE);
			} else {
				writer.writeCharacters(s);
			}
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	/**
	 * Map keys become element names, so each key has to be a valid XML name; values become text
	 * content.
	 */
	private void writeMap(XMLStreamWriter writer, String key, Map<String, String> map) throws XMLStreamException {
		writer.writeStartElement(key);
		for (Entry<String,String> entry : map.entrySet()) {
			writer.writeStartElement(entry.getKey());
			writer.writeCharacters(entry.getValue());
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	/**
	 * Subclasses with nested configurations override this and call writeChildConfiguration or
	 * writeChildConfigurations.
	 */
	protected void writeChildConfigurations(XMLStreamWriter writer) throws XMLStreamException {
		// Nothing. Internal configuration attributes will be handled by writeAttributes() already
	}

	/**
	 * The optional operand element wraps the child; the reader treats it as a wrapper only if the
	 * parent's isOperand accepts that name, and passes the name to addChildConfiguration.
	 */
	protected final void writeChildConfiguration(XMLStreamWriter writer, AbstractConfiguration config, String operandName)
		throws XMLStreamException {

		if (config == null) {
			return;
		}

		if (operandName != null) {
			writer.writeStartElement(operandName);
		}
		config.write(writer);
		if (operandName != null) {
			writer.writeEndElement();
		}
	}

	/**
	 * Unlike the single-child method, the operand wrapper is written even when the list is empty.
	 */
	protected final void writeChildConfigurations(XMLStreamWriter writer, List<? extends AbstractConfiguration> configs,
		String operandName) throws XMLStreamException {
		if (operandName != null) {
			writer.writeStartElement(operandName);
		}

		for (AbstractConfiguration conf : configs) {
			conf.write(writer);
		}

		if (operandName != null) {
			writer.writeEndElement();
		}
	}

	/**
	 * Each attribute is stored by local name as a string, so every scalar comes back as a String
	 * whichever setter wrote it.
	 */
	protected void loadAttributes(Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			properties.put(attributes.getLocalName(i), attributes.getValue(i));
		}
	}

	/**
	 * Called by the reader when a nested configuration element closes inside this one; the default
	 * rejects every child and the reader rethrows the exception as a SAXException.
	 */
	protected void addChildConfiguration(AbstractConfiguration config, String operandName)
		throws InvalidConfigurationException {
		// This is the default behavior. You should override it if you can have sub-configs.

		throw new InvalidConfigurationException(new StringBuilder()
			.append("Unexpected child ")
			.append(config)
			.append(" under ")
			.append(this)
			.append(operandName != null ? new StringBuilder()
				.append('/')
				.append(operandName)
				.toString() : "")
			.toString()
		);
	}

	/**
	 * Runs when this element's end tag is read, after its attributes, properties and children are
	 * loaded and before it is passed to its parent.
	 */
	protected void afterXmlDeserialization() throws SAXException {
		// Nothing
	}

	protected void beforeXmlSerialization() {
		// Nothing
	}

	/**
	 * Get a clone of this configuration object.
	 * 
	 * The property map is copied, so that the cloned instance has the
	 * same property values but a separate property container.
	 * 
	 * Child configurations, if any, should be cloned as well so as to achieve
	 * complete cloning.
	 */
	@Override
	public abstract AbstractConfiguration clone();

	/**
	 * HashMap.clone is shallow: lists, maps and byte arrays stay shared between this object and
	 * the target.
	 */
	protected final void cloneProperties(AbstractConfiguration target) {
		target.properties = (HashMap<String, Object>) properties.clone();
	}

	/**
	 * Names accepted here are read as operand wrappers around child configurations rather than as
	 * list or map properties.
	 */
	protected boolean isOperand(String name) {
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(getProtocol());
		sb.append(':');

		if (getNamespace() != null) {
			sb.append(getNamespace());
			sb.append('.');
		}
		sb.append(getElementName());

		return sb.toString();
	}

	/**
	 * Replaces each byte[] value with a factory-made attachment holding the same bytes; setValue
	 * does not change the map's structure, so the entry iteration continues unaffected.
	 */
	public void saveDataToAttachment(IPacketAttachmentFactory factory)
		throws IOException {

		for (Entry<String, Object> entry : properties.entrySet()) {
			if (entry.getValue() instanceof byte[]) {
				IPacketAttachment attachment = factory.createPacketAttachment();

				ByteArrayInputStream is = new ByteArrayInputStream((byte[]) entry.getValue());
				copyStream(is, attachment.getOutputStream());
				attachment.getOutputStream().close();

				entry.setValue(attachment);
			}
		}
	}

	/**
	 * Copies until read returns -1; the caller closes the output stream.
	 */
	private static void copyStream(ByteArrayInputStream is, OutputStream os)
		throws IOException {
		byte[] buffer = new byte[8182];

		int c;
		while ((c = is.read(buffer)) != -1) {
			os.write(buffer, 0, c);
		}
	}

	protected String getPreferedIdPrefixForChild(AbstractTypedConfiguration conf) {
		return conf.getElementName();
	}

	/**
	 * First collects every existing id, then gives each config without one the lowest free prefix
	 * + number. With prefix "filter" and "filter1" taken, the first unnamed child gets "filter2",
	 * which is added to the set so the next one gets "filter3".
	 */
	protected void assignUniqueIds(List<? extends AbstractTypedConfiguration> configs) {
		Set<String> ids = new HashSet<String>();

		for (AbstractTypedConfiguration conf : configs) {
			String id = conf.getId();
			if (id != null) {
				ids.add(id);
			}
		}

		for (AbstractTypedConfiguration conf : configs) {
			String id = conf.getId();
			if (id == null) {
				id = findUniqueId(getPreferedIdPrefixForChild(conf), ids);
				conf.setId(id);
				ids.add(conf.getId());
			}
		}
	}

	/**
	 * Tries prefix1, prefix2 and so on without bound; it ends because the set of used ids is
	 * finite.
	 */
	private static String findUniqueId(String prefix, Set<String> ids) {
		for (int i = 1; true; i++) {
			String id = new StringBuilder()
				.append(prefix)
				.append(i)
				.toString();
			if (!ids.contains(id)) {
				return id;
			}
		}
	}

	/**
	 * The companion key property name: "password" gives "passwordKey".
	 */
	private static String makeKeyname(String propertyName) {
		return new StringBuilder()
			.append(propertyName)
			.append("Key")
			.toString();
	}

}
