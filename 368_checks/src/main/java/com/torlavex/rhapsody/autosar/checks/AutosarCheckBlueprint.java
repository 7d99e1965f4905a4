/*
 * Checks one element at a time: CheckElement passes it unchecked when the check is off or the
 * element ignored or without a type stereotype, then takes the type of a part (its other class) or
 * of a variable, reads that type's stereotype and scans its own and inherited names from
 * AutosarCheckUtils. The constructor sets the severity property, in dotted and :: form, and the
 * check kind before any check runs.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPVariable;

/**
 * No prototype (part, port or attribute) is typed by a blueprint, an element whose type specializes a ...Blueprint term: a blueprint is a pattern to derive elements from, not a type.
 */
public class AutosarCheckBlueprint extends AutosarCheck
{
	private final AutosarCheckUtils utils;

	public AutosarCheckBlueprint(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		utils = new AutosarCheckUtils(pApp);
		checkProp = "CG.Configuration.AutosarBlueprintCheckSeverity";
		checkPropName = "CG::Configuration::AutosarBlueprintCheckSeverity";
		checkType = checksEnum.BlueprintCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Blueprint Check";
	}

	public String getName()
	{
		return "An AUTOSAR prototype is typed by a blueprint";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		// Only the presence of the element's own stereotype matters here; its name is not examined
		// further.
		if (stereotype == null)
			return true;
		// IRPInstance is tested before IRPVariable; any other kind of element gets a null type and
		// passes.
		IRPModelElement type = element instanceof IRPInstance ? ((IRPInstance) element).getOtherClass()
				: element instanceof IRPVariable ? ((IRPVariable) element).getType() : null;
		IRPStereotype typeStereotype = typeStereotypeOf(type);
		// The names include the type stereotype's own, and the suffix test is case-sensitive: a
		// type stereotyped PortBlueprint, or one specializing it, fails, while portblueprint would
		// not.
		if (typeStereotype != null)
			for (String g : utils.getAllGeneralizations(typeStereotype))
				if (g.endsWith("Blueprint"))
					return fail(element, AutosarChecksGenStr.BP1.replace("<element-name>", element.getName()).replace("<blueprint-name>", type.getName()));
		return true;
	}

	/** The type stereotype of the element's type, or null. */
	private static IRPStereotype typeStereotypeOf(IRPModelElement type)
	{
		return type == null ? null : RoleBasedUtils.findTypeAndRoleFromElement(type).getTypeStereotype();
	}

	/**
	 * Records the element with its message and returns false, so CheckElement can return the call
	 * directly.
	 */
	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
