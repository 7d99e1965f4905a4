// Stand-in for the Hyades/TPTP behavior implementation (EMF object of the stand-in package): the
// implementor of a test or test component, whose block holds its actions; it has no interaction.
package org.eclipse.hyades.models.common.testprofile.impl;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IBlock;
import org.eclipse.hyades.models.common.facades.behavioral.IPropertyGroup;
import org.eclipse.hyades.models.common.fragments.BVRInteraction;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;

public class TPFBehaviorImpl extends HyadesEObjectImpl.Named implements TPFBehavior {
	public TPFBehaviorImpl(EClass eClass) {
		super(eClass);
	}

	public List<IAction> getActions() {
		return list("interactionFragments"); //$NON-NLS-1$
	}

	public IBlock getBlock() {
		return this::getActions;
	}

	public String getResource() {
		return (String) get("resource"); //$NON-NLS-1$
	}

	public void setResource(String resource) {
		set("resource", resource); //$NON-NLS-1$
	}

	public String getLocation() {
		return (String) get("location"); //$NON-NLS-1$
	}

	public void setLocation(String location) {
		set("location", location); //$NON-NLS-1$
	}

	public IPropertyGroup getEnvironmentVariables() {
		return () -> list("environmentVariables"); //$NON-NLS-1$
	}

	public BVRInteraction getInteraction() {
		return null;
	}
}
