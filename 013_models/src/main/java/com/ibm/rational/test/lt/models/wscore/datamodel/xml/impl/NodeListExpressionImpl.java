/*
 * Holds an XPath expression and its result kind as EMF attributes, and evaluates the expression
 * into a DOM NodeList. evaluateNodeList first gathers prefix-to-URI maps from the analysed element
 * and from a model element, serializes the analysed element to a DOM Element, then runs Xalan's
 * XPathAPI.eval with a resolver that checks the element's map before the model's.
 * evaluate(Document) follows a similar path but takes its prefixes only from the document's root
 * and evaluates on the DOM root directly. The attribute setters raise EMF SET notifications with
 * feature IDs 0 and 1, the same IDs that eGet, eSet, eUnset and eIsSet switch on.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.NodeListExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;

import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.xml.utils.PrefixResolver;
import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XNodeSet;
import org.apache.xpath.objects.XObject;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An implementation of the model object '<em><b>Node List Expression</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.NodeListExpressionImpl#getExpression <em>Expression</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.NodeListExpressionImpl#getKindOfExpression <em>Kind Of Expression</em>}</li>
 * </ul>
 */
public class NodeListExpressionImpl extends EObjectImpl implements
		NodeListExpression {
	/**
	 * The default value of the '{@link #getExpression() <em>Expression</em>}' attribute.
	 * @see #getExpression()
	 */
	protected static final String EXPRESSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getExpression() <em>Expression</em>}' attribute.
	 * @see #getExpression()
	 */
	protected String expression = EXPRESSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getKindOfExpression() <em>Kind Of Expression</em>}' attribute.
	 * @see #getKindOfExpression()
	 */
	protected static final String KIND_OF_EXPRESSION_EDEFAULT = NODESET_RESULT;

	/**
	 * The cached value of the '{@link #getKindOfExpression() <em>Kind Of Expression</em>}' attribute.
	 * @see #getKindOfExpression()
	 */
	protected String kindOfExpression = KIND_OF_EXPRESSION_EDEFAULT;

	protected NodeListExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlPackage.Literals.NODE_LIST_EXPRESSION;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String newExpression) {
		String oldExpression = expression;
		expression = newExpression;
		// The notification is built only when adapters are listening; the old value is captured
		// before assignment so listeners receive both the old and the new string.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldExpression, expression));
	}

	public String getKindOfExpression() {
		return kindOfExpression;
	}

	public void setKindOfExpression(String newKindOfExpression) {
		String oldKindOfExpression = kindOfExpression;
		kindOfExpression = newKindOfExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldKindOfExpression, kindOfExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getExpression();
			case 1:
				return getKindOfExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Feature 0 is the expression and 1 the kind; any other ID goes to the superclass. newValue is
	 * cast to String, so a non-String value throws ClassCastException, while null is accepted and
	 * stored.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setExpression((String)newValue);
				return;
			case 1:
				setKindOfExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setExpression(EXPRESSION_EDEFAULT);
				return;
			case 1:
				setKindOfExpression(KIND_OF_EXPRESSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Because the expression default is null, it counts as set whenever it is non-null; the kind
	 * counts as set only when it differs from NODESET_RESULT, so explicitly storing NODESET_RESULT
	 * still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return EXPRESSION_EDEFAULT == null ? expression != null : !EXPRESSION_EDEFAULT.equals(expression);
			case 1:
				return KIND_OF_EXPRESSION_EDEFAULT == null ? kindOfExpression != null : !KIND_OF_EXPRESSION_EDEFAULT.equals(kindOfExpression);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (expression: ");
		result.append(expression);
		result.append(", kindOfExpression: ");
		result.append(kindOfExpression);
		result.append(')');
		return result.toString();
	}

	/**
	 * Evaluates the expression on the serialized element; prefixes are resolved
	 * from the element first, then from the model.
	 */
	public NodeList evaluateNodeList(XmlElement xmlElement, final XmlElement model)
			throws TransformerException {	

		// Both maps are collected before serialization and the resolver below closes over them, so
		// a prefix declared in the analysed element wins over the same prefix declared in the
		// model.
		final Map nameSpaceToURI = NameSpaceCollectorUtil.getMap(xmlElement, false);
		final Map nameSpaceToURIMODEL = NameSpaceCollectorUtil.getMap(model, false);

		Element elt = null;

		try {
			// A serialization failure is logged here and rethrown as a TransformerException.
			elt = SerializationUtil.serializeToElement(xmlElement);
		} catch (final Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			throw new TransformerException(e);

		}
		// Both lookup overloads ignore the namespace context node and return null when neither map
		// knows the prefix; for example, a prefix bound only in the model resolves to the model's
		// URI.
		final PrefixResolver resolver = new PrefixResolver() {
			public String getNamespaceForPrefix(final String prefix) {
				String ret = (String) nameSpaceToURI.get(prefix);
				if (ret == null) {
					ret = (String) nameSpaceToURIMODEL.get(prefix);
				}

				return ret;
			}

			public String getNamespaceForPrefix(final String prefix, final Node namespaceContext) {
				String ret = (String) nameSpaceToURI.get(prefix);
				if (ret == null) {
					ret = (String) nameSpaceToURIMODEL.get(prefix);
				}

				return ret;
			}

			public String getBaseIdentifier() {
				return null;
			}

			public boolean handlesNullPrefixes() {
				return false;
			}
		};
		// The serialized element is the context node, so relative paths start at that element.
		final XObject object = XPathAPI.eval(elt, getExpression(), resolver);
		// The cast requires the expression to yield a node set; an expression returning a string,
		// number or boolean makes it throw ClassCastException.
		final XNodeSet set = (XNodeSet) object;
		return set.nodelist();
	}
	
	public Object evaluate(XmlElement xmlElement, XmlElement xmlModel) throws Exception {
		return evaluateNodeList(xmlElement, xmlModel);
	}

	public Object evaluate(Document doc) throws Exception {
		// The DOM root is converted into the data model only to collect its namespace
		// declarations; evaluation below still runs on the original DOM.
		final XmlElement xmlElement = SerializationUtil.createXmlElement(doc.getDocumentElement());

		final Map nameSpaceToURI = NameSpaceCollectorUtil.getMap(xmlElement, false);

		// Only the root-derived map is consulted, so a prefix missing from it resolves to null.
		final PrefixResolver resolver = new PrefixResolver() {
			public String getNamespaceForPrefix(final String prefix) {
				final String ret = (String) nameSpaceToURI.get(prefix);
				if (ret == null)
					return null;
				return ret;
			}

			public String getNamespaceForPrefix(final String prefix, final Node namespaceContext) {
				final String ret = (String) nameSpaceToURI.get(prefix);
				if (ret == null)
					return null;
				return ret;
			}

			public String getBaseIdentifier() {
				return null;
			}

			public boolean handlesNullPrefixes() {
				return false;
			}
		};
		// The context node is the document element itself, and the same node-set cast applies as
		// in evaluateNodeList.
		final XObject object = XPathAPI.eval(doc.getDocumentElement(), getExpression(), resolver);
		final XNodeSet set = (XNodeSet) object;
		return set.nodelist();
	}

} //NodeListExpressionImpl
