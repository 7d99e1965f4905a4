/*
 * Wraps another action that works on the children of a SOAP-encoded array element. After that
 * action changes something, it renumbers the position attribute of each child element and rewrites
 * the count in the arrayType attribute. perform runs the delegate first, and the fixes are applied
 * only when the delegate returns an undo. That undo is wrapped in a new SoapArrayElementAction on
 * the same container, so undoing also repairs the numbers. Labels, changes, selection and added or
 * removed elements all come straight from the delegate.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.Iterator;
import java.util.List;

/**
 * Action used to update the position attribute and the array type attribute from
 * XmlElements of an soap_array_element type. 
 *
 */
public class SoapArrayElementAction implements IXmlAction
{
    private IXmlAction delegateAction;
    private XmlElement containerElement;

    public SoapArrayElementAction(IXmlAction action, XmlElement containerElement)
    {
        this.delegateAction = action;
        this.containerElement = containerElement;
    }

    public Object getSelectedElementAfterPerform()
    {
        return this.delegateAction.getSelectedElementAfterPerform();
    }

    public List<IXmlAction.Change> getChanges()
    {
        return this.delegateAction.getChanges();
    }

    public IXmlAction perform()
    {
        final IXmlAction undoAction = this.delegateAction.perform();
        // A null undo means the delegate changed nothing, so the attributes are left alone and
        // null is passed on.
        if (undoAction != null) {
            this.ensurePositions(this.containerElement);
            this.updateDimension(this.containerElement);
            return new SoapArrayElementAction(undoAction, this.containerElement);
        }
        return null;
    }

    private void updateDimension(XmlElement element)
    {
        // Looks up the arrayType attribute by its qualified name; when the element has no such
        // attribute, nothing is updated.
        SimpleProperty prop = UtilsSimpleProperty.getSimplePropertyObject(element.getXmlElementAttribute(), this.getArrayTypeAttributeQName(element));
        if (prop != null) {
            String value = prop.getValue();
            // Only the last bracketed dimension is replaced: arrayType xsd:int[2][5] on an element
            // with three child elements becomes xsd:int[2][3]. A value with no '[' is left
            // unchanged.
            int idx = value.lastIndexOf('[');
            if (idx != -1) {
                prop.setValue(value.substring(0, idx)+'['+String.valueOf(this.getXmlElementsCount(element))+']');
            }
        }
    }

    private int getXmlElementsCount(XmlElement element)
    {
        int ret = 0;
        Iterator<?> it = element.getChilds().iterator();
        while (it.hasNext()) {
            // Text nodes and other children that are not elements are not counted.
            if (it.next() instanceof XmlElement)
               ret++;
        }
        return ret;
    }
    
    private void ensurePositions(XmlElement element)
    {
        // retrieve the name of the position attribute (a prefix might be present)
        String posAttributeQname = getPositionAttributeQName(element);
        // set the position attribute value for the first level XmlElements in the 
        // container element
        int idx = 0;
        Iterator<?> it = element.getChilds().iterator();
        TreeElement elem;
        SimpleProperty prop;
        XmlElement xmlElem;
        while (it.hasNext()) {
            elem = (TreeElement)it.next();
            // Only child elements take part in numbering. idx advances for each of them even when
            // it has no position attribute, so each position matches the element's place among its
            // sibling elements.
            if (elem instanceof XmlElement) {
                xmlElem = (XmlElement)elem;
                prop = UtilsSimpleProperty.getSimplePropertyObject(xmlElem.getXmlElementAttribute(), posAttributeQname);
                if(prop != null)
                    ajustPositionValue(prop, idx);
                idx++;
            }
        }
    }

    private void ajustPositionValue(SimpleProperty prop, int pos)
    {
        String value = prop.getValue();
        if(value != null){
            try {
                int intVal = Integer.parseInt(value);
                // A value that already equals the expected number is left as it is, so children
                // that did not move are not rewritten.
                if(intVal == pos)
                    return;
            } catch(NumberFormatException exc){
                // not an integer: replaced by the expected position below
            }
        }
        // Reached for a null value, a non-numeric value or a wrong number, each of which is
        // replaced by the position written in decimal.
        prop.setValue(Integer.toString(pos));
    }

    private static String getPositionAttributeQName(XmlElement element)
    {
        String qname;
        // The attribute is qualified with whatever prefix the element maps to the SOAP encoding
        // namespace, so a prefix soapenc gives soapenc:position. With no prefix, or an empty one,
        // the bare name is used; getArrayTypeAttributeQName follows the same rule.
        qname = element.getPrefixFromURI("http://schemas.xmlsoap.org/soap/encoding/");
        if((qname != null) && !"".equals(qname))
            qname += ":" + "position";
        else
            qname = "position";
        
        return qname;
    }
    
    private String getArrayTypeAttributeQName(XmlElement element)
    {
        String qname;
        qname = element.getPrefixFromURI("http://schemas.xmlsoap.org/soap/encoding/");
        if((qname != null) && !"".equals(qname))
            qname += ":" + "arrayType";
        else
            qname = "arrayType";
        
        return qname;
    }
    
    public String getLabel()
    {
        return this.delegateAction.getLabel();
    }

    public Object[] getRemovedElements()
    {
        return this.delegateAction.getRemovedElements();
    }

    public Object[] getAddedElements()
    {
        return this.delegateAction.getAddedElements();
    }

    public IXmlMessage getMessage()
    {
       return this.delegateAction.getMessage();
    }

}
