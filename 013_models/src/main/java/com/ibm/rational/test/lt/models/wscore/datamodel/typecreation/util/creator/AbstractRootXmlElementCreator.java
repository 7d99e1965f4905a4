/*
 * Builds XmlElement trees from XSD components: an element is created under the component's name,
 * then GenerationUtil applies the namespace prefix, the qualified type and the required
 * attributes. It uses the encoding, the namespace map and the MultiSchemaTypeTool held here.
 * setConfiguration, setNameSpacesScope and setTypeTool must run before createXmlElement, because
 * each update reads these values. Static helpers convert between lists and arrays, append children
 * and repeat factory creation for an occurrence count.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDNamedComponent;

abstract class AbstractRootXmlElementCreator implements IXmlElementCreator {

	/**
	 * Constructor
	 */
	AbstractRootXmlElementCreator() {
	}

	protected final XmlElement createXmlElement(XSDNamedComponent comp) {
		XmlElement elt;
		elt = DataModelCreationUtil.createXmlElement(comp.getName());
		// The update runs after creation through the overridable updateXmlElement, so a subclass
		// can change how the new element is finished.
		updateXmlElement(comp, elt);
		return elt;
	}

	protected void updateXmlElement(XSDNamedComponent comp, XmlElement elt) {
		GenerationUtil.updateXmlElement(comp, elt, getEncoding(), getNameSpaces(), getTool());
	}

	/**
	 * The encoding set here later decides, in GenerationUtil, whether a prefix or a fully
	 * qualified type is applied.
	 */
	public final void setConfiguration(int style_generation, int encodedKind) {
		setStyle(style_generation);
		setEncoding(encodedKind);
	}

	protected final void setStyle(int style) {
		this.style = style;
	}

	protected final int getStyle() {
		return style;
	}

	protected final void setEncoding(int encoding) {
		this.encoding = encoding;
	}

	protected final int getEncoding() {
		return encoding;
	}

	public void setNameSpacesScope(Map uriToNames) {
		this.uriToNames = uriToNames;
	}

	private Map getNameSpaces() {
		return uriToNames;
	}

	public void setTypeTool(MultiSchemaTypeTool tool) {
		this.tool = tool;

	}
	protected final MultiSchemaTypeTool getTool() {
		return tool;
	}

	static final XmlElement[] toArray(XmlElement elt) {
		return new XmlElement[] { elt };
	}

	static final XmlElement[] toArray(List lst) {
		// The list must hold only XmlElement objects, or the typed toArray fails.
		return (XmlElement[]) lst.toArray(new XmlElement[] {});
	}

	static final XmlElement[] appendChilds(XmlElement elt, XmlElement[] toAdds) {
		elt.getChilds().addAll(Arrays.asList(toAdds));
		// The children are added to elt in toAdds order, and the result is a one-element array
		// holding elt itself.
		return AbstractRootXmlElementCreator.toArray(elt);
	}

	static final List appendChilds(List lst, XmlElement[] toAdd) {
		lst.addAll(Arrays.asList(toAdd));
		return lst;
	}

	static final List getList() {
		return new ArrayList();
	}
	static final XmlElement[] getXmlElementsForType(Object o, int occurences) {
		int i = 0;
		List lst = new ArrayList();
		// Each pass asks the factory again and appends what it returns. For example, occurences 2
		// with a part giving 1 element returns 2 elements, and zero or less returns an empty
		// array.
		while (i < occurences) {
			lst.addAll(Arrays.asList(XmlElementCreatorFactory.INSTANCE.createXmlElementForPart(o)));
			i++;
		}
		return (XmlElement[]) lst.toArray(new XmlElement[] {});
	}

	/**
	 * True when the elements are the placeholder of a cycle: none came out of a part that gives some.
	 */
	static final boolean isCyclic(XmlElement[] elements) {
		return elements == null || elements.length == 0;
	}
	/**
	 * The uriToNames map used when creating the complex types elements
	 * */
	private Map uriToNames = null;

	/**
	 * The configuration related attributes
	 */
	private int style;
	private int encoding;
	protected final XmlElement[] XML_ELEMENT_EMPTY_ARRAY = new XmlElement[] {};

	protected static final int ONE_ELEMENT = 1;

	private MultiSchemaTypeTool tool;

}
