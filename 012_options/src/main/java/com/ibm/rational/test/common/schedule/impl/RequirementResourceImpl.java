/*
 * Extends a requirement with the host (location) and the resource monitoring agent whose counter
 * it is on. Both names are kept reflectively through the schedule package's RequirementResource
 * attributes, not in fields.
 */
package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.requirements.impl.CBRequirementImpl;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.common.schedule.SchedulePackage;

/**
 * A requirement on a resource monitoring counter of a host.
 */
public class RequirementResourceImpl extends CBRequirementImpl implements RequirementResource {

	/**
	 * The constructor is protected, so instances come from the schedule factory, through
	 * createRequirementResource or through create with the REQUIREMENT_RESOURCE id.
	 */
	protected RequirementResourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getRequirementResource();
	}

	public String getLocationName() {
		return (String) eGet(SchedulePackage.eINSTANCE.getRequirementResource_LocationName(), true);
	}

	public void setLocationName(String value) {
		eSet(SchedulePackage.eINSTANCE.getRequirementResource_LocationName(), value);
	}

	public String getAgentName() {
		return (String) eGet(SchedulePackage.eINSTANCE.getRequirementResource_AgentName(), true);
	}

	public void setAgentName(String value) {
		eSet(SchedulePackage.eINSTANCE.getRequirementResource_AgentName(), value);
	}
}
