/*
 * EMF model class of a TN3270 content verification point: an operator, an operand, a column, a
 * line, a first and last line, and a regular expression. It keeps no fields of its own. Every
 * accessor delegates to reflective eGet or eSet with the matching feature literal of ModelPackage,
 * so eStaticClass must return TN3270_CONTENT_VP for these features to belong to the object's
 * class.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import org.eclipse.emf.ecore.EClass;

public class Tn3270ContentVPImpl extends Tn3270AbstractVPImpl implements Tn3270ContentVP {

	protected Tn3270ContentVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_CONTENT_VP;
	}

	public Tn3270ContentVPOperator getOperator() {
		return (Tn3270ContentVPOperator) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__OPERATOR, true);
	}

	public void setOperator(Tn3270ContentVPOperator value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__OPERATOR, value);
	}

	public String getOperand() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__OPERAND, true);
	}

	public void setOperand(String value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__OPERAND, value);
	}

	public int getColumn() {
		// The int accessors cast the reflective value to Integer and unbox it, while the setters
		// pass the autoboxed int to eSet.
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__COLUMN, true);
	}

	public void setColumn(int value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__COLUMN, value);
	}

	public int getLine() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__LINE, true);
	}

	public void setLine(int value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__LINE, value);
	}

	public int getFirstLine() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__FIRST_LINE, true);
	}

	public void setFirstLine(int value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__FIRST_LINE, value);
	}

	public int getLastLine() {
		return (Integer) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__LAST_LINE, true);
	}

	public void setLastLine(int value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__LAST_LINE, value);
	}

	public String getRegExpr() {
		return (String) eGet(ModelPackage.Literals.TN3270_CONTENT_VP__REG_EXPR, true);
	}

	public void setRegExpr(String value) {
		eSet(ModelPackage.Literals.TN3270_CONTENT_VP__REG_EXPR, value);
	}
}
