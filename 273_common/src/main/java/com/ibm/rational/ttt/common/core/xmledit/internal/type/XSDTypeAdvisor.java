/*
 * Works out, for one XSD type definition, which child elements, text and attributes an XML element
 * may gain, lose or have replaced, and whether its current children fit the type. Public entry
 * points call processXSDTypeDefinition, which dispatches on simple or complex content and recurses
 * through processParticle, processModelGroup and the sequence, choice and all handlers. Each
 * handler returns an InsertableItems or throws InvalidPartitionException when the children cannot
 * match. The isValid family mirrors this recursion but only returns a boolean, and getMoveAction
 * uses it. The last result is cached per element instance in lastElement and lastInsertableItems,
 * shared by the validate and get* methods.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.type;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeUse;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeWildcard;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.ConstrainedListPartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.ListPartition;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PositionConstrainedPartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PositionConstraint;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.SizeConstraint;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDConstraintsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDValidUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDContentTypeCategory;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * Advisor bound to one type definition; the children it examines come from the element passed to
 * each call, while the cache fields carry state between calls.
 */
public class XSDTypeAdvisor implements IXmlTypeAdvisor {
    /**
     * May be null; a null or non-simple, non-complex definition yields InsertableItems.EMPTY, and
     * validation and moves then succeed.
     */
    private XSDTypeDefinition xsdTypedef;

    /**
     * Compared by identity, so a repeated call for the same element reuses lastInsertableItems
     * without rescanning its children; both fields are set only after processing succeeds.
     */
    private XmlElement lastElement;
    private InsertableItems lastInsertableItems;
    private TreeAdvisorOptions advisorOptions;
    private final XSDValidUtil validator;
    private final XSDConstraintsUtil constraintUtil;
	
    /**
     * Checked signal, with no message, that a child list cannot be matched against a particle,
     * group or partition; callers catch it to try the next candidate or to report invalid.
     */
    private static class InvalidPartitionException extends Exception {
		private static final long serialVersionUID = -717399692202431931L;
	}
	
    /**
     * A simple type admits only a text value, so with no children the type itself is offered at
     * position 0; with children it returns EMPTY without throwing, which callers treat as valid
     * but with nothing to offer.
     */
    private InsertableItems processSimpleTypeDefinition(XSDSimpleTypeDefinition type, List<TreeElement> xmlChildren)
			throws InvalidPartitionException {
		if(xmlChildren.isEmpty()) {
			InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
			ret.add(type, 0);
			return ret;
		} else {
			return InsertableItems.EMPTY;
		}
	}
    
    /**
     * Boolean mirror of processComplexTypeDefinition. Unlike that method, it does not treat an
     * EMPTY_LITERAL category separately; simple content is valid only when there are no children.
     */
    private boolean isValid(XSDComplexTypeDefinition type, List<TreeElement> xmlChildren) {
	    	XSDComplexTypeContent typeContent = null;
			XSDParticle syntheticParticle = type.getSyntheticParticle();
			Object content;
			// The synthetic particle, when present, takes precedence over getContentType as the
			// structure the children are matched against.
			if (syntheticParticle != null ){
				content=syntheticParticle;
			} else {
				content=type.getContentType();
			}
			if(content instanceof XSDSimpleTypeDefinition) {
				return xmlChildren.isEmpty();
			} else if(content instanceof XSDParticle) {
				XSDParticle particle = (XSDParticle) content;
				// Text nodes are filtered out before particle matching; a filter that reports
				// itself invalid makes the whole child list invalid.
				TextNodeFilter filter = new TextNodeFilter(xmlChildren);
				if(! filter.isValid()) {
					return false;
				}
				return isValid(particle, filter.apply());
			} else {
				return xmlChildren.isEmpty();
			}
	}
	
