/*
 * Validates links whose stereotype specializes SwConnector: after the usual skips, it reads both
 * ports of the IRPLink, resolves each port's type, and records CN1 when an end is missing or CN2
 * when the two types differ. Every other element passes.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPStereotype;

/**
 * Each connector links two ports of the same port interface.
 */
public class AutosarCheckConnector extends AutosarCheck
{
	private final AutosarCheckUtils utils;

	public AutosarCheckConnector(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp)
	{
		super(externalCheckerRegistry, pApp);
		utils = new AutosarCheckUtils(pApp);
		checkProp = "CG.Configuration.AutosarConnectorCheckSeverity";
		checkPropName = "CG::Configuration::AutosarConnectorCheckSeverity";
		checkType = checksEnum.ConnectorCheck;
	}

	protected String getCheckName()
	{
		return "Autosar Connector Check";
	}

	public String getName()
	{
		return "An AUTOSAR connector does not link two ports of one interface";
	}

	public boolean CheckElement(IRPModelElement element)
	{
		if (!ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
		if (stereotype == null)
			return true;
		// The stereotype name test ignores case; an element with a SwConnector stereotype that is
		// not an IRPLink passes unchecked.
		if (!utils.isInGeneralizations(stereotype, "SwConnector") || !(element instanceof IRPLink))
			return true;
		IRPPort from = ((IRPLink) element).getFromPort();
		IRPPort to = ((IRPLink) element).getToPort();
		if (from == null || to == null)
			return fail(element, AutosarChecksGenStr.CN1.replace("<element-name>", element.getName()));
		// A port's type is its other class when set, else its contract; both ends follow the same
		// rule.
		IRPModelElement fromType = from.getOtherClass() != null ? from.getOtherClass() : from.getContract();
		IRPModelElement toType = to.getOtherClass() != null ? to.getOtherClass() : to.getContract();
		// Types are matched by GUID, not by name, so two interfaces both named X still fail; an
		// untyped end also gives CN2.
		if (fromType == null || toType == null || !fromType.getGUID().equals(toType.getGUID()))
			return fail(element, AutosarChecksGenStr.CN2.replace("<element-name>", element.getName()));
		return true;
	}

	/**
	 * Records the failure and returns false for CheckElement to return.
	 */
	private boolean fail(IRPModelElement element, String message)
	{
		AddFailedElement(element, myApp, message);
		return false;
	}
}
