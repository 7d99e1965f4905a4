package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Collects the values of a logon file chosen in the preferences, keyed by section name. For the
 * XML format only the Description key is filled, with the name attribute of each Service element
 * whose type is SAPGUI.
 */
public class SapLogonIni {
  private final Map<String, Set<String>> map = new HashMap<String, Set<String>> ();
  private static final String DESCRIPTION = "Description"; //$NON-NLS-1$
  private static final String SERVICE = "Service"; //$NON-NLS-1$
  private static final String NAME = "name"; //$NON-NLS-1$
  private static final String TYPE = "type"; //$NON-NLS-1$
  private static final String SAPGUI = "SAPGUI"; //$NON-NLS-1$
  /**
   * Shared by every instance; configured once in the static block below.
   */
  private static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

  static {
    // do not resolve external entities or DTDs referenced by the logon file
    try {
      // If one feature is not supported, the exception is printed and the features after it in
      // this block are not set.
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    // These two run even when a setFeature call above failed.
    documentBuilderFactory.setXIncludeAware(false);
    documentBuilderFactory.setExpandEntityReferences(false);
  }

  /**
   * function that parses the sapLogon.ini or sapLogon.xml file.
   *
   * @param filename (may be null or empty; ignored if the file does not exist or cannot be read)
   */
  private void parseSapLogon(final String filename) {
    if (filename != null && !filename.isEmpty()) {
      final File file = new File(filename);
      if (file.exists() && file.isFile() && file.canRead()) {
        // The extension alone picks the format and the match is case-sensitive: any other name is
        // read as INI. The Description set must exist before XML parsing, since
        // parseSapLogonXmlElement adds to it without a null check.
        if (filename.endsWith(".xml")) { //$NON-NLS-1$
          map.put(DESCRIPTION, new HashSet<String>());
          parseSapLogonXmlFile(file);
        } else {
          parseSapLogonIniFile(file);
        }
      }
    }
  }

  /**
   * function that returns the given attribute value of the given xml node
   *
   * @param node
   * @param attributeName
   * @return String value of the given attribute name
   */
  private String getAttribute(final Node node, final String attributeName) {
    // Returns an empty string, never null, when the node has no attributes or lacks the one asked
    // for.
    if (node.getAttributes() != null) {
      for (int i = 0; i < node.getAttributes().getLength(); i++) {
        if (attributeName.equals(node.getAttributes().item(i).getNodeName())) {
          return node.getAttributes().item(i).getNodeValue();
        }
      }
      return ""; //$NON-NLS-1$
    } else {
      return ""; //$NON-NLS-1$
    }
  }

  /**
   * function that parses one element of the xml file
   *
   * @param node
   */
  private void parseSapLogonXmlElement(final Node node) {
    // Children are visited before the node itself, so Service elements count at any depth.
    if (node != null) {
      if (node.getChildNodes() != null) {
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
          parseSapLogonXmlElement(node.getChildNodes().item(i));
        }
      }
      if (SERVICE.equals(node.getNodeName())) {
        if (SAPGUI.equals(getAttribute(node, TYPE))) {
          map.get(DESCRIPTION).add(getAttribute(node, NAME));
        }
      }
    }
  }

  /**
   * function that parses the sapLogon.xml file.
   *
   * @param xmlFile
   */
  private void parseSapLogonXmlFile(final File xmlFile) {
    try {
      final DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
      final Document document = builder.parse(xmlFile);
      parseSapLogonXmlElement(document.getDocumentElement());
    } catch (Exception e) {
      // On any parse failure the error is printed and the Description set stays empty.
      e.printStackTrace();
    }
  }

  /**
   * function that parses the sapLogon.ini file.
   */
  private void parseSapLogonIniFile(final File file) {
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(file));
      String buffer = br.readLine();
      int pos;
      Set<String> setOfValues = null;
      // Lines before the first section header are ignored because no set is active yet. Only the
      // text after the first "=" is kept, so values of different keys in one section share a set;
      // for example "Key=A=B" stores "A=B". A repeated section name adds to the same set, and a
      // blank header such as "[ ]" leaves the previous section active.
      while (buffer != null) {
        buffer = buffer.trim();
        if (buffer.length() > 0) {
          if (buffer.startsWith("[") && buffer.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
            final String name = buffer.substring(1, buffer.length() - 1).trim();
            if (name.length() > 0) {
              setOfValues = map.get(name);
              if (setOfValues == null) {
                setOfValues = new HashSet<String>();
                map.put(name, setOfValues);
              }
            }
          } else {
            pos = buffer.indexOf("="); //$NON-NLS-1$
            if (pos != -1) {
              final String value = buffer.substring(pos + 1).trim();
              if (value.length() > 0) {
                if (setOfValues != null) {
                  if (!setOfValues.contains(value)) {
                    setOfValues.add(value);
                  }
                }
              }
            }
          }
        }
        buffer = br.readLine();
      }
    } catch (Exception ignored) {
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception ignored) {
        }
      }
    }
  }

  /**
   * Constructs an instance of sapLogon
   */
  public SapLogonIni() {
    // The preference flag chooses between the user-set file and the default one.
    if (SapPreferences.getBoolean("SapLogonPref")) { //$NON-NLS-1$
      parseSapLogon(SapPreferences.getString("SapLogonFile")); //$NON-NLS-1$
    } else {
      parseSapLogon(SapPreferences.getDefaultString("SapLogonFile")); //$NON-NLS-1$
    }
  }

  /**
   * The returned array is a copy; its order follows the HashSet and is not stable.
   */
  private String[] getValues(final String name) {
    final Set<String> setOfValues = map.get(name);
    if (setOfValues != null) {
      return setOfValues.toArray(new String[0]);
    }
    return new String[0];
  }

  /**
   * @return an array containing all the "Description" values
   *         of the SapLogon file, or an empty array if none were found
   */
  public String[] getDescriptions() {
    return getValues(DESCRIPTION);
  }
}