	/**
	 * Builds the items for complex content: simple content goes to processSimpleTypeDefinition,
	 * particle content is matched on the filtered children and mapped back, and any other content
	 * offers nothing.
	 */
	private InsertableItems processComplexTypeDefinition(XSDComplexTypeDefinition type,
			List<TreeElement> xmlChildren)
			throws InvalidPartitionException {
		XSDComplexTypeContent typeContent = null;
		XSDParticle syntheticParticle = type.getSyntheticParticle();
		Object content;
		if (syntheticParticle != null) {
			content = syntheticParticle;
		} else {
			content = type.getContentType();
		}
		
		if(content instanceof XSDSimpleTypeDefinition) {
			// An empty content category offers nothing even though the content object is a simple
			// type.
			if (type.getContentTypeCategory() != XSDContentTypeCategory.EMPTY_LITERAL){
				return processSimpleTypeDefinition((XSDSimpleTypeDefinition) content, xmlChildren);
			} else {
				return InsertableItems.EMPTY;				
			}
		}
		else if(content instanceof XSDParticle) {
			XSDParticle particle = (XSDParticle) content;
			TextNodeFilter filter = new TextNodeFilter(xmlChildren);
			if(! filter.isValid()) {
				throw new InvalidPartitionException();
			}
			
			// Particle matching sees only the filtered element children; unfilter maps its
			// positions back onto the full child list that still includes text nodes.
			InsertableItems ret =
				filter.unfilter(processParticle(particle, filter.apply()));
			
			// Only mixed content allows text among the elements, so only then are insertable and
			// removable text nodes added.
			if(type.getContentTypeCategory() == XSDContentTypeCategory.MIXED_LITERAL) {
				ret.add(filter.getInsertableTextNodes(type.getRootTypeDefinition(), advisorOptions), 0);
				ret.add(filter.getRemovableTextNodes(advisorOptions), 0);
			}
			
			return ret;
		}
		else {
			return InsertableItems.EMPTY;
		}

	}

