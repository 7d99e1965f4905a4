/*
 * Reuses the generic PD options handler and supplies only the scenario editor's context-help id.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.options;

import com.ibm.rational.common.test.editor.framework.editor.options.PDOptionsHandler;

public class ScenarioPDOptionsHandler extends PDOptionsHandler
{

	@Override
	protected String getCsHelpId()
	{
		return "com.ibm.rational.test.lt.scenario.editor.PDLogOptions";
	}
}
