/*
 * Makes a detached copy of an XML element that still declares the namespaces it inherited. It
 * clones the element, cuts the clone from any parent, then walks up the original's ancestors and
 * adds each namespace name the clone lacks.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

public final class VPCreationUtils {

	private VPCreationUtils() {
	}

	public static XmlElement normalizeNameSpaceAndCreateCloneFrom(XmlElement element) {

		if (element == null) {
			return null;
		}
		final XmlElement newElt = (XmlElement) element.createClone();
		// With no parent, the clone can no longer reach the ancestors' namespaces, so the walk
		// below copies them in.
		newElt.setParent(null);
		XmlElement current = (XmlElement) element.getParent();
		
		// copy every namespace declared by an ancestor that the clone does not already declare
		while (null != current) {
			SimpleProperty[] allTheNameSpaces = (SimpleProperty[]) current.getXmlElementNameSpace().toArray(new SimpleProperty[0]);

			for (int index = 0; index < allTheNameSpaces.length; index++) {
				// The nearest ancestor is visited first, so if a name is declared on the parent
				// and on the grandparent, the parent's declaration is the one kept.
				boolean containsAlready = UtilsSimpleProperty.getSimpleProperty(newElt.getXmlElementNameSpace(),
						allTheNameSpaces[index].getName()) != null;
				if (false == containsAlready) {
					newElt.getXmlElementNameSpace().add(allTheNameSpaces[index].create_clone());
				}
			}

			current = (XmlElement) current.getParent();
		}
		return newElt;

	}

}
