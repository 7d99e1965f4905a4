/*
 * Builds a Rampart AlgorithmSuite assertion by reading the local name of the suite element nested
 * inside an AlgorithmSuite policy element. build takes the element's first child policy. If that
 * policy's first child is ExactlyOne, getAfterExactlyOne walks down to the suite element.
 * Otherwise the policy's first child itself names the suite. A WSSPolicyException from setting the
 * name is rethrown as an IllegalArgumentException.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.rampartfixes.util;

import java.util.Iterator;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNode;
import org.apache.neethi.Assertion;
import org.apache.neethi.AssertionBuilderFactory;
import org.apache.neethi.builders.AssertionBuilder;
import org.apache.ws.secpolicy.SP11Constants;
import org.apache.ws.secpolicy.WSSPolicyException;
import org.apache.ws.secpolicy.model.AlgorithmSuite;

public class SOAAlgorithmSuiteBuilder implements AssertionBuilder {

	public Assertion build(OMElement element, AssertionBuilderFactory factory)
			throws IllegalArgumentException {

		AlgorithmSuite algorithmSuite = createAlgoSuite();

		OMElement policyElem = element.getFirstElement();
		// For example, Policy/ExactlyOne/All/Basic256 takes this branch, while Policy/Basic256
		// takes the else branch; both give the suite name "Basic256".
		if ("ExactlyOne".equals(policyElem.getFirstElement().getLocalName())) {
			OMElement elt = getAfterExactlyOne(policyElem);
			try {
				algorithmSuite.setAlgorithmSuite(elt.getLocalName());
			} catch (WSSPolicyException e) {
				throw new IllegalArgumentException(e);
			}
		} else {
			try {
				algorithmSuite.setAlgorithmSuite(policyElem.getFirstElement()
						.getLocalName());
			} catch (WSSPolicyException e) {
				throw new IllegalArgumentException( e);
			}
		}
		return algorithmSuite;
	}

	/**
	 * Subclasses can override this factory to supply a different AlgorithmSuite instance while
	 * reusing the parsing in build.
	 */
	protected AlgorithmSuite createAlgoSuite() {
		return new AlgorithmSuite(1);
	}

	/**
	 * This is the same QName used when the builder is registered, so the engine routes
	 * AlgorithmSuite elements here.
	 */
	public QName[] getKnownElements() {
		return new QName[] { SP11Constants.ALGORITHM_SUITE };
	}
	
	
	/**
	 * Returns the first element inside the first All child of the first child of policyElem whose
	 * own first child is named All. It returns null when policyElem does not start with ExactlyOne
	 * or no such path exists.
	 */
	private OMElement getAfterExactlyOne(OMElement policyElem){
		if ("ExactlyOne".equals(policyElem.getFirstElement().getLocalName())){
			
			Iterator iter = policyElem.getChildElements();
			while (iter.hasNext()) {
				OMNode node = (OMNode)iter.next();
				if ( node instanceof OMElement){
					OMElement elt = (OMElement)node;
					if ("All".equals(elt.getFirstElement().getLocalName())){
						
						Iterator iter2 = elt.getChildElements();
						while (iter2.hasNext()){
							OMNode node2 = (OMNode)iter2.next();
							if ( node2 instanceof OMElement){
								OMElement elt2 = (OMElement)node2;
								OMElement elt3 = elt2.getFirstElement(); // le premier élément 
								// c'est le bon
								return elt3;
							}
						}
					}
				}
			}
			
			
			return null;
		}
		return null;		
	}
	
}
