/*
 * Inserts the elements generated for an XSD model group under an existing XML element.
 * doCreateElements builds the creation context: a type tool from all known schemas and the target
 * namespace, the message's style and encoding, and the namespaces in scope at the parent. It loads
 * these into the shared XmlElementCreatorFactory singleton and asks it for the group's elements.
 * The label comes from the insertable model group descriptor.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableModelGroup;

import java.util.Map;

import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDSchema;

public class XmlModelGroupAddAction extends AbstractXmlElementsAddAction
{
    private XSDModelGroup modelGroup;

    public XmlModelGroupAddAction(IXmlMessage message, XmlElement xmlElement, XSDModelGroup modelGroup, int position, int span) {
        super(message, xmlElement, position, span);
        // A null parent means the root level, where a model group cannot be placed. The
        // constructor then throws IllegalStateException, after super has already run.
        if (xmlElement == null) {
            throw new IllegalStateException("Cannot create a model group at the root level"); //$NON-NLS-1$
        }
        this.modelGroup = modelGroup;
    }

    @Override
    protected TreeElement[] doCreateElements() {
        XSDSchema[] all = getKnownSchemas();
        Map<String, String> nameSpaces = getMapNameSpaceURIToNames(this.getXmlElement());
        int style = getStyle();
        int encoding = getEncoding();
        MultiSchemaTypeTool tool = new MultiSchemaTypeTool(all, this.getTargetNamespace());
        // The factory is a single shared instance, so all three setters must run before
        // createXmlElementForPart. Each action overwrites whatever configuration an earlier action
        // left there.
        XmlElementCreatorFactory.INSTANCE.setTypeTool(tool);
        XmlElementCreatorFactory.INSTANCE.setConfiguration(style, encoding);
        XmlElementCreatorFactory.INSTANCE.setNameSpacesScope(nameSpaces);
        return XmlElementCreatorFactory.INSTANCE.createXmlElementForPart(modelGroup);
    }

    @Override
    protected String getCreatedElementsLabel() {
        return XmlInsertableModelGroup.getGroupDescriptor(modelGroup);
    }
}
