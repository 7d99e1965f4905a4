/*
 * Binds report resource lookup to an OSGi bundle, using the SE results plugin's own bundle when
 * none is passed in.
 */
package com.ibm.rational.test.rtw.se.execution.results;

import com.ibm.rational.test.lt.execution.results.fri.core.AbstractResourceLocator;

import java.net.URL;

import org.eclipse.birt.report.model.api.ModuleHandle;
import org.osgi.framework.Bundle;

public class SeResourceLocator extends AbstractResourceLocator
{

	public SeResourceLocator(Bundle bdl) {
		super(bdl);
	}

	public SeResourceLocator() {
		super(SeResultsPlugin.getDefault().getBundle());
	}

	@Override
	public URL findResource(ModuleHandle module, String elem, int type) {
		// Returns null for any module, element name and resource type.
		return null;
	}

}
