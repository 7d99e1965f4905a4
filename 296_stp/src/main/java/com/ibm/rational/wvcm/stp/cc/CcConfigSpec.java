/*
 * Holds a view's configuration as strings: element rules, UCM element rules, load rules and a
 * whole spec text, with a flag that forces an automatic view update.
 */
package com.ibm.rational.wvcm.stp.cc;

public interface CcConfigSpec
{
	public String getElementRules ();

	public String getUcmElementRules ();

	public String getLoadRules ();

	public void setElementRules (String elementRules);

	public void setForceAutomaticViewUpdateFlag (boolean flag);

	public void setLoadRules (String load_rules);

	public String getCSpec();

	public void setCSpec(String cSpec);

	public String getLoadRulesNoComments();
    }
