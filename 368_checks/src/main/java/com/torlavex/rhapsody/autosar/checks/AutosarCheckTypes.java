/*
 * Checks that each element with a type stereotype resolves to a type: a part's other class, a
 * variable's type, or for a port without one its contract; a null result records GL4 with the
 * element's stereotype name.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPVariable;

/**
 * Each prototype of the AUTOSAR profile (a part, port or attribute) has a type; a port may be typed by its contract.
 */
public class AutosarCheckTypes extends AutosarCheck
{
	public AutosarCheckTypes(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		checkProp = "CG.Configuration.AutosarTypesCheckSeverity";
		checkPropName = "CG::Configuration::AutosarTypesCheckSeverity";
		checkType = checksEnum.TypesCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Types Check";
	}

	public String getName()
	{
		return "An AUTOSAR prototype has no type";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// An element that is neither an instance nor a variable stands as its own type, so it
		// never fails.
		IRPModelElement type = element instanceof IRPInstance ? ((IRPInstance) element).getOtherClass()
				: element instanceof IRPVariable ? ((IRPVariable) element).getType() : element;
		// A port without an other class falls back to its contract before failing.
		if (type == null && element instanceof IRPPort)
			type = ((IRPPort) element).getContract();
		if (type == null)
			return fail(element, AutosarChecksGenStr.GL4.replace("<element-name>", element.getName()).replace("<stereotype-name>", stereotype.getName()));
		return true;
	}

	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
