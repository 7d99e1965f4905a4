/*
 * Creates the XML package's model objects, returning any factory already registered for the
 * package namespace URI and otherwise instantiating this one. create maps classifier IDs 1, 3 and
 * 5 to node-list expressions, exact equalities and contains queries, while element and text node
 * creation delegate to the shared datamodel factory.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ContainsQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ExactEquality;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.NodeListExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class XmlFactoryImpl extends EFactoryImpl implements XmlFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static XmlFactory init() {
		// A lookup failure is logged through the Ecore plugin and falls through to a new instance,
		// so init never returns null.
		try {
			XmlFactory theXmlFactory = (XmlFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore"); //$NON-NLS-1$
			if (theXmlFactory != null) {
				return theXmlFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new XmlFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public XmlFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 1: return createNodeListExpression();
			case 3: return createExactEquality();
			case 5: return createContainsQuery();
			// Any classifier ID other than these three throws IllegalArgumentException naming the
			// class.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public XmlElement createXmlElement() {
		// The datamodel factory's element is cast to this package's XmlElement interface, so the
		// call relies on that factory's objects implementing it; a ClassCastException results
		// otherwise.
		return (XmlElement) DatamodelFactory.eINSTANCE.createXmlElement();
	}

	public TextNodeElement createTextNodeElement() {
		return (TextNodeElement) DatamodelFactory.eINSTANCE.createTextNodeElement();
	}

	public NodeListExpression createNodeListExpression() {
		NodeListExpressionImpl nodeListExpression = new NodeListExpressionImpl();
		return nodeListExpression;
	}

	public ExactEquality createExactEquality() {
		// Each call returns a new instance with every flag false and no reference element, so
		// setReferenceXmlElement must be called before evaluate, which otherwise logs an error and
		// returns false.
		ExactEqualityImpl exactEquality = new ExactEqualityImpl();
		return exactEquality;
	}

	public ContainsQuery createContainsQuery() {
		ContainsQueryImpl containsQuery = new ContainsQueryImpl();
		return containsQuery;
	}

	public XmlPackage getXmlPackage() {
		return (XmlPackage)getEPackage();
	}

	public static XmlPackage getPackage() {
		return XmlPackage.eINSTANCE;
	}

} //XmlFactoryImpl
