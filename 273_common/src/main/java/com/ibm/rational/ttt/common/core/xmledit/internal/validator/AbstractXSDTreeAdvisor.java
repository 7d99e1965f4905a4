/*
 * XSD-aware base advisor that supplies an action factory for the message and resolves the binding
 * of each tree node. Element nodes read their binding adapter directly. Text nodes and attributes
 * are looked up through the internal binding of their enclosing element. Subclasses still provide
 * the guided advisors and the reaction to performed actions.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.validator;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;

public abstract class AbstractXSDTreeAdvisor extends AbstractTreeAdvisor {
    
    public AbstractXSDTreeAdvisor(IXmlMessage message, TreeAdvisorOptions options, XmlActionManager actionManager) {
        super(message, options, actionManager);
    }
    
    @Override
    public IXmlActionFactory getXmlActionFactory() {
        // Creates a new factory on each call, tied to this advisor's message.
        return new XmlActionFactory(message);
    }

    @Override
    public IXmlBinding getBinding(TreeElement element) {
        if (element instanceof IXMLElement) {
            return XmlBindingsUtil.getAdapter(element, IXmlBinding.class);
        }
        // A text node has no adapter of its own, so its parent is cast to XmlElement and the
        // parent's binding answers for its single child. The result is null when the node is
        // neither kind or the parent is unbound.
        if (element instanceof TextNodeElement) {
            final XmlElement parent = (XmlElement) element.getParent();
            IXmlInternalElementBinding bing = XmlBindingsUtil.getAdapter(parent, IXmlInternalElementBinding.class);
            if (bing != null) {
                return bing.getSingleChildBinding(element);
            }
        }
        return null;
    }

    @Override
    public IXmlBinding getBinding(SimpleProperty attribute) {
        // The attribute's container must be an XmlElement because of the cast; the result is null
        // when that element has no internal binding.
        final XmlElement parent = (XmlElement) attribute.eContainer();
        IXmlInternalElementBinding parentBinding = XmlBindingsUtil.getAdapter(parent, IXmlInternalElementBinding.class);
        if (parentBinding != null) {
            return parentBinding.getAttributeBinding(attribute);
        }
        return null;
    }
}
