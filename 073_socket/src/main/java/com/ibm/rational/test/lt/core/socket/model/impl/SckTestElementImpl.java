/*
 * Abstract root of the socket model objects, built on the LT block class. It lets each element
 * reach its enclosing socket element and its lists of substituters and data sources, and it gives
 * identity text conversion for the text hooks.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class SckTestElementImpl extends LTBlockImpl implements SckTestElement {

	protected SckTestElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_TEST_ELEMENT;
	}

	public SckTestElement getParentElement() {
		// Returns null when there is no container, or when the container is not a socket element,
		// such as an element held directly by a test or one not yet added anywhere.
		return eContainer() instanceof SckTestElement ? (SckTestElement) eContainer() : null;
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}

	/** Socket data is kept as it is shown: no charset conversion, no escapes. */
	public String toModel(String value) {
		return value;
	}

	public String toDisplay(String value) {
		return value;
	}

	/**
	 * No attribute is reported as converted, which matches the identity conversions above.
	 */
	public boolean isAsciified(String attribute) {
		return false;
	}

	public void modifyText(String attr, String text, String newString, String oldString, int offset) {
		// model and display text are the same: no offsets to follow
	}

	public void modifyText(int offset, int length, int deltaLength) {
		// model and display text are the same: no offsets to follow
	}
}
