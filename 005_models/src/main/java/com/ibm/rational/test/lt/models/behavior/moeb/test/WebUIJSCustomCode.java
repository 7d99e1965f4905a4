/*
 * Describes a test step that names a method to call, lists the JavaScript files it refers to, and
 * holds a test variable as a substituter proxy alongside a plain variable.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterProxy;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;

import org.eclipse.emf.common.util.EList;

public interface WebUIJSCustomCode extends TestStep, Arbitrary, CBListElement
{

	public abstract String getMethodName();

	public abstract void setMethodName( String value );

	public abstract EList<ReferredJavascripts> getReferredJSfiles();

	/**
	 * A separate accessor from getCBVar, with its own type.
	 */
	public abstract SubstituterProxy getTestVariable();

	public abstract void setTestVariable( SubstituterProxy value );

	public CBVar getCBVar();

	public void setCBVar( CBVar var );

} // WebUIJSCustomCode
