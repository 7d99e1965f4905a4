/*
 * Rebuilds configuration trees from the XML that AbstractConfiguration writes, using a
 * namespace-aware SAX parser that does not resolve external entities. Each namespaced element
 * becomes a configuration created by the subclass's createConfiguration from its URI, gets its
 * attributes as string properties and is pushed on a stack. Unqualified elements are operand
 * wrappers accepted by the parent's isOperand, list items, or list and map properties tracked by a
 * depth counter. When a configuration element closes it runs afterXmlDeserialization and is handed
 * to its parent, and the outermost one becomes the result.
 */
package com.ibm.rational.test.lt.recorder.core.property;

import com.ibm.rational.test.lt.recorder.core.config.InvalidConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ConfigurationFactory {
	/**
	 * These names match what AbstractConfiguration.writeList emits, so lists round-trip including
	 * null entries.
	 */
	static final String ITEM_ELEMENT = "item";
	static final String ISNULL_ATTRIBUTE = "isNull";
	static final String TRUE = "true";
	public static final String CONFIGURATION_FILE_NAME = "configFileName";

	/**
	 * Load generic configuration elements.
	 */
	public AbstractConfiguration load(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is required: the handler tells configuration elements from property
		// elements only by whether the URI is empty.
		factory.setNamespaceAware(true);
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		SAXParser parser = factory.newSAXParser();
		Handler handler = new Handler();

		// A document without any configuration element leaves the result null.
		parser.parse(is, handler);
		return handler.getResult();
	}

	public AbstractConfiguration load(InputStream is, String fileName)
		throws ParserConfigurationException, SAXException, IOException {

		AbstractConfiguration ret = load(is);
		// Stored as an ordinary string property, so a later write emits the file name as an
		// attribute.
		ret.setString(CONFIGURATION_FILE_NAME, fileName);

		return ret;
	}

	public AbstractConfiguration load(String serialized) throws ParserConfigurationException, SAXException, IOException {
		// UTF-8 matches serialize(), which produces the string from UTF-8 bytes.
		ByteArrayInputStream bais = new ByteArrayInputStream(serialized.getBytes("UTF-8"));
		return load(bais);
	}

	public AbstractConfiguration load(String serialized, String fileName)
		throws ParserConfigurationException, SAXException, IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(serialized.getBytes("UTF-8"));
		return load(bais, fileName);
	}

	/**
	 * Returning null marks the type as unknown, and the reader then aborts with an
	 * InvalidConfigurationException wrapped in a SAXException.
	 */
	protected abstract AbstractConfiguration createConfiguration(String protocol, String namespace, String name);

	/**
	 * Lets a factory delegate element types it does not know to another factory, since
	 * createConfiguration is protected.
	 */
	protected AbstractConfiguration createForeignConfiguration(ConfigurationFactory foreignFactory, String protocol,
		String namespace, String name) {
		return foreignFactory.createConfiguration(protocol, namespace, name);
	}

	/**
	 * The stack holds open configurations and operandStack open operand names; listOrMapDepth is 0
	 * outside properties, 1 inside a list or map element and 2 inside an item or map entry.
	 */
	private class Handler extends DefaultHandler {
		private AbstractConfiguration result;
		private Stack<AbstractConfiguration> stack = new Stack<AbstractConfiguration>();
		private Stack<String> operandStack = new Stack<String>();
		private int listOrMapDepth = 0;
		private List<String> currentList;
		private Map<String, String> currentMap;
		private String currentMapKey;
		private String currentListOrMapName;
		/**
		 * Non-null only while an item or map entry is open, so text elsewhere, such as whitespace
		 * between elements, is dropped.
		 */
		private StringBuilder currentText;
		private boolean currentItemIsNull;
		
		public AbstractConfiguration getResult() {
			return result;
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
			// An empty URI means an element written without namespace (item, operand wrapper or
			// list/map property); any other URI starts a nested configuration.
			if ("".equals(uri)) {
				if (ITEM_ELEMENT.equals(localName)) {
					startItem();

					String isnull = attributes.getValue(ISNULL_ATTRIBUTE);
					currentItemIsNull = isnull != null && isnull.equals(TRUE);
				} else if (!stack.isEmpty() && stack.peek().isOperand(localName)) {
					startOperand(localName);
				} else {
					startUnqualifiedElement(localName);
				}
			} else {
				startConfiguration(uri, localName, attributes);
			}
		}

		private void startConfiguration(String uri, String localName, Attributes attributes)
			throws SAXException {
			// Splits only at the first colon, so "p:n:x" gives protocol "p" and namespace "n:x"; a
			// URI with no colon has no namespace.
			String[] split = uri.split(":", 2);
			AbstractConfiguration config = createConfiguration(split[0],
				(split.length > 1 ? split[1] : null), localName);

			if (config == null) {
				throw new SAXException(new InvalidConfigurationException(
					new StringBuilder()
						.append("Unknown configuration type (URI: ")
						.append(uri)
						.append(", local name: ")
						.append(localName)
						.append(")")
						.toString()
				));
			}

			config.loadAttributes(attributes);
			stack.push(config);
		}

		private void startOperand(String localName) {
			operandStack.push(localName);
		}

		/**
		 * At depth 0 the element names a property whose kind is not yet known; at depth 1 a
		 * non-item child makes it a map, using the element name as the key.
		 */
		private void startUnqualifiedElement(String localName) throws SAXException {
			switch (listOrMapDepth) {
				case 0:
					currentListOrMapName = localName;
					listOrMapDepth++;
					break;
				case 1:
					if (currentList != null) {
						throw new SAXException("Only item elements are allowed within a list");
					}

					listOrMapDepth++;
					if (currentMap == null) {
						currentMap = new HashMap<String, String>();
					}

					currentMapKey = localName;
					currentText = new StringBuilder();
					break;
			}
		}

		/**
		 * An item is valid only directly inside a property element that has not already become a
		 * map; the first item fixes the property as a list.
		 */
		private void startItem() throws SAXException {
			if (listOrMapDepth != 1) {
				throw new SAXException("Unexpected element item, must be under a non-qualified element");
			}
			if (currentMap != null) {
				throw new SAXException("Item elements are not allowed within a map");
			}

			listOrMapDepth++;
			if (currentList == null) {
				currentList = new ArrayList<String>();
			}
			if(currentText != null) {
				throw new IllegalStateException(); 
			}
			currentText = new StringBuilder();
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			if ("".equals(uri)) {
				if (ITEM_ELEMENT.equals(localName)) {
					endItem();
				} else if (!stack.isEmpty() && stack.peek().isOperand(localName)) {
					endOperand();
				} else {
					endUnqualifiedElement();
				}
			} else {
				endConfiguration();
			}
		}

		private void endConfiguration() throws SAXException {
			// The child is finished by afterXmlDeserialization before the parent sees it, and the
			// innermost open operand, if any, tells the parent which slot it fills.
			AbstractConfiguration config = stack.pop();
			config.afterXmlDeserialization();

			if (stack.isEmpty()) {
				result = config;
			} else {
				try {
					stack.peek()
						.addChildConfiguration(config, operandStack.isEmpty() ? null : operandStack.peek());
				} catch (InvalidConfigurationException e) {
					throw new SAXException(e);
				}
			}
		}

		private void endOperand() {
			operandStack.pop();
		}


		/**
		 * Depth 1 ends a property: a list, a map, or, with no children, an empty list that getMap
		 * later converts. Depth 2 ends a map entry and stores its text under its key.
		 */
		private void endUnqualifiedElement() {
			switch (listOrMapDepth) {
			case 1:
				if (currentList != null) {
					stack.peek().setList(currentListOrMapName, currentList);
					currentList = null;
				} else if (currentMap != null) {
					stack.peek().setMap(currentListOrMapName, currentMap);
					currentMap = null;
				} else {
					stack.peek().setList(currentListOrMapName, new ArrayList<String>());
				}
				listOrMapDepth--;
				currentListOrMapName = null;
				break;
			case 2:
				if (currentMap == null) {
					throw new IllegalStateException();
				}

				currentMap.put(currentMapKey, currentText.toString());
				currentMapKey = null;
				currentText = null;
				listOrMapDepth--;
				break;
			default:
				throw new IllegalStateException();
			}
		}

		/**
		 * Adds null for an isNull item, otherwise the collected text, which is an empty string for
		 * an empty item element.
		 */
		private void endItem() {
			if (listOrMapDepth != 2) { // can't happen 
				throw new IllegalStateException();
			}
			if(currentItemIsNull) {
				currentList.add(null);
			} else {
				currentList.add(currentText.toString());
			}
			currentText = null;
			listOrMapDepth--;
		}

		@Override
		public void characters(char[] chars, int start, int length) throws SAXException {
			if (currentText != null) {
				currentText.append(chars, start, length);
			}
		}
	}
}
