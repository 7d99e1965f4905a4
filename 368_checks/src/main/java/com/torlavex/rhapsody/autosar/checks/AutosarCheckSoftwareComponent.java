/*
 * Checks classifiers whose stereotype specializes SwComponentType, case ignored, and records SWC1
 * for one whose getPorts collection is empty; every other element passes, as do all elements when
 * the check is off.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;

/**
 * Each software component type has at least one port prototype.
 */
public class AutosarCheckSoftwareComponent extends AutosarCheck
{
	private final AutosarCheckUtils utils;

	public AutosarCheckSoftwareComponent(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		utils = new AutosarCheckUtils(pApp);
		checkProp = "CG.Configuration.AutosarSoftwareComponentCheckSeverity";
		checkPropName = "CG::Configuration::AutosarSoftwareComponentCheckSeverity";
		checkType = checksEnum.SoftwareComponentCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Software Component Check";
	}

	public String getName()
	{
		return "An AUTOSAR software component type has no port";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// Non-classifiers pass because ports are read through IRPClassifier.
		if (!utils.isInGeneralizations(stereotype, "SwComponentType") || !(element instanceof IRPClassifier))
			return true;
		// A count of 0 fails; one port or more passes.
		if (((IRPClassifier) element).getPorts().getCount() == 0)
			return fail(element, AutosarChecksGenStr.SWC1.replace("<element-name>", element.getName()));
		return true;
	}

	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
