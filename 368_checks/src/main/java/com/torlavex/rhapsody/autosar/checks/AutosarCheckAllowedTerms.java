/*
 * Flags elements whose type stereotype is excluded by, or missing from, the project's new-term
 * lists. CalculateallowedNewTerms reads three comma-separated project properties into sorted
 * lowercase arrays. It must run before CheckElement, which does nothing while the available and
 * excluded lists are both null. Hidden terms always pass, exclusion is tested before availability,
 * and each call records at most one failure.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;

import java.util.Arrays;

public class AutosarCheckAllowedTerms extends AutosarCheck {
	/**
	 * Null means the property was empty or unread, which switches that test off.
	 */
	String[] availableNewTerms = null;
	String[] excludedNewTerms=null;
	String[] hiddenNewTerms=null;
  
  public AutosarCheckAllowedTerms(IRPExternalCheckRegistry externalCheckerRegistry,IRPApplication pApp) {
  	super(externalCheckerRegistry, pApp);
	checkProp="CG.Configuration.AutosarAllowedTermsCheckSeverity";
	checkPropName="CG::Configuration::AutosarAllowedTermsCheckSeverity";
	checkType=checksEnum.AllowedTermsCheck;

  }
	@Override
	protected String getCheckName() {
		return "Autosar Allowed Terms Check";
	}

	void CalculateallowedNewTerms(IRPProject project)
	{
		String availableNewTermsProperyValue="";
		String excludedNewTermsProperyValue="";
		String hiddenNewTermsProperyValue="";
		String delim="\\s*,\\s*";

		// If a read throws, the later properties stay empty and their arrays are not set.
		try{
			availableNewTermsProperyValue=project.getPropertyValueConditional("General.Model.AvailableNewTerms", null, null);
			excludedNewTermsProperyValue=project.getPropertyValueConditional("General.Model.ExcludedNewTerms", null, null);
			hiddenNewTermsProperyValue=project.getPropertyValueConditional("General.Model.HiddenNewTerms", null, null);
		}catch(Exception e){}

		// Only non-empty values replace an array; an empty value leaves the array as it was.
		if(!excludedNewTermsProperyValue.equals("")){
			excludedNewTerms=excludedNewTermsProperyValue.toLowerCase().split(delim);
			Arrays.sort(excludedNewTerms);
		}
		if(!availableNewTermsProperyValue.equals("")){
			availableNewTerms= availableNewTermsProperyValue.toLowerCase().split(delim);
			Arrays.sort(availableNewTerms);
		}
		if(!hiddenNewTermsProperyValue.equals("")){
			hiddenNewTerms= hiddenNewTermsProperyValue.toLowerCase().split(delim);
			Arrays.sort(hiddenNewTerms);
		}
	}
	public boolean CheckElement(IRPModelElement element)
	{
		if ( !ShouldPerformCheck() || ShouldBeIgnored(element))
			return true;
		
		boolean result = true;
		
		if(availableNewTerms!=null||excludedNewTerms!=null){
			String newTerm="";
			IRPStereotype stereotype=RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();
			if(stereotype!=null)
			{
				boolean isAvailable;
				boolean isExcluded;
				newTerm=stereotype.getName();
				// Exclusions are done only on non hidden terms.
				if(hiddenNewTerms!=null && Arrays.binarySearch(hiddenNewTerms,newTerm.toLowerCase())>=0)
					return true;

				// With no available list every term counts as available, and with no excluded list
				// none is excluded. E.g. with available "a,b" and excluded "b", term B is reported
				// with GL12, term C with GL11, and term A passes.
				isAvailable=true;
				isExcluded=false;
				if(availableNewTerms!=null)
					isAvailable=(Arrays.binarySearch(availableNewTerms,newTerm.toLowerCase())>=0);
				if(excludedNewTerms!=null)
					isExcluded=(Arrays.binarySearch(excludedNewTerms,newTerm.toLowerCase())>=0);
				
				if (isExcluded){
					result=false;
					String message = AutosarChecksGenStr.GL12;
					message=message.replace("<element-name>", element.getName());
					message=message.replace("<stereotype-name>", newTerm);
					AddFailedElement(element, myApp, message);
				}
				else if(!isAvailable){
					result=false;
					String message = AutosarChecksGenStr.GL11;
					message=message.replace("<element-name>", element.getName());
					message=message.replace("<stereotype-name>", newTerm);
					AddFailedElement(element, myApp, message);
				}
			}
		}
		return result;
	}

	@Override
	public String getName()
	{
		return "The element's type is not one of the allowed terms";
	}
}
