package com.ibm.rational.test.lt.ui.ws.testeditor.vp;

import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * The XPath query builder of the web-service verification points: the query that selects an
 * element of an XML.
 */
public class XPathQueryBuilderDialog {

	private XPathQueryBuilderDialog() {
	}

	/**
	 * @return the absolute path of the element from its XML's root: each step the element's
	 *         qualified name, with its position among its parent's elements of that name when
	 *         there are several (as "/Envelope/Body/add/a[2]")
	 */
	public static String getXMLPathFrom(XmlElement element) {
		StringBuilder path = new StringBuilder();
		for (TreeElement e = element; e instanceof XmlElement; e = e.getParent()) {
			XmlElement x = (XmlElement) e;
			String name = x.getNameSpace() == null || x.getNameSpace().isEmpty() ? x.getName() : x.getNameSpace() + ':' + x.getName();
			String step = '/' + name;
			if (x.getParent() != null) {
				int position = 0, count = 0;
				for (Object sibling : x.getParent().getChilds()) {
					if (sibling instanceof XmlElement && ((XmlElement) sibling).sameNameType(x, false)
							&& java.util.Objects.equals(((XmlElement) sibling).getNameSpace(), x.getNameSpace())) {
						count++;
						if (sibling == x)
							position = count;
					}
				}
				if (count > 1)
					step += "[" + position + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			path.insert(0, step);
		}
		return path.toString();
	}
}
