// Stand-in for the Hyades/TPTP test suite implementation (EMF object of the stand-in package): its
// type, behavior, test components and systems under test.
package org.eclipse.hyades.models.common.testprofile.impl;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class TPFTestSuiteImpl extends HyadesEObjectImpl.Named implements TPFTestSuite {
	public TPFTestSuiteImpl(EClass eClass) {
		super(eClass);
	}

	public String getType() {
		return (String) get("type"); //$NON-NLS-1$
	}

	public void setType(String type) {
		set("type", type); //$NON-NLS-1$
	}

	public IImplementor getImplementor() {
		return (IImplementor) get("behavior"); //$NON-NLS-1$
	}

	public void setImplementor(TPFBehavior behavior) {
		set("behavior", behavior); //$NON-NLS-1$
	}

	public List<ITestComponent> getITestComponents() {
		return list("testComponents"); //$NON-NLS-1$
	}

	public List<ISystemUnderTest> getISystemsUnderTest() {
		return list("systemsUnderTest"); //$NON-NLS-1$
	}

	public List<org.eclipse.hyades.models.common.facades.behavioral.IVariable> getVariables() {
		return list("variables"); //$NON-NLS-1$
	}
}
