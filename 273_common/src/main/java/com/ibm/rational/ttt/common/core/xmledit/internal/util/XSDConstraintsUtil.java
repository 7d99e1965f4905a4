/*
 * Works out how many child elements an XML Schema particle or model group admits and which
 * children of an element each particle of a sequence can accept. Size constraints are built
 * recursively: the particle overload of getSizeConstraint combines the particle's occurrence range
 * with its nested group's constraint, which is computed per compositor and recurses back into the
 * group's particles. Child matching descends through canParticleContain and canModelGroupContain
 * to the held validator, and getSequencePositionConstraints feeds trimElements.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDWildcard;

public class XSDConstraintsUtil {
  protected final XSDValidUtil validator;

  public XSDConstraintsUtil(XSDValidUtil validator) {
    this.validator = validator;
  }

  /**
   * A term-less particle contributes a fixed zero. Element and wildcard terms return the
   * minOccurs..maxOccurs range as is. A model group's own constraint goes through multiplies with
   * that range, so a group with minOccurs 1 and maxOccurs 3 passes 1..3 to it.
   */
  public SizeConstraint getSizeConstraint(XSDParticle particle) {
    XSDTerm term = particle.getTerm();
    if (term == null) {
      return new FixedSizeConstraint(0);
    }
    SizeConstraint particleConstraint = new RangeSizeConstraint(particle.getMinOccurs(), particle.getMaxOccurs());
    if (term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {

      return particleConstraint;

    } else if (term instanceof XSDModelGroup) {

      SizeConstraint constraint = getSizeConstraint((XSDModelGroup) term);
      return constraint.multiplies(particleConstraint);

    } else {
      throw new IllegalStateException();
    }
  }

  public SizeConstraint[] getSameConstraintArray(SizeConstraint constraint, int length) {
    SizeConstraint[] ret = new SizeConstraint[length];
    for (int i = 0; i < length; i++) {
      ret[i] = constraint;
    }
    return ret;
  }

  /*
   * Returns true if the particle's term, or any nested particle, accepts the element.
   */
  private boolean canParticleContain(XSDParticle particle, IXMLElement element) {
    // A null term fails both instanceof tests and gives false. Nested groups recurse, so a child
    // matches when any declaration or wildcard beneath the particle accepts it.
    XSDTerm term = particle.getTerm();
    if (term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {
      return validator.isConformTo(element, term);
    } else if (term instanceof XSDModelGroup) {
      return canModelGroupContain((XSDModelGroup) term, element);
    }
    return false;
  }

  /**
   * Only the group's compositor is applied here; the occurrences of its enclosing particle are
   * added by the particle overload.
   */
  public SizeConstraint getSizeConstraint(XSDModelGroup group) {
    switch (group.getCompositor().getValue()) {
    case XSDCompositor.ALL:
      return getAllSizeConstraint(group);
    case XSDCompositor.CHOICE:
      return getChoiceSizeConstraint(group);
    case XSDCompositor.SEQUENCE:
      return getSequenceSizeConstraint(group);
    }
    return null;
  }

  private boolean canModelGroupContain(XSDModelGroup group, IXMLElement element) {
    for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
      XSDParticle particle = (XSDParticle) it.next();
      if (canParticleContain(particle, element)) {
        return true;
      }
    }
    return false;
  }

  public SizeConstraint getSequenceSizeConstraint(XSDModelGroup group) {
    // Starts from zero and adds each particle in order, so an empty sequence yields a fixed zero.
    SizeConstraint ret = new FixedSizeConstraint(0);
    for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
      XSDParticle particle = (XSDParticle) it.next();
      SizeConstraint constraint = getSizeConstraint(particle);
      ret = ret.add(constraint);
    }
    return ret;
  }

  public SizeConstraint[] getSequenceSizeConstraints(XSDModelGroup group) {
    SizeConstraint[] ret = new SizeConstraint[group.getParticles().size()];
    int i = 0;
    for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
      XSDParticle particle = (XSDParticle) it.next();
      ret[i] = getSizeConstraint(particle);
      i++;
    }
    return ret;
  }

  public PositionConstraint[] getSequencePositionConstraints(XSDModelGroup group, List<IXMLElement> xmlChildren,
      SizeConstraint[] sizeConstraints) {
    // Entries stay null for particles that accept no child. For children [a, b, a] and a particle
    // accepting only a, that entry gets minPos 0 and maxPos 2. A child accepted by several
    // particles extends each of their ranges.
    PositionConstraint[] ret = new PositionConstraint[group.getParticles().size()];
    int pos = 0;
    for (Iterator<IXMLElement> it = xmlChildren.iterator(); it.hasNext();) {
      IXMLElement child = it.next();

      int i = 0;
      for (Iterator<?> it2 = group.getParticles().iterator(); it2.hasNext(); i++) {
        XSDParticle particle = (XSDParticle) it2.next();
        if (canParticleContain(particle, child)) {
          if (ret[i] == null) {
            ret[i] = new PositionConstraint();
            ret[i].minPos = pos;
          }
          ret[i].maxPos = pos;

        }
      }

      pos++;
    }

    // Writes into the caller's array: each particle that matched no child is forced to a fixed
    // zero size, so sizeConstraints needs at least one entry per particle.
    for (int i = 0; i < ret.length; i++) {
      if (ret[i] == null) {
        sizeConstraints[i] = new FixedSizeConstraint(0);
      }
    }

    return ret;
  }

  public SizeConstraint getChoiceSizeConstraint(XSDModelGroup group) {
    // The first particle seeds the result and later ones are merged with unions; an empty choice
    // yields a fixed zero.
    SizeConstraint ret = null;
    for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
      XSDParticle particle = (XSDParticle) it.next();
      SizeConstraint constraint = getSizeConstraint(particle);
      if (ret == null) {
        ret = constraint;
      } else {
        ret = ret.unions(constraint);
      }
    }
    if (ret == null) {
      ret = new FixedSizeConstraint(0);
    }
    return ret;
  }

  /**
   * Minimum is the count of particles with minOccurs above zero and maximum the particle count,
   * whatever their maxOccurs: three particles with two required give 2..3.
   */
  public SizeConstraint getAllSizeConstraint(XSDModelGroup group) {
    int nbMandatory = 0;
    for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
      XSDParticle particle = (XSDParticle) it.next();
      if (particle.getMinOccurs() > 0) {
        ++nbMandatory;
      }
    }

    return new RangeSizeConstraint(nbMandatory, group.getParticles().size());
  }

  /**
   * Returns null instead of a copy when every element is marked, so callers must read null as keep
   * all. Otherwise it returns the marked elements in original order; null constraints mark
   * nothing.
   */
  public static List<IXMLElement> trimElements(PositionConstraint[] posConstraints, List<IXMLElement> elements) {
    final boolean[] includes = new boolean[elements.size()];

    for (int i = 0; i < posConstraints.length; i++) {
      PositionConstraint c = posConstraints[i];

      if (c != null) {
        c.markIncludes(includes);
      }
    }

    int excluded = 0;
    for (int i = 0; i < includes.length; i++) {
      if (!includes[i]) {
        excluded++;
      }
    }

    if (excluded == 0) {
      return null;
    }

    List<IXMLElement> ret = new ArrayList<IXMLElement>(elements.size() - excluded);
    for (int i = 0; i < includes.length; i++) {
      if (includes[i]) {
        ret.add(elements.get(i));
      }
    }

    return ret;
  }

}
