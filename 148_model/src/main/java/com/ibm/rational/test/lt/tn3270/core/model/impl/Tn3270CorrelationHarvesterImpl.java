/*
 * EMF model class of a TN3270 correlation harvester: all behavior comes from CoreHarvesterImpl,
 * and it only overrides eStaticClass to report TN3270_CORRELATION_HARVESTER.
 */
package com.ibm.rational.test.lt.tn3270.core.model.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.impl.CoreHarvesterImpl;
import com.ibm.rational.test.lt.tn3270.core.model.ModelPackage;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import org.eclipse.emf.ecore.EClass;

public class Tn3270CorrelationHarvesterImpl extends CoreHarvesterImpl implements Tn3270CorrelationHarvester {

	protected Tn3270CorrelationHarvesterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TN3270_CORRELATION_HARVESTER;
	}
}
