/*
 * Tests every element that has a type stereotype, without filtering by term: the name must fit the
 * configured length and the short-name pattern, else GL6 is recorded with the limit that was used.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;

/**
 * The name of each element of the AUTOSAR profile is a short name: an identifier of at most CG.Configuration.AutosarMaxShortNameLength characters (128 when the property is unset).
 */
public class AutosarCheckNameLength extends AutosarCheck
{
	public AutosarCheckNameLength(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		checkProp = "CG.Configuration.AutosarNameLengthCheckSeverity";
		checkPropName = "CG::Configuration::AutosarNameLengthCheckSeverity";
		checkType = checksEnum.NameLengthCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Name Length Check";
	}

	public String getName()
	{
		return "The name of an AUTOSAR element is no valid short name";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// Fallback limit when the configuration property cannot be read as a number.
		int max = 128;
		try {
			// Any exception here, such as no active configuration or a value that is not a number,
			// keeps 128; the value is trimmed, so " 64 " gives 64.
			max = Integer.parseInt(myApp.activeProject().getActiveConfiguration().getPropertyValue("CG.Configuration.AutosarMaxShortNameLength").trim());
		} catch (Exception e) {
		}
		String name = element.getName();
		// Length and pattern both count: with max 5, Port_1 (6 characters) fails; with 128, 1Port
		// fails for its leading digit while Port1 passes.
		if (name.length() > max || !name.matches("[A-Za-z][A-Za-z0-9_]*"))
			return fail(element, AutosarChecksGenStr.GL6.replace("<element-name>", name).replace("<max-length>", Integer.toString(max)));
		return true;
	}

	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
