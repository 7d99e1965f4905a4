/*
 * Checks variables whose stereotype specializes DataPrototype: it reads the variable's type, looks
 * up that type's stereotype and passes only when that stereotype or one it specializes is
 * AutosarDataType, case ignored; a failure is recorded with DT1. Disabled checks, ignored and
 * unstereotyped elements pass.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPVariable;

/**
 * Each data prototype is typed by an AUTOSAR data type.
 */
public class AutosarCheckDataType extends AutosarCheck
{
	private final AutosarCheckUtils utils;

	public AutosarCheckDataType(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		utils = new AutosarCheckUtils(pApp);
		checkProp = "CG.Configuration.AutosarDataTypeCheckSeverity";
		checkPropName = "CG::Configuration::AutosarDataTypeCheckSeverity";
		checkType = checksEnum.DataTypeCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Data Type Check";
	}

	public String getName()
	{
		return "An AUTOSAR data prototype is not typed by an AUTOSAR data type";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// An element with a DataPrototype stereotype that is not an IRPVariable passes unchecked.
		if (!utils.isInGeneralizations(stereotype, "DataPrototype") || !(element instanceof IRPVariable))
			return true;
		IRPModelElement type = ((IRPVariable) element).getType();
		// A missing type gives a null stereotype, which isInGeneralizations rejects, so an untyped
		// prototype fails too and its message names the type as nothing.
		if (!utils.isInGeneralizations(typeStereotypeOf(type), "AutosarDataType"))
			return fail(element, AutosarChecksGenStr.DT1.replace("<element-name>", element.getName()).replace("<type-name>", type == null ? "nothing" : type.getName()));
		return true;
	}

	/** The type stereotype of the element's type, or null. */
	private static IRPStereotype typeStereotypeOf(IRPModelElement type)
	{
		return type == null ? null : RoleBasedUtils.findTypeAndRoleFromElement(type).getTypeStereotype();
	}

	/**
	 * Adds the failure and returns false for CheckElement to pass on.
	 */
	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
