/*
 * Verification point that compares received content against data kept in an LTAnnotation, through
 * an operator. It carries encoding settings of its own. For an inherited encoding it defers to the
 * socket element that contains it, which for a receive defers in turn to the receive's connection.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckContentVPOperator;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import org.eclipse.emf.ecore.EClass;

public class SckContentVPImpl extends SckAbstractVPImpl implements SckContentVP {

	protected SckContentVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CONTENT_VP;
	}

	public SckContentVPOperator getOperator() {
		return (SckContentVPOperator) eGet(ModelPackage.Literals.SCK_CONTENT_VP__OPERATOR, true);
	}

	public void setOperator(SckContentVPOperator value) {
		eSet(ModelPackage.Literals.SCK_CONTENT_VP__OPERATOR, value);
	}

	public LTAnnotation getData() {
		return (LTAnnotation) eGet(ModelPackage.Literals.SCK_DATA_HOST__DATA, true);
	}

	public void setData(LTAnnotation value) {
		eSet(ModelPackage.Literals.SCK_DATA_HOST__DATA, value);
	}

	public String getEncoding() {
		return (String) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, true);
	}

	public void setEncoding(String value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__ENCODING, value);
	}

	public boolean isOverrideEncoding() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, true);
	}

	public void setOverrideEncoding(boolean value) {
		eSet(ModelPackage.Literals.SCK_ENCODING_PROVIDER__OVERRIDE_ENCODING, value);
	}

	/** A content verification point takes the encoding of the receive that holds it. */
	public SckEncodingProvider getInheritedEncodingProvider() {
		// getParentElement yields the containing socket element, or null. The result is returned
		// only if that element implements SckEncodingProvider; otherwise the result is null. For a
		// VP inside a receive, the receive is returned, and the receive's own inherited provider
		// is its connection.
		return getParentElement() instanceof SckEncodingProvider ? (SckEncodingProvider) getParentElement() : null;
	}
}
