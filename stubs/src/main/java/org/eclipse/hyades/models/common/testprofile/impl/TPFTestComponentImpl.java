// Stand-in for the Hyades/TPTP test component implementation (EMF object of the stand-in package):
// its type and behaviors; the stand-in deploys it to no instance.
package org.eclipse.hyades.models.common.testprofile.impl;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.configuration.CFGInstance;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.testprofile.TPFTestComponent;

public class TPFTestComponentImpl extends HyadesEObjectImpl.Named implements TPFTestComponent {
	public TPFTestComponentImpl(EClass eClass) {
		super(eClass);
	}

	public List<IImplementor> getImplementors() {
		return list("behaviors"); //$NON-NLS-1$
	}

	public String getType() {
		return (String) get("type"); //$NON-NLS-1$
	}

	public void setType(String type) {
		set("type", type); //$NON-NLS-1$
	}

	public List<CFGInstance> getInstances() {
		return Collections.emptyList();
	}
}
