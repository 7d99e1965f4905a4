/*
 * Inserts the elements generated for an XSD particle under an existing XML element. It builds its
 * creation context as the model group action does: a type tool from the known schemas and target
 * namespace, the message's style and encoding, and the namespaces in scope at the parent. Unlike
 * that action, it hands the factory the particle's term rather than a group, and labels the action
 * from the whole particle.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;

import java.util.Map;

import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;

public class XmlParticleAddAction extends AbstractXmlElementsAddAction
{
    private XSDParticle particle;

    public XmlParticleAddAction(IXmlMessage message, XmlElement xmlElement, XSDParticle particle, int position, int span) {
        super(message, xmlElement, position, span);
        // A null parent means the root level, where no particle can be created. The constructor
        // throws IllegalStateException, though super has already run.
        if (xmlElement == null) {
            throw new IllegalStateException("Cannot create a particle at the root level"); //$NON-NLS-1$
        }
        this.particle = particle;
    }

    @Override
    protected TreeElement[] doCreateElements() {
        XSDSchema[] all = getKnownSchemas();
        Map<String, String> nameSpaces = getMapNameSpaceURIToNames(this.getXmlElement());
        int style = getStyle();
        int encoding = getEncoding();
        MultiSchemaTypeTool tool = new MultiSchemaTypeTool(all, this.getTargetNamespace());        
        // These setters configure the one shared factory instance and must come before the
        // creation call that uses them.
        XmlElementCreatorFactory.INSTANCE.setTypeTool(tool);
        XmlElementCreatorFactory.INSTANCE.setConfiguration(style, encoding);
        XmlElementCreatorFactory.INSTANCE.setNameSpacesScope(nameSpaces);
        // Only the term is passed, so the particle's own occurrence bounds do not reach this
        // factory call.
        return XmlElementCreatorFactory.INSTANCE.createXmlElementForPart(particle.getTerm());
    }

    @Override
    protected String getCreatedElementsLabel() {
        return XSDUtils.toString(particle);
    }

}
