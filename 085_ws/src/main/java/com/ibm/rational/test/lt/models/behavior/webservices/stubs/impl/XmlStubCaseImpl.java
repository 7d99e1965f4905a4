/*
 * Shared base of the Equals and Contains cases. It reads and writes their features by name on the
 * runtime class instead of through package literals, because both classes define the same four
 * features separately in StubsPackageImpl. The name constants are package-private because
 * StubsPackageImpl names those features with them, so one rename changes both sides. Data sources
 * come from the data-source host supertype of both classes.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import org.eclipse.emf.common.util.EList;

/**
 * The cases that compare a request with their XML (Equals, Contains): the XML, whether name
 * spaces, text nodes and attributes are compared, and the data sources taken from the request.
 */
public abstract class XmlStubCaseImpl extends StubCaseImpl {

	static final String XML_ELEMENT = "xmlElement"; //$NON-NLS-1$
	static final String NAMESPACE_AWARE = "namespaceAware"; //$NON-NLS-1$
	static final String TEST_TEXT_NODES = "testTextNodes"; //$NON-NLS-1$
	static final String TEST_ATTRIBUTES = "testAttributes"; //$NON-NLS-1$

	/**
	 * The feature is looked up by name on the object's own class, so the lookup works for Equals
	 * and for Contains alike.
	 */
	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature), true);
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public XmlElement getXmlElement() {
		return (XmlElement) get(XML_ELEMENT);
	}

	public void setXmlElement(XmlElement value) {
		set(XML_ELEMENT, value);
	}

	/**
	 * The cast unboxes a Boolean. Per the package defaults, namespaceAware starts false, and
	 * testTextNodes and testAttributes start true.
	 */
	public boolean getNamespaceAware() {
		return (Boolean) get(NAMESPACE_AWARE);
	}

	public void setNamespaceAware(boolean value) {
		set(NAMESPACE_AWARE, value);
	}

	public boolean getTestTextNodes() {
		return (Boolean) get(TEST_TEXT_NODES);
	}

	public void setTestTextNodes(boolean value) {
		set(TEST_TEXT_NODES, value);
	}

	public boolean getTestAttributes() {
		return (Boolean) get(TEST_ATTRIBUTES);
	}

	public void setTestAttributes(boolean value) {
		set(TEST_ATTRIBUTES, value);
	}

	/**
	 * Uses the Cbdata literal because this feature belongs to the data-source host, not to the
	 * stubs package.
	 */
	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}
}