	/**
	 * Boolean mirror of processParticle: counts and conformance for element or wildcard terms,
	 * partition search for model groups.
	 */
	private boolean isValid(XSDParticle particle, List<IXMLElement> xmlChildren) {
		XSDTerm term = particle.getTerm();
		if(term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {
			// A maxOccurs of -1 means unbounded. For example, with min 1 and max 2, three children
			// fail here before any conformance check.
			if(xmlChildren.size() >= particle.getMinOccurs() &&
				(particle.getMaxOccurs() == -1 || xmlChildren.size() <= particle.getMaxOccurs())) {
				for(IXMLElement elem : xmlChildren) {
					if(! validator.isConformTo(elem, term)) {
						return false;
					}
				}
				return true;
			}
			else {
				return false;
			}
		}
		else if(term instanceof XSDModelGroup) {
			int min = particle.getMinOccurs();
			// Upper bound on the number of group occurrences tried: 2n-1 for n children, so 3
			// children try up to 5 fragments; with no children 2*0-1 is -1, which is raised to 1.
			int max = 2 * xmlChildren.size() - 1;
			if(max == -1) {
				max = 1;
			}
			// A positive maxOccurs below that bound caps the count, so maxOccurs 2 with 3 children
			// tries at most 2 fragments.
			if(particle.getMaxOccurs() > 0 && particle.getMaxOccurs() < max) {
				max = particle.getMaxOccurs();
			}
			
			// Zero required occurrences and no children is valid without any partition search.
			if(min == 0 && xmlChildren.isEmpty()) {
				return true;
			}
			
			// A single occurrence is tested on the whole list first; afterwards min becomes 2 so
			// the loop only tries splits into two or more fragments.
			if(min <= 1) {
				if(isValid((XSDModelGroup) term, xmlChildren)) {
					return true;
				}
				min = 2;
			}
			
			for(int fragCount = min; fragCount <= max; fragCount++)  {
				
				if(fragCount == 0) {
					if(xmlChildren.isEmpty()) {
						return true;
					}
				}
				else {
					// Every fragment gets the same size constraint derived from the group, and the
					// iterator yields only partitions into fragCount pieces that satisfy it.
					SizeConstraint c= constraintUtil.getSizeConstraint((XSDModelGroup)term);
					ConstrainedListPartitionIterator<IXMLElement> it =
						new ConstrainedListPartitionIterator<IXMLElement>(
							xmlChildren, constraintUtil.getSameConstraintArray(c, fragCount));
					while(it.hasNext()) {
						ListPartition<IXMLElement> partition = it.nextPartition();
						
						boolean isValid = true;
						for(int i = 0; isValid && i < partition.size(); i++) {
							List<IXMLElement> fragment = partition.getFragment(i);
							isValid = isValid((XSDModelGroup) term, fragment);
						}
						
						// The first partition whose fragments are all valid group occurrences ends
						// the search with true.
						if(isValid) {
							return true;
						}
					}
				}
			}
			return false;
		}
		else {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Computes insert, remove and replace items for one particle. Element and wildcard terms match
	 * each child directly; model groups try one occurrence and then every constrained split into
	 * more occurrences.
	 */
	private InsertableItems processParticle(XSDParticle particle, List<IXMLElement> xmlChildren)
			throws InvalidPartitionException {
		XSDTerm term = particle.getTerm();
		if(term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {
			if(xmlChildren.size() >= particle.getMinOccurs() &&
					(particle.getMaxOccurs() == -1 || xmlChildren.size() <= particle.getMaxOccurs())) {
				
				// Every child must conform to the term; one failure rejects the whole list.
				for(IXMLElement elem : xmlChildren) {
					if(! validator.isConformTo(elem, term)) {
						throw new InvalidPartitionException();
					}
				}
				
				InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
				// Another occurrence is offered only below maxOccurs: min 0, max 3 with 2 children
				// offers the term, but max 2 would not.
				if(xmlChildren.size() < particle.getMaxOccurs() || particle.getMaxOccurs() == -1) {
					ret.add(term);
				}
				// Children are removable only above minOccurs, so with min 1 and one child nothing
				// is removable.
				if(xmlChildren.size() > particle.getMinOccurs()) {
					for(int i = 0; i < xmlChildren.size(); i++) {
						ret.addRemovable(i, 1);
					}
				}
				// Each child can always be replaced by another instance of the same term.
				for(int i = 0; i < xmlChildren.size(); i++) {
					ret.addReplacer(term, i, 1);
				}
				return ret;
			}
			else {
				throw new InvalidPartitionException();
			}
		}
		else if(term instanceof XSDModelGroup) {
			InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
			
			// Largest occurrence count with a valid partition; it stays -1 if none fits, and that
			// case throws after the loop.
			int maxNumberOfFragmentsWhenValid = -1;

			int min = particle.getMinOccurs();
			int max = 2 * xmlChildren.size() - 1;
			if(max == -1) {
				max = 1;	
			}
			if(particle.getMaxOccurs() > 0 && particle.getMaxOccurs() < max) {
				max = particle.getMaxOccurs();
			}

			// An optional group with no children is valid as zero occurrences.
			if(min == 0 && xmlChildren.isEmpty()  ) {
				maxNumberOfFragmentsWhenValid = 0;
			}
			if(min <= 1) {
				try {
					ret.add(processModelGroup((XSDModelGroup) term, xmlChildren),
							0);
					maxNumberOfFragmentsWhenValid = 1;
					// When the group may be absent, the whole child range from 0 to size is
					// removable as one block.
					if(particle.getMinOccurs() < 1) {
						ret.addRemovable(0, xmlChildren.size());
					}
				}
				catch(InvalidPartitionException e) {
					// the children do not form a single occurrence of the group
				}
				min = 2;
			}
			
			// fragCount rises, so maxNumberOfFragmentsWhenValid ends at the largest valid count.
			for(int fragCount = min; fragCount <= max; fragCount++)  {
				SizeConstraint c= constraintUtil.getSizeConstraint((XSDModelGroup)term);
				ConstrainedListPartitionIterator<IXMLElement> it =
					new ConstrainedListPartitionIterator<IXMLElement>(
						xmlChildren, constraintUtil.getSameConstraintArray(c, fragCount));
				while(it.hasNext()) {
					ListPartition<IXMLElement> partition = it.nextPartition();
					// Each partition collects items separately so that a failing fragment discards
					// only that partition's items.
					InsertableItems iitems = new InsertableItems(xmlChildren.size(), advisorOptions); 
					try {
						for(int i = 0; i < partition.size(); i++) {
							List<IXMLElement> fragment = partition.getFragment(i);
							iitems.add(processModelGroup((XSDModelGroup) term, fragment),
									partition.getPosition(i));
						}
						maxNumberOfFragmentsWhenValid = fragCount;
						// Fragments are removable only when more occurrences exist than minOccurs;
						// each covers its own position and length.
						if(fragCount > particle.getMinOccurs()) {
							for(int i = 0; i < partition.size(); i++) {
								iitems.addRemovable(partition.getPosition(i), partition.getLength(i));
							}
						}
						// The items of every valid partition are merged, so alternative readings
						// of the same children all contribute suggestions.
						ret.add(iitems, 0);
					}
					catch(InvalidPartitionException e) {
						// try the next partition
					}
				}
			}
			
			if(maxNumberOfFragmentsWhenValid == -1) {
				throw new InvalidPartitionException();
			}
			// One more occurrence of the group is offered when the largest valid count is still
			// below maxOccurs or the group is unbounded.
			if(particle.getMaxOccurs() == -1 || maxNumberOfFragmentsWhenValid < particle.getMaxOccurs()) {
				ret.add(term);
			}
			
			return ret;
		}
		else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Resolves the element's namespace prefix to a URI, or uses null when it has no prefix, and
	 * asks the wildcard whether that namespace is allowed.
	 */
	public static boolean isConformTo(XmlElement elem, XSDWildcard wildcard) {
		String nsURI = null;
		if(elem.getNameSpace() != null) {
			nsURI = elem.getPrefixResolvedToURI(elem.getNameSpace());
		}
		return wildcard.allows(nsURI);
	}
	
	/**
	 * Dispatches on the compositor; an unrecognised compositor is treated as invalid.
	 */
	private boolean isValid(XSDModelGroup group, List<IXMLElement> xmlChildren) {
		switch(group.getCompositor().getValue()) {
		case XSDCompositor.ALL:
			return isValidAll(group, xmlChildren);
		case XSDCompositor.CHOICE:
			return isValidChoice(group, xmlChildren);
		case XSDCompositor.SEQUENCE:
			return isValidSequence(group, xmlChildren);
		}
		return false;
	}
    /**
     * Dispatches on the compositor to the matching process handler.
     */
    private InsertableItems processModelGroup(XSDModelGroup group, List<IXMLElement> xmlChildren)
			throws InvalidPartitionException {
		switch(group.getCompositor().getValue()) {
		case XSDCompositor.ALL:
			return processAll(group, xmlChildren);
		case XSDCompositor.CHOICE:
			return processChoice(group, xmlChildren);
		case XSDCompositor.SEQUENCE:
			return processSequence(group, xmlChildren);
		}
		return null;
	}

	/**
	 * Boolean mirror of processSequence: a sequence is valid if some constrained partition gives
	 * each particle, in order, a fragment it accepts.
	 */
	private boolean isValidSequence(XSDModelGroup group, List<IXMLElement> xmlChildren) {
		SizeConstraint[] sequenceSizeConstraints = constraintUtil.getSequenceSizeConstraints(group);
		// A sequence with no size constraints has no particles to fill, so only an empty child
		// list fits.
		if (sequenceSizeConstraints.length == 0) {
			return xmlChildren.isEmpty();
		}
		
		// Position constraints computed from the actual children narrow the partitions the
		// iterator yields, which are split into one fragment per particle.
		PositionConstraint[] posConstraints =
			constraintUtil.getSequencePositionConstraints(group, xmlChildren, sequenceSizeConstraints);
	
		PartitionIterator<IXMLElement> it =
			new PositionConstrainedPartitionIterator<IXMLElement>(xmlChildren,
				posConstraints, sequenceSizeConstraints);
	    boolean isValid;
		while(it.hasNext()) {			
			ListPartition<IXMLElement> partition = it.nextPartition();
			int i;
			i = 0;
			isValid = true;
			
			// Fragment i goes to the i-th particle; the loop stops at the first particle that
			// rejects its fragment.
			for(Iterator<?> itp = group.getParticles().iterator(); isValid && itp.hasNext(); ) {
				XSDParticle particle = (XSDParticle) itp.next();
				List<IXMLElement> partitionFragment = partition.getFragment(i);
				isValid = isValid(particle, partitionFragment);
				i++;
			}
			
			if(isValid) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Merges the items of every partition whose fragments match the particles in order, and throws
	 * only when no partition matches.
	 */
	private InsertableItems processSequence(XSDModelGroup group, List<IXMLElement> xmlChildren)
			throws InvalidPartitionException {
		InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
		boolean atLeastOneValid = false;

		SizeConstraint[] sequenceSizeConstraints = constraintUtil.getSequenceSizeConstraints(group);
		if (sequenceSizeConstraints.length == 0) {
			if (xmlChildren.isEmpty()) {
				// sequence without any xsd children
				return ret;
			}
			throw new InvalidPartitionException();
		}
		
		PositionConstraint[] posConstraints =
			constraintUtil.getSequencePositionConstraints(group, xmlChildren, sequenceSizeConstraints);
	
		PartitionIterator<IXMLElement> it =
			new PositionConstrainedPartitionIterator<IXMLElement>(xmlChildren,
				posConstraints, sequenceSizeConstraints);
		while(it.hasNext()) {
			// A partition that fails is skipped; its partially filled iitems is discarded because
			// it is created fresh inside the try.
			try {
				InsertableItems iitems = new InsertableItems(xmlChildren.size(), advisorOptions);
				ListPartition<IXMLElement> partition = it.nextPartition();
				processSequence(group, partition, iitems);
				ret.add(iitems, 0);
				atLeastOneValid = true;
			}
			catch(InvalidPartitionException e) {
				// try the next partition
			}
		}
		if(atLeastOneValid) {
			return ret;
		}
		else {
			throw new InvalidPartitionException();
		}
	}

    /**
     * Items from each particle are shifted by the fragment's starting position so they line up
     * with the parent's child indexes; the first throwing particle aborts the partition.
     */
    private void processSequence(XSDModelGroup group, ListPartition<IXMLElement> partition, InsertableItems iitems)
			throws InvalidPartitionException {
		int i;
		i = 0;
		for(Iterator<?> itp = group.getParticles().iterator(); itp.hasNext(); i++) {
			XSDParticle particle = (XSDParticle) itp.next();
			List<IXMLElement> partitionFragment = partition.getFragment(i);
			iitems.add(processParticle(particle, partitionFragment), partition.getPosition(i));
		}
	}

	/**
	 * A choice is valid when any one of its particles accepts the whole child list; an empty
	 * choice accepts only no children.
	 */
	private boolean isValidChoice(XSDModelGroup group, List<IXMLElement> xmlChildren) {
		if(group.getParticles().isEmpty()) {
			return xmlChildren.isEmpty();
		}
		else {
			for(Iterator<?> it = group.getParticles().iterator(); it.hasNext(); ) {
				XSDParticle particle = (XSDParticle) it.next();
				if(isValid(particle, xmlChildren)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Each alternative is tried against the whole child list, and the items of all alternatives
	 * that accept it are merged.
	 */
	private InsertableItems processChoice(XSDModelGroup group, List<IXMLElement> xmlChildren)
			throws InvalidPartitionException {
			
		InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
		if(group.getParticles().isEmpty()) {
			if(xmlChildren.isEmpty()) {
				return ret;
			}
			else {
				throw new InvalidPartitionException();
			}
		}
		boolean atLeastOneValid = false;
		ArrayList<XSDParticle> unmatchedParticles =
			new ArrayList<XSDParticle>(group.getParticles().size());
		for(Iterator<?> it = group.getParticles().iterator(); it.hasNext(); ) {
			XSDParticle particle = (XSDParticle) it.next();
			try {
				ret.add(processParticle(particle, xmlChildren), 0);
				atLeastOneValid = true;
			}
			catch(InvalidPartitionException e) {
				unmatchedParticles.add(particle);
			}
		}
		
		// Alternatives that did not match are offered as replacers for the entire child range, so
		// with choice A|B and one A child, B can replace that child.
		if(atLeastOneValid) {
			for(XSDParticle particle : unmatchedParticles) {
				ret.addReplacer(particle.getTerm(), 0, xmlChildren.size());
			}
			return ret;
		}
		else {
			throw new InvalidPartitionException();
		}
	}

	/**
	 * Matches each child to the first still-unmatched particle it conforms to; valid only if every
	 * child is matched and every leftover particle is optional.
	 */
	private boolean isValidAll(XSDModelGroup group, List<IXMLElement> xmlChildren) {
		List<XSDParticle> toMatch = new ArrayList<XSDParticle>(group.getParticles());
		List<IXMLElement> toBeMatched = new ArrayList<IXMLElement>(xmlChildren);
		
		for(Iterator<IXMLElement> it = toBeMatched.iterator(); it.hasNext(); ) {
			IXMLElement elem = it.next();
			boolean matched = false;
			for(Iterator<XSDParticle> matchIt = toMatch.iterator(); ! matched && matchIt.hasNext(); ) {
				XSDParticle particle = matchIt.next();
				// Particles of an all group are cast directly to element declarations.
				XSDElementDeclaration decl = (XSDElementDeclaration) particle.getTerm();
				if(validator.isConformTo(elem, decl)) {
					matchIt.remove();
					it.remove();
					matched = true;
				}
			}
		}
		
		if(! toBeMatched.isEmpty()) {
			return false;
		}
		else {
			for(Iterator<?> it = toMatch.iterator(); it.hasNext(); ) {
				XSDParticle particle = (XSDParticle) it.next();
				if(particle.getMinOccurs() > 0) {
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Same greedy matching as isValidAll, but it also records removable children and insertable
	 * leftover particles.
	 */
	private InsertableItems processAll(XSDModelGroup group, List<IXMLElement> xmlChildren)
			throws InvalidPartitionException {
		List<XSDParticle> toMatch = new ArrayList<XSDParticle>(group.getParticles());
		List<IXMLElement> toBeMatched = new ArrayList<IXMLElement>(xmlChildren);
		InsertableItems ret = new InsertableItems(xmlChildren.size(), advisorOptions);
		
		// childPos counts every iterated child, matched or not, so it stays equal to the child's
		// index in the original list.
		int childPos = 0;
		for(Iterator<IXMLElement> it = toBeMatched.iterator(); it.hasNext(); ) {
			IXMLElement elem = it.next();
			boolean matched = false;
			for(Iterator<XSDParticle> matchIt = toMatch.iterator(); ! matched && matchIt.hasNext(); ) {
				XSDParticle particle = matchIt.next();
				XSDElementDeclaration decl = (XSDElementDeclaration) particle.getTerm();
				if(validator.isConformTo(elem, decl)) {
					matchIt.remove();
					it.remove();
					matched = true;
					// Only a child matched by an optional particle may be removed; required ones
					// stay.
					if(particle.getMinOccurs() == 0) {
						ret.addRemovable(childPos, 1);
					}
				}
			}
			childPos++;
		}
		
		if(! toBeMatched.isEmpty()) {
			throw new InvalidPartitionException();
		}
		else {
			// Any leftover required particle rejects the list; leftover optional particles become
			// insertable terms.
			for(Iterator<?> it = toMatch.iterator(); it.hasNext(); ) {
				XSDParticle particle = (XSDParticle) it.next();
				if(particle.getMinOccurs() > 0) {
					throw new InvalidPartitionException();
				}
				ret.add(particle.getTerm());
			}
		}
		return ret;
	}
	
    /**
     * Boolean check of a child list against the bound type; only complex types can fail, and
     * simple or missing types accept any list.
     */
    private boolean isValid(List<TreeElement> xmlChildren) {
        if (xsdTypedef != null ) {
            if (xsdTypedef instanceof XSDComplexTypeDefinition ) {
                return isValid((XSDComplexTypeDefinition)xsdTypedef, xmlChildren);
            } else if (xsdTypedef instanceof XSDSimpleTypeDefinition ) {
            	return true;
            } else {
            	return true;
            }
        } else {
            return true; 
        }

    }

    /**
     * Entry point for item computation, dispatching on the kind of bound type; a missing or
     * unknown type yields EMPTY rather than throwing.
     */
    private InsertableItems processXSDTypeDefinition(List<TreeElement> xmlChildren) throws InvalidPartitionException{
        if (xsdTypedef != null ) {
            if (xsdTypedef instanceof XSDComplexTypeDefinition ) {
                return processComplexTypeDefinition((XSDComplexTypeDefinition)xsdTypedef, xmlChildren);
            } else if (xsdTypedef instanceof XSDSimpleTypeDefinition ) {
                return processSimpleTypeDefinition((XSDSimpleTypeDefinition)xsdTypedef, xmlChildren);
            } else {
                return InsertableItems.EMPTY;
            }
        } else {
            return InsertableItems.EMPTY;
        }
    }
    
	/**
	 * validator must be built before constraintUtil, which takes it as a dependency.
	 */
	public XSDTypeAdvisor(XSDTypeDefinition typeDefinition, TreeAdvisorOptions options) {
		this.xsdTypedef = typeDefinition;
		this.advisorOptions = options;
		this.validator = new XSDValidUtil(advisorOptions);
		this.constraintUtil = new XSDConstraintsUtil(validator);	
	}

	/**
	 * Validity is judged by whether item computation throws; a cache hit means an earlier
	 * computation for this same element instance succeeded, so it returns true.
	 */
	@Override
	public boolean validate(XmlElement xmlElement) {
		try {
			InsertableItems iitems;
			if(lastElement == xmlElement) {
				iitems = lastInsertableItems;
			}
			else {
				iitems = processXSDTypeDefinition(xmlElement.getChilds()); 
				lastElement = xmlElement;
				lastInsertableItems = iitems;
			}
		}
		catch(InvalidPartitionException e) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public IXmlInsertableElementGroup getAppendableChildren(XmlElement xmlElement) {
		InsertableItems iitems;
		try {
			if(lastElement == xmlElement) {
				iitems = lastInsertableItems;
			}
			else {
				iitems = processXSDTypeDefinition(xmlElement.getChilds()); 
				lastElement = xmlElement;
				lastInsertableItems = iitems;
			}
		}
		catch(InvalidPartitionException e) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		return iitems.getUniqueItems();
	}
    
	@Override
	public IXmlInsertableElementGroup getInsertableElements(XmlElement parent, int position) {
		InsertableItems iitems;
		try {
			if(lastElement == parent) {
				iitems = lastInsertableItems;
			}
			else {
				iitems = processXSDTypeDefinition(parent.getChilds()); 
				lastElement = parent;
				lastInsertableItems = iitems;
			}
		}
		catch(InvalidPartitionException e) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		return iitems.getInsertableItemsAt(position);
	}

	@Override
	public IXmlInsertableElementGroup getReplacerElements(XmlElement parent, int position) {
		InsertableItems iitems;
		try {
			if(lastElement == parent) {
				iitems = lastInsertableItems;
			}
			else {
				iitems = processXSDTypeDefinition(parent.getChilds()); 
				lastElement = parent;
				lastInsertableItems = iitems;
			}
		}
		catch(InvalidPartitionException e) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		return iitems.getReplacerItems(position);
	}

	@Override
	public IXmlInsertableElementGroup getRemovableElements(XmlElement parent, int position) {
		InsertableItems iitems;
		try {
			if(lastElement == parent) {
				iitems = lastInsertableItems;
			}
			else {
				iitems = processXSDTypeDefinition(parent.getChilds()); 
				lastElement = parent;
				lastInsertableItems = iitems;
			}
		}
		catch(InvalidPartitionException e) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		return iitems.getRemovableItems(position);
	}

	@SuppressWarnings("unchecked")
	@Override
	public IXmlAction getMoveAction(IXmlMessage message, TreeElement child, int shift) {
		if(shift == 0) {
			return null;
		}
		XmlElement parent = (XmlElement) child.getParent();
		List<TreeElement> children = new ArrayList<TreeElement>(parent.getChilds());
		int oldPos = children.indexOf(child);
		// A target index outside 0 to size-1 is rejected; with three children, index 0 shifted by
		// 3 gives 3 and returns null.
		if(oldPos + shift < 0 || oldPos + shift >= children.size()) {
			return null;
		}
		children.remove(oldPos);
		children.add(oldPos + shift, child);
		// Validation uses the isValid path on the hypothetical list and bypasses the
		// InsertableItems cache.
		if(isValid(children)) {
			return new TreeElementShiftAction(message, child, shift);
		}
		else {
			return null;
		}
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getAddableAttributes(
            XmlElement element, int position, int span) {
        if (xsdTypedef != null && xsdTypedef instanceof XSDComplexTypeDefinition) {
            return getAddableAttributes((XSDComplexTypeDefinition)xsdTypedef, element, position, span, advisorOptions);
        }
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}
	
	/**
	 * Collects every non-prohibited attribute use that is not yet set on the element, plus the
	 * attribute wildcard when the type has one.
	 */
	static IXmlInsertableSimplePropertyGroup getAddableAttributes(
			XSDComplexTypeDefinition type, XmlElement element, int position, int span,
			TreeAdvisorOptions options) {
		XmlInsertableAttributeGroup ret = new XmlInsertableAttributeGroup();

		for(Iterator<?> it = type.getAttributeUses().iterator(); it.hasNext(); ) {
			XSDAttributeUse attrUse = (XSDAttributeUse) it.next();
			fillAddableAttributes(attrUse, element, position, span, ret);
		}
		
		XSDWildcard attrWildcard = type.getAttributeWildcard();
		// The wildcard entry is added whenever present, regardless of which attributes the element
		// already has.
		if(attrWildcard != null) {
			ret.addItem(new XmlInsertableAttributeWildcard(attrWildcard, element, position, span, options));
		}
		return ret;
	}

	private static void fillAddableAttributes(XSDAttributeUse attrUse,
			XmlElement element, int position, int span, XmlInsertableAttributeGroup ret) {
		// Prohibited uses are never offered; others are checked against the element by their
		// resolved declaration.
		if(attrUse.getUse() != XSDAttributeUseCategory.PROHIBITED_LITERAL) {
			XSDAttributeDeclaration attr = attrUse.getAttributeDeclaration().getResolvedAttributeDeclaration();
			if(! isAttributeSet(element, attr)) {
				ret.addItem(new XmlInsertableAttributeUse(attrUse, position, span));
			}
		}
	}

	/**
	 * Builds the qualified name the attribute would carry on this element and looks it up among
	 * the element's attributes.
	 */
	public static boolean isAttributeSet(XmlElement element, XSDAttributeDeclaration attr) {
		String targetNamespace = attr.getTargetNamespace();
		String prefix = null;
		if(targetNamespace != null) {
			prefix = element.getPrefixFromURI(targetNamespace);
			// With a target namespace that has no prefix bound on the element, no attribute from
			// that namespace can be present yet, so it counts as not set.
			if(prefix == null) {
				// ns uri not already bound to a prefix
				return false;
			}
		}
		String qname;
		if(prefix != null) {
			// For example, a namespace bound to prefix p and attribute name id give p:id.
			qname = new StringBuilder().append(prefix).append(':').append(attr.getName()).toString();
		}
		else {
			qname = attr.getName();
		}
		if (UtilsSimpleProperty.getSimplePropertyObject(element.getXmlElementAttribute(),qname) != null){
			return true;
		}
		return false;

	}

	@Override
	public boolean canRemoveAttribute(XmlElement element, String name) {
		if (xsdTypedef != null && xsdTypedef instanceof XSDComplexTypeDefinition) {
			return canRemoveAttribute((XSDComplexTypeDefinition)xsdTypedef, element, name);
		} 
		return true;
	}

	/**
	 * Resolves the given qualified name to a namespace URI and attribute name, finds the matching
	 * declared use, and forbids removal only for a required use.
	 */
	private static boolean canRemoveAttribute(
			XSDComplexTypeDefinition type, XmlElement element, String name) {
		String[] split = StringUtil.splitQName(name);
		String nsURI = null;
		// split[0] is the prefix, resolved against the element's bindings; without a prefix the
		// attribute is looked up with a null namespace.
		if(split[0] != null) {
			nsURI = element.getPrefixResolvedToURI(split[0]);
		}
		XSDAttributeUse attrUse = findAttributeUse(type, nsURI, split[1]);
		
		if(attrUse != null) {
			if(attrUse.getUse() != XSDAttributeUseCategory.REQUIRED_LITERAL) {
				return true;
			}
			else {
				// required attribute cannot be deleted
				return false;
			}
		}
		else {
			// An attribute the type does not declare is never protected, so it may be removed.
			return true;
		}
	}
	
	/**
	 * Returns the first attribute use whose resolved declaration has this name and namespace, or
	 * null when none matches.
	 */
	private static XSDAttributeUse findAttributeUse(XSDComplexTypeDefinition type, String nsURI, String name) {
		for(Iterator<?> it = type.getAttributeUses().iterator(); it.hasNext(); ) {
			XSDAttributeUse use = (XSDAttributeUse) it.next();
			if(use.getAttributeDeclaration().getResolvedAttributeDeclaration().hasNameAndTargetNamespace(
					name, nsURI)) {
				return use;
			}
		}
		return null;
	}

}
