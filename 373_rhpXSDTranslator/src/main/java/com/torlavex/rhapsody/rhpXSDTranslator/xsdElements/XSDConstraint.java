package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPConstraint;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDNamedElement;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds an arbitrary facet-like child element as a flat list of attribute names and values, with
 * the element name as the constraint name.
 */
public class XSDConstraint extends XSDNamedElement
{
    /**
     * Alternating entries: name, value, name, value. The list length must stay even, because
     * readers take two entries per step.
     */
    protected List<String> nameValuePairs = new LinkedList<String>();

    /** C'Tor
     */
    public XSDConstraint(Node node, XSDBasicElement owner)
    {
        super(node, owner, false);
    }

    /** C'Tor	
     */
    public XSDConstraint(IRPConstraint rhpConstraint, XSDBasicElement owner)
    {
        super(rhpConstraint, owner, false);
        // The exported tag is the constraint name itself, e.g. a constraint named "minLength"
        // exports as a minLength element.
        xsdTagType = name;
    }

    // From XSDBasicElement
    /**************************************************************************/
    /******************************* METHODS **********************************/
    /**************************************************************************/
    /**
    Translates the current constraint Rhp object into an xsd element whose
    attributes are the stored name/value pairs
    @param ownerElement - an DOM Element containing the link to the parent
    tag in the target xsd file
    @return The newly created Node, or null
    */
    public Node exportFromRhapsody(Node ownerElement){
        Node res = null;
        // The instanceof test also rejects a null owner, so a null owner yields null.
        if(ownerElement != null && ownerElement instanceof Element){
            Element element = (Element)ownerElement;
            Element newXSDConstraint = genXSDElement();
            xsdNode = newXSDConstraint;
            exportAnnotation();
            ListIterator<String> nameValIter = nameValuePairs.listIterator();
            while(nameValIter.hasNext()){
                // Two next() calls per loop consume one name/value pair.
                newXSDConstraint.setAttribute(nameValIter.next(), nameValIter.next());
            }
            if(ownerElement != null){
                ownerElement.appendChild(newXSDConstraint);
                exportBlobsFromRhapsody(newXSDConstraint);
                res = newXSDConstraint;
            }
        }
        return res;
    }
    /**
    Translates the current xsd constraint into a Rhapsody Constraint whose body
    holds one name=value line per attribute; names that are not alphanumeric
    are skipped
    @return The newly created Rhapsody constraint, or null
    */
    
    public IRPModelElement importToRhapsody(IRPModelElement owner){
        IRPModelElement res = null;
        if(owner != null){
            boolean isNameAlphaNumeric = true;
            // Any non-letter, non-digit character (such as '_' or '-') makes the constraint be
            // skipped, and null is returned.
            for(int p=0; p<name.length() && isNameAlphaNumeric; p++){
                char c = name.charAt(p);
                isNameAlphaNumeric = Character.isLetterOrDigit(c);
            }
            if(isNameAlphaNumeric){
                IRPConstraint rhpConstraint = 
        		(IRPConstraint)owner.addNewAggr("Constraint", name);
                if(rhpConstraint != null){
                    rhpElement = rhpConstraint; 
                    importAnnotation();
                    StringBuffer constraintValue = new StringBuffer();
                    ListIterator<String> nameValIter = nameValuePairs.listIterator();
                    while(nameValIter.hasNext()){
                        constraintValue.append(nameValIter.next() + 
                            "=" + nameValIter.next());
                        // The separator goes only between pairs, e.g. (value,5),(fixed,true) gives
                        // "value=5\r\nfixed=true".
                        if(nameValIter.hasNext()){
                            constraintValue.append("\r\n");
                        }
                    }
                    rhpConstraint.setBody(constraintValue.toString());
                    importBlobsToRhapsody(rhpConstraint);
                    res = rhpConstraint;
                }
            }
        }
        return res;
    }
     /** 
    Initializes from a DOM XSD node. 
    @param childNode - XSD DOM child element of the current node.
     */
    public void initChildNode(Node childNode){
        initXsdBlob(childNode);
    }

    /**
    Initializes from a Rhapsody element
    @see XSDBasicElement.initFromRhpElement()
    */
    protected void initFromRhpElement(){
        /*
        In case of a XSDConstraint element we need to obtain the
        Rhapsody element current values and keep them locally
        */
        super.initFromRhpElement();
        IRPConstraint rhpConstraint = (IRPConstraint)rhpElement;
        String body = rhpConstraint.getBody();
        // The body holds one name=value pair per line
        StringTokenizer st = new StringTokenizer(body, "\r\n");
        // A line without '=' is dropped; the value is everything after the first '=' and may be empty.
        while(st.hasMoreTokens()){
            String line = st.nextToken();
            int eq = line.indexOf('=');
            if(eq < 0){
                continue;
            }
            String attrName = line.substring(0, eq);
            String attrValue = line.substring(eq + 1);
            nameValuePairs.add(attrName);
            nameValuePairs.add(attrValue);
        }
    }
    /**
    Initializes the current xsdElement object, using the extracted node value
    See: XSDElement.initFromXsdNode()
    */
    protected void initFromXsdNode(){
        super.initFromXsdNode();
        /*
        The name is the node name without its prefix, and all the
        node attributes are kept as name/value pairs
        */
        String orgNodeName = xsdNode.getNodeName();
        StringTokenizer st = new StringTokenizer(orgNodeName, ":");
        // Seeded with the full name so a name without ':' is kept unchanged. Otherwise the last
        // token wins, e.g. "xs:pattern" gives "pattern".
        name = orgNodeName;
        while(st.hasMoreTokens()){
            name = st.nextToken();
        }
        // Get the tuples of the unordered set of attributes contained by the element
        NamedNodeMap attrMap = xsdNode.getAttributes();
        if(attrMap != null){
            int size = attrMap.getLength();
            for(int i=0; i<size; i++){
                Node n = attrMap.item(i); 
                String cName = n.getNodeName();
                String cValue = n.getNodeValue();
                // Every attribute is kept, prefixed ones included, in the order the NamedNodeMap
                // returns them.
                nameValuePairs.add(cName);
                nameValuePairs.add(cValue);
            }
        }
    }

    /** 
    Constraints are not registered in the other-to-translated element map
     */
    public void putInOtherToTransElementMap(Node node) {

    }

    /**
    Constraints have no links to resolve
    */
    public void resolve() {}

    /** 
    Constraints have nothing to resolve in Rhapsody.
    @param rootElement - not used
    @return null
     */
    public IRPModelElement resolveInRhapsody(IRPModelElement rootElement){
        return null;
    }

    /**
    Constraints have nothing to resolve in the target model
    */
    public void resolveInTargetModel(){

    }

    public List<String> getNameValuePairs() {
        return nameValuePairs;
    }

    public void setNameValuePairs(List<String> newNameValuePairs) {
        this.nameValuePairs = newNameValuePairs;
    }


}
