/*
 * EMF factory interface for the three options model classes. Its eINSTANCE constant holds the
 * factory returned by OptionsFactoryImpl.init().
 */
package com.ibm.rational.test.lt.models.ipot.options;

import org.eclipse.emf.ecore.EFactory;

public interface OptionsFactory extends EFactory {
	
	OptionsFactory eINSTANCE = com.ibm.rational.test.lt.models.ipot.options.impl.OptionsFactoryImpl
			.init();

	IPOTOptions createIPOTOptions();

	ResourceLocation createResourceLocation();

	ResponseTimeBreakdown createResponseTimeBreakdown();

	OptionsPackage getOptionsPackage();

}
