/*
 * Checks instances whose stereotype specializes PortPrototype: it resolves the type from the other
 * class, falling back to a port's contract, and passes only when that type's stereotype or one it
 * specializes is PortInterface; otherwise PP1 is recorded. All other elements pass.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;

/**
 * Each port prototype is typed by a port interface.
 */
public class AutosarCheckPortPrototype extends AutosarCheck
{
	private final AutosarCheckUtils utils;

	public AutosarCheckPortPrototype(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		utils = new AutosarCheckUtils(pApp);
		checkProp = "CG.Configuration.AutosarPortPrototypeCheckSeverity";
		checkPropName = "CG::Configuration::AutosarPortPrototypeCheckSeverity";
		checkType = checksEnum.PortPrototypeCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Port Prototype Check";
	}

	public String getName()
	{
		return "An AUTOSAR port prototype is not typed by a port interface";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// The other class is read through IRPInstance, so stereotyped elements of other kinds
		// pass.
		if (!utils.isInGeneralizations(stereotype, "PortPrototype") || !(element instanceof IRPInstance))
			return true;
		IRPModelElement type = ((IRPInstance) element).getOtherClass();
		// The contract is consulted only when no other class is set and the element is an IRPPort.
		if (type == null && element instanceof IRPPort)
			type = ((IRPPort) element).getContract();
		// An unresolved type gives a null stereotype, which fails the PortInterface test.
		if (!utils.isInGeneralizations(typeStereotypeOf(type), "PortInterface"))
			return fail(element, AutosarChecksGenStr.PP1.replace("<port-name>", element.getName()));
		return true;
	}

	/** The type stereotype of the element's type, or null. */
	private static IRPStereotype typeStereotypeOf(IRPModelElement type)
	{
		return type == null ? null : RoleBasedUtils.findTypeAndRoleFromElement(type).getTypeStereotype();
	}

	/**
	 * Records the failure and returns false.
	 */
	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
