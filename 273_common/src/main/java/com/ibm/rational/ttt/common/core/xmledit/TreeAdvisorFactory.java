/*
 * Decides how an XML message is edited. isGuidedModeAdvised says whether guided editing suits the
 * message. createAdvisor builds the matching tree advisor: a WSDL advisor for WSDL messages and an
 * XSD advisor for any other message.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.XmlCallSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.validator.WsdlTreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.validator.XSDTreeAdvisor;

public class TreeAdvisorFactory {
    /**
     *
     * @param message
     * @return true if a message can be edited in guided mode
     */
    public static boolean isGuidedModeAdvised(IXmlMessage message) {
        XmlElement root= message .getRootElement();
        // A message without a root element is advised for guided mode, as is any WSDL message,
        // without any schema lookup.
        if (root == null)
            return true;

        if (message instanceof IWsdlMessage)
            return true;


        // For any other message, guided mode is advised only when the schemas context resolves the
        // root element; an unknown namespace counts as unresolved.
        XmlCallSchemasContext context= new XmlCallSchemasContext(message);
        try {
            if (context .resolve(root) == null)
                return false;
            else
                return true;
        }
        catch (IXSDSchemasContext.UnknownNamespaceException e) {
            return false;
        }
    }

    public static ITreeAdvisor createAdvisor(IXmlMessage message, TreeAdvisorOptions options, XmlActionManager actionManager) {
        if (message instanceof IWsdlMessage) {
            WsdlOperation operation= ((IWsdlMessage) message) .getOperation();
            // A WSDL message without an operation is rejected with IllegalStateException before
            // any advisor is built.
            if (operation == null)
                throw new IllegalStateException("Null operation in a WSDL message");

            return new WsdlTreeAdvisor((IWsdlMessage) message, options, actionManager);
        }
        else
            return new XSDTreeAdvisor( message, options, actionManager);
    }

}
