/*
 * Gets child elements for the scenario editor by searching a host for elements of one type.
 */
package com.ibm.rational.test.scenario.editor.internal.util;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultWalker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;

import java.util.List;

/**
 * Specifies the algorithm for obtaining child elements for the given element.
 * 
 */
public class ScenarioModelWalker extends DefaultWalker
{

	@Override
	public List<CBActionElement> getChildren(CBActionElement host, String typeFilterOrNull, boolean immediateOnly)
	{
		// The type filter is wrapped in a one-element array, so a null filter becomes an array
		// that holds null.
		return ScheduleUtil.getElementsOfType(host, new String[] { typeFilterOrNull }, null);
	}

}
