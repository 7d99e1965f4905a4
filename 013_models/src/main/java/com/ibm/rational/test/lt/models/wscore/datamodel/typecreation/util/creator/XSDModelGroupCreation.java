/*
 * Generates sample XML for a model group by dispatching on its compositor. An all group and a
 * sequence both expand every particle in order, while a choice expands only its first particle. A
 * particle contributes only when GenerationUtil reports a positive required count, and a particle
 * whose generation is cyclic is skipped without affecting its siblings.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

/**
 * To generate the model group component
 *
 */
public class XSDModelGroupCreation extends AbstractRootXmlElementCreator
{
	public XSDModelGroupCreation()
	{
	}

	public XmlElement[] createXmlElementForPart(Object component)
	{
		XSDModelGroup group = (XSDModelGroup)component;
		return processModelGroup(group);
	}

	private XmlElement[] processModelGroup( XSDModelGroup modele )
	{

		XSDCompositor compositor = modele.getCompositor();
		switch ( compositor.getValue() )
		{
		case XSDCompositor.ALL:
			return processAll(modele);
		case XSDCompositor.CHOICE:
			return processChoice(modele);
		case XSDCompositor.SEQUENCE:
			return processSequence(modele);
		default:
			// Any compositor outside the three handled values is rejected with
			// UnsupportedOperationException.
			throw new UnsupportedOperationException();
		}
	}

	private XmlElement[] processAll(XSDModelGroup modele)
	{
		return processSequence(modele);
	}

	/**
	 * Only the first alternative is ever considered. An empty choice, or a first alternative that
	 * is optional or cyclic, yields no elements, and later alternatives are not tried.
	 */
	private XmlElement[] processChoice(XSDModelGroup modele)
	{
		if ( modele.getParticles().isEmpty() )
			return XML_ELEMENT_EMPTY_ARRAY;
		XSDParticle particle = modele.getParticles().get(0);
		int count = 0;
		if (  (count = GenerationUtil.countOccurenceRequired(particle, getTool()) ) > 0)
		{
			try
			{
				return getXmlElementsForType(particle.getContent(), count);
			}
			catch (CYCLIC_TYPE_GENERATION_Exception e)
			{
			}
		}
		return XML_ELEMENT_EMPTY_ARRAY;
	}

	/**
	 * Concatenates each particle's elements into one list in declaration order. For example,
	 * particles a (count 1), b (count 0) and c (count 2) give a's elements followed by c's
	 * generated elements, with b omitted.
	 */
	private XmlElement[] processSequence(XSDModelGroup modele)
	{
		List particles = modele.getParticles();
		Iterator iter = particles.iterator();
		List<XmlElement> list = getList();
		while(iter.hasNext())
		{
			XSDParticle particle = (XSDParticle)(iter.next());
			int count = 0;
			if ( ( count = GenerationUtil.countOccurenceRequired(particle, getTool()) ) > 0)
			{
				try
				{
					list = appendChilds(list, getXmlElementsForType(particle.getContent(),count));
				}
				catch (CYCLIC_TYPE_GENERATION_Exception e)
				{
				}
			}

		}
		return toArray(list);
	}
}
