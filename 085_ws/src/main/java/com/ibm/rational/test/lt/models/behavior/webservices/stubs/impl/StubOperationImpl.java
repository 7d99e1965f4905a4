/*
 * Holds a stubbed operation in the EMF model: the request it expects (the call), the elements it
 * hosts, and the data sources it takes from that request. Each accessor goes through reflective
 * eGet or eSet with a feature literal, so the values are stored by the inherited EMF machinery and
 * no field is declared here. getXmlRootNode reaches through the call to its XML body.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.impl.LTContentBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** A stubbed operation: the call that it expects, its cases, the data sources taken from a request. */
public class StubOperationImpl extends LTContentBlockImpl implements StubOperation {

	/**
	 * Reflective calls resolve features against this class. StubsPackageImpl gives it the content
	 * block, the element host and the data-source host as supertypes.
	 */
	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_OPERATION;
	}

	public Request getCall() {
		return (Request) eGet(StubsPackage.Literals.STUB_OPERATION__CALL, true);
	}

	public void setCall(Request value) {
		eSet(StubsPackage.Literals.STUB_OPERATION__CALL, value);
	}

	/**
	 * Goes from the call to its XML content and then to that content's root element; whenever
	 * getXmlContentIfExist reports no XML content, the result is null rather than an error.
	 */
	public XmlElement getXmlRootNode() {
		XmlContent content = MessageUtil.getXmlContentIfExist(getCall());
		return content == null ? null : content.getXmlElement();
	}

	/**
	 * The data-source feature comes from the data-source host supertype, not from the stubs
	 * package, so the Cbdata literal is used here.
	 */
	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}

	/**
	 * StubUtils.getDefaultCase scans this list for the default case, so cases are kept here among
	 * the operation's other elements.
	 */
	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
