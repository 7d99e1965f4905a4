package com.ibm.rational.test.rit.core.resources;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * This class model _one_ "tagDataStore" found in a config file. It contain the sections that manage 
 * input, scope and output archiving for data provider in a testsuite
 * 
 * This is a "DataTransport object", RITTagDataStore is created and properties are retrived by a loader method
 *
 * <pre>
 *      &lt;tagDataStore inputMode="SELECT" outputMode="ALL"&gt;
 *          &lt;tag name="TheScope" description="" defaultValue="White"&gt;
 *              &lt;tagProps&gt;
 *                  &lt;prop key="interfaceInput" value="true"&gt;&lt;/prop&gt;
 *                  &lt;prop key="interfaceOutput" value="true"&gt;&lt;/prop&gt;
 *                  &lt;prop key="scopeExecution" value="true"&gt;&lt;/prop&gt;
 *              &lt;/tagProps&gt;
 *          &lt;/tag&gt;
 *          ...
 *      &lt;/tagDataStore&gt;
 * </pre>
 *  
 */
public class RITTagDataStore {
    /**
     * None is used when the attribute is absent or holds anything other than exactly SELECT or
     * ALL.
     */
    public enum Mode {
        None,
        All,
        Select;
    }
    public static class Tag {

        public static final String P_INTERFACE_INPUT = "interfaceInput";
        public static final String P_INTERFACE_OUTPUT = "interfaceOutput";
        public static final String P_SCOPE_EXECUTION = "scopeExecution";

        public String name;
        public String description;
        public String default_value;

        /**
         * Keys are the prop key attributes. Values are the value attribute strings, or null when
         * that attribute is absent.
         */
        public HashMap<String,Object> properties = new HashMap<String, Object>();

        public boolean isInterfaceInput() {
            return isTrue(P_INTERFACE_INPUT);
        }
        public boolean isInterfaceOutput() {
            return isTrue(P_INTERFACE_OUTPUT);
        }
        public boolean isScopeExecution() {
            return isTrue(P_SCOPE_EXECUTION);
        }

        /**
         * Only the exact string "true" counts: a missing key, a null value or "TRUE" gives false.
         */
        public boolean isTrue(String key) {
            Object v = this.properties.get(key);
            if(v == null) {
                return false;
            }
            return "true".equals(v);
        }
    }

    // properties
    private Mode input_mode = Mode.None;
    private Mode output_mode = Mode.None;
    private HashMap<String,Tag> tags = new HashMap<String, Tag>();

    // getters
    public Mode getInputMode() {
        return this.input_mode;
    }
    public Mode getOutputMode() {
        return this.output_mode;
    }
    /**
     * Returns the live map; changes made by the caller alter this store.
     */
    public HashMap<String,Tag> getTags() {
        return this.tags;
    }

    //
    //  preview loader
    //

    /**
     * Find the tagDataStore node from an element
     */
    protected static RITTagDataStore loadTagDataStore(Element parent) {

        // check that the use only one tagDataStore under this asset definition
        NodeList nodeList = parent.getElementsByTagName("tagDataStore");
        // getElementsByTagName searches all descendants, not just direct children, so a
        // tagDataStore nested deeper also counts. With zero, or two or more, the result is null.
        if( (nodeList==null) || (nodeList.getLength()!=1) ) {
            // none or many
            return null;
        }
        Node node = nodeList.item(0);

        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        Element elm = (Element) node;

        // create object
        RITTagDataStore store = new RITTagDataStore();

        // properties
        store.input_mode = nodeToMode(elm.getAttributes().getNamedItem("inputMode"));
        store.output_mode = nodeToMode(elm.getAttributes().getNamedItem("outputMode"));

        // tags
        Node n = elm.getFirstChild();
        // Only direct children are scanned; loadTag returns null for text, comments and elements
        // other than tag.
        while (n != null) {
            Tag tag = loadTag(n);
            if (tag != null) {
                // Tags are keyed by name. A later tag with the same name replaces the earlier one,
                // and a tag without a name attribute is stored under the null key.
                store.tags.put(tag.name, tag);
            }
            n = n.getNextSibling();
        }

        return store;
    }

    /**
     * Find the tag node from an element "tagDataStore"
     */
    protected static Tag loadTag(Node node) {

        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        if(! "tag".equals(node.getNodeName())) {
            return null;
        }

        Tag tag = new Tag();

        // attributes
        tag.name = getNodeValue(node.getAttributes().getNamedItem("name"));
        tag.description = getNodeValue(node.getAttributes().getNamedItem("description"));
        tag.default_value = getNodeValue(node.getAttributes().getNamedItem("defaultValue"));

        // prop
        Node n = node.getFirstChild();
        while (n != null) {
            if(n.getNodeType() == Node.ELEMENT_NODE) {
                // Props from every tagProps child are merged into one map.
                if("tagProps".equals(n.getNodeName())) {
                    // search for interesting tags
                    Node np = n.getFirstChild();
                    while (np != null) {
                        if(np.getNodeType() == Node.ELEMENT_NODE) {
                            if("prop".equals(np.getNodeName())) {
                                String key = getNodeValue(np.getAttributes().getNamedItem("key"));
                                String value = getNodeValue(np.getAttributes().getNamedItem("value"));
                                // A prop without a key is dropped; a repeated key keeps the last
                                // value.
                                if(key != null) {
                                    tag.properties.put(key, value);
                                }
                            }
                        }
                        np = np.getNextSibling();
                    }
                }
            }

            n = n.getNextSibling();
        }

        return tag;
    }

    //
    //  internal methods
    //

    /**
     * Read the specified node value as string
     */
    private static String getNodeValue(Node node) {
        // A missing attribute yields null rather than an empty string.
        if(node == null) {
            return null;
        }
        return node.getNodeValue();
    }

    /**
     * convert "attribute"
     */
    private static Mode nodeToMode(Node node) {
        if(node == null) {
            return Mode.None;
        }
        String v = node.getNodeValue();
        // Matching is case-sensitive, so "select" gives None.
        if("SELECT".equals(v)) {
            return Mode.Select;
        } else if("ALL".equals(v)) {
            return Mode.All;
        } else {
            return Mode.None;
        }
    }
}
