/*
 * Converts configurations to and from a flat XML form: a configuration root with one child element
 * per property, named after the property key and carrying type and perlVarName attributes.
 * loadConfiguration parses a workspace file and hands its root element to read, which stores each
 * child under its element name. saveConfiguration renders through write into memory and then
 * replaces the file contents. Both fetch the global property description from TestRT and fail when
 * it is null.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.util.QAXMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class QAConfigurationSerializer {
	
	/**
	 * Written before each property element so every element is indented one level below the root.
	 */
	private static final String indent = "  ";
	
	/**
	 * Adds properties to conf without clearing it, so keys absent from the XML keep their current
	 * values. Only element children are read, so whitespace text nodes are skipped. The
	 * deserialized type picks the setProperty overload, and any other type raises an exception
	 * naming its class.
	 */
	public void read(Node elem, QAConfiguration conf) throws Exception {
		if (!elem.getNodeName().equals("configuration")) {
			throw new Exception(MSGConf.ConfigurationSerializer_BadRootNodeName);
		}
		for (Node e = elem.getFirstChild(); e != null; e = e.getNextSibling()) {
			if (e.getNodeType() == Node.ELEMENT_NODE) {
				String type = null;
				NamedNodeMap attr = e.getAttributes();
				Node typeAttr;
				
				// The type attribute is optional. When it is absent, deserializeValue receives a
				// null type.
				if ((typeAttr = attr.getNamedItem("type")) != null) {
					type = typeAttr.getNodeValue();
				}
				Object obj = QAXMLSerializer.deserializeValue(e, type);

				if (obj instanceof String) {
					conf.setProperty(e.getNodeName(), (String)obj);
				} else if (obj instanceof String[]) {
					conf.setProperty(e.getNodeName(), (String[])obj);
				} else if (obj instanceof Boolean) {
					conf.setProperty(e.getNodeName(), ((Boolean)obj).booleanValue());
				} else if (obj instanceof Map) {
					conf.setProperty(e.getNodeName(), (Map)obj);
				} else if (obj instanceof Integer) {
					conf.setProperty(e.getNodeName(), ((Integer)obj).intValue());
				} else if (obj instanceof Long) {
					// A Long is narrowed with intValue, so a value beyond int range wraps. For
					// example, 4294967297 is stored as 1.
					conf.setProperty(e.getNodeName(), ((Long)obj).intValue());
				} else if (obj instanceof Double) {
					conf.setProperty(e.getNodeName(), ((Double)obj).doubleValue());
				} else if (obj instanceof Float) {
					conf.setProperty(e.getNodeName(), ((Float)obj).floatValue());
				} else {
					throw new Exception(NLS.bind(MSGConf.ConfigurationSerializer_BadClassExpected, new Object[] { obj.getClass() }));
				}
			}
		}
	}
	
	/**
	 * Writes only properties whose value is non-null. perlVarName comes from the matching
	 * description entry and is used only when it is non-empty; otherwise null is passed for that
	 * attribute. Text goes out through getBytes(), which uses the platform default charset.
	 */
	public void write(OutputStream out, QAConfiguration conf, QAPropertyGroup group) throws Exception {
		out.write("<configuration>\n".getBytes());
		String[] pnames = conf.propertyNames();	
		for (int i = 0; i < pnames.length; i++) {
			Object value = conf.property(pnames[i]);			
			if (value != null) {
				QAProperty p = searchProperty(pnames[i], group);
				String pvar = null;
				if (p != null) {
					if (p.perlVarName() != null) {
						if (p.perlVarName().length() > 0) {
							pvar = p.perlVarName();
						}
					}
				}
				out.write(indent.getBytes());
				QAXMLSerializer.writeElement(out, pnames[i], value, new String[][] {{"type", QAXMLSerializer.getType(value) }, { "perlVarName", pvar} });
				out.write("\n".getBytes());
			}
		}
		out.write("</configuration>\n".getBytes());
	}
	
	/**
	 * Depth-first search for the first leaf whose tag equals the given one. Group nodes are
	 * descended into but never matched themselves. Returns null when no leaf matches.
	 */
	private QAProperty searchProperty(String tag, QAPropertyGroup group) {
		for (QAProperty p : group.children()) {
			if (p.isGroup()) {
				QAProperty nested = searchProperty(tag, (QAPropertyGroup)p);
				if (nested != null) {
					return nested;
				}
			} else {
				if (p.tag().equals(tag)) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Always returns a configuration. If the file does not exist, the result comes from the
	 * no-argument constructor, without defaultValues applied and with no owner. The global
	 * description map is bound to the new store before parsing.
	 */
	public QAConfiguration loadConfiguration(IFile file) throws Exception {
		QAConfigurationSerializer sc = new QAConfigurationSerializer();	
		QAConfiguration editedConf = new QAConfiguration();
		
		QAPropertyMapGroup settingsMap = TestRT.getProperties();
		
		if (settingsMap == null) {
			throw new Exception(MSGConf.ConfigurationSerializer_invalidPropertiesFile);
		}
		settingsMap.setPropertyStore(editedConf);
		
		if (file.exists()) {
			XSDParser parser = new XSDParser(new HashMap<String, String>());
			InputStream contents = null;
			try {
				contents = file.getContents();
				parser.parse(new InputSource(contents));
				sc.read(parser.getDocument().getDocumentElement(), editedConf);
				editedConf.setOwner(file);
			} catch(Exception e) {
				// Any parse or read failure is rethrown with the file name and the original
				// message.
				throw new Exception(NLS.bind(MSGConf.ConfigurationSerializer_invalidConfFile, new Object[] { file.getName(), e.getMessage() }));
			} finally {
				// The stream is closed whether or not reading succeeded, and a failure to close it
				// is ignored.
				if (contents != null) {
					try {
						contents.close();
					} catch (IOException ignored) {
					}
				}
			}
		}		
		return editedConf;
	}	

	/**
	 * Serializes fully into memory first, so the file is replaced only after write succeeds.
	 * setContents is called with force true and keepHistory false.
	 */
	public void saveConfiguration(QAConfiguration editedConf, IFile file, IProgressMonitor monitor) throws Exception {
		QAConfigurationSerializer sc = new QAConfigurationSerializer();		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QAPropertyMapGroup settingsMap = TestRT.getProperties();
		if (settingsMap == null) {
			throw new Exception(MSGConf.ConfigurationSerializer_invalidPropertiesFile);
		}
		sc.write(out, editedConf, settingsMap);
		file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, monitor);
	}	

}
/* vim:ts=4:sw=4:tw=0:noet!
*//* ------------------------ vi: set ts=4 sw=4 noet!: */
