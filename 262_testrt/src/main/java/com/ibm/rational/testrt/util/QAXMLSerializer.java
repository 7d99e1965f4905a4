package com.ibm.rational.testrt.util;

import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Node;

/**
 * Writes values as XML element text through serializeValue. The name returned by getType must be
 * passed to deserializeValue to read the value back.
 */
public class QAXMLSerializer {

    /*
     * Serializable objects.
     * Must output raw string on the toString() (Eclipse library conflicts with j2se serializable system).
     * You can use the fromString to help your implementation of your deserialization.
     */
    public interface Serializable {
        /**
         * Get a string describing the type
         * @return type of the data
         */
        public String getType();

        /**
         * Get a string corresponding to the content of the object.
         * It must be quoted if the string is the part of a Set or a Map.
         * @return string corresponding to the content
         */
        public String toString();
        
        /**
         * Set the object with a value extracted from a string.
         * Must be the reverse of the toString();
         * @param val
         */
        public boolean fromString(String val);
    }

    /**
     * get the type associated to the object (use the Serializable interface
     * if needed)
     * @param obj Object to get the type
     * @return string with the type
     * @throws Exception Exception in case of problem
     */
    public static String getType (Object obj) throws Exception {
        // Checks run in this order, so a String[] never reaches the Map or Serializable branches.
        // The names returned here are the ones deserializeValue compares against.
        if (obj instanceof String) return "String";
        else if (obj instanceof Number) return "Number";
        else if (obj instanceof Boolean) return "Bool";
        else if (obj instanceof String[]) return "StringList";
        else if (obj instanceof Map) return "Map";
        else if (obj instanceof Serializable) return ((Serializable)obj).getType();
        else throw new Exception(NLS.bind(MSGtools.XMLSerializer_TypeNotFound, obj.getClass()));
    }
    
    /**
     * Convert the data into a string value
     * @param obj Object to serialize
     * @return string value of the object
     * @throws Exception Exception in case of problem
     */
    public static String serializeValue(Object obj) throws Exception {
        if (obj instanceof String) return obj.toString();
        else if (obj instanceof Number) return obj.toString();
        else if (obj instanceof Boolean) return obj.toString();
        else if (obj instanceof String[]) {
            final String[] list = (String[])obj;
            String ret = "";
            for (int i=0; i<list.length; i++) {
                // Each item is quoted and its commas become "&#44;", so the list can be split on
                // ','. For example, {"a,b", "c"} gives "a&#44;b","c".
                ret += "\""+list[i].replaceAll(",", "&#44;")+"\"";
                if (i+1<list.length) ret += ",";
            }
            return ret;
        } else if (obj instanceof Map) {
            final Map<?,?> map = (Map<?,?>)obj;
            String ret = "";
            boolean coma = false;
            for (final Map.Entry<?,?> e: map.entrySet()) {
                if (coma) ret += ","; else coma = true;
                // Entries are written as {key=value} and joined by ','. Only '=' in the value is
                // escaped, as "&#61;". For example, k mapped to "x=y" gives {k=x&#61;y}.
                ret += "{"+e.getKey().toString()+"="+serializeValue(e.getValue()).replaceAll("=", "&#61;")+"}";
            }
            return ret;
        } else if (obj instanceof Serializable) return ((Serializable)obj).toString();
        else throw new Exception(NLS.bind(MSGtools.XMLSerializer_SerializeFailed, obj.getClass()));
    }

    /**
     * Analyze a value contained in a node and return the object
     * @param node Node where to read the content
     * @param type type of the serialized data
     * @return object with the content found in the node
     * @throws Exception Exception in case of problem
     */
    public static Object deserializeValue (Node node, String type) throws Exception {
        if ("String".equals(type)) {
            return QAXMLSerializer.getNodeText(node);
        } else if ("Number".equals(type)) {
            // NumberFormat decides the result class, a Long or a Double, not the class of the
            // Number that was written.
            return NumberFormat.getInstance(Locale.ROOT).parseObject(QAXMLSerializer.getNodeText(node));
        } else if ("Bool".equals(type)) {
            return Boolean.valueOf(QAXMLSerializer.getNodeText(node));
        } else if ("StringList".equals(type)) {
            final String val = QAXMLSerializer.getNodeText(node);
            final String[] ret = QAStrUtil.split(val, ",");
            for (int i=0; i<ret.length; i++) {
                if (ret[i].length()>=2) {
                    // Strips the surrounding quotes and then restores the escaped commas.
                    ret[i] = ret[i].substring(1,ret[i].length()-1);
                    ret[i] = ret[i].replaceAll("&#44;", ",");
                }
            }
            return ret;
        } else if ("Map".equals(type)) {
            final String val = QAXMLSerializer.getNodeText(node);
            final String[] ret = QAStrUtil.split(val, ",");
            final Map<Object,Object> map = new HashMap<Object,Object>();
            for (int i=0; i<ret.length; i++) {
                if (ret[i].length()>0) {
                    // Drops the braces and splits the key from the value at '='. Values come back
                    // as Strings whatever their original type.
                    ret[i] = ret[i].substring(1,ret[i].length()-1);
                    final String[] tuple = ret[i].split("=", -1);
                    map.put(tuple[0], tuple[1].replaceAll("&#61;", "="));
                }
            }
            return map;
        } else {
            throw new Exception(NLS.bind(MSGtools.XMLSerializer_DeserializeFailed, type));
        }
    }
    
    /**
     * Add in the stream in XML format the content of an element
     * @param out output stream where to write
     * @param name Tag name
     * @param obj object to serialize
     * @param attr String set of attribute (name,value)
     * @throws Exception Exception in case of problem
     */
    public static void writeElement (OutputStream out, String name, Object obj, String[][] attr) throws Exception {
        // Bytes use the platform default charset, and the tag name is written unescaped. Attribute
        // pairs with a null name or value are skipped. A null obj gives an empty element <name/>.
        out.write(("<"+name).getBytes());
        if (attr != null) for (int i=0; i<attr.length; i++) {
            if ((attr[i][0]!= null) && (attr[i][1]!=null)) out.write((" "+encode(attr[i][0])+"=\""+encode(attr[i][1])+"\"").getBytes());
        }
        if (obj!=null) {
            out.write((">"+encode(QAXMLSerializer.serializeValue(obj))+"</"+name+">").getBytes());
        } else {
            out.write("/>".getBytes());
        }
    }
    
    private static String encode (String _s) {
        String s = _s;
        if (s==null) return s;
        // '&' is replaced first so the entities added by the later replacements are not escaped a
        // second time. For example, "a<b" gives "a&lt;b". Null is returned as null.
        s = s.replaceAll("&", "&amp;");
        s = s.replaceAll("'", "&apos;");
        s = s.replaceAll("<", "&lt;");
        s = s.replaceAll(">", "&gt;");
        s = s.replaceAll("\"","&quot;");
        return s;
    }

    /**
     * Joins only the direct TEXT_NODE children. CDATA sections and nested elements are ignored,
     * and a node with no text gives "".
     */
    public static String getNodeText(final Node node) {
        String s = "";
        Node child = node.getFirstChild();
        while (child!=null) {
            if (child.getNodeType()==Node.TEXT_NODE) {
                s += child.getNodeValue();
            }
            child = child.getNextSibling();
        }
        return s;
    }
}
