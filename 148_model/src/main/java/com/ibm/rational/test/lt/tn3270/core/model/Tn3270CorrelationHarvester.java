package com.ibm.rational.test.lt.tn3270.core.model;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;

/**
 * A reference that harvests a value from a screen.
 */
public interface Tn3270CorrelationHarvester extends CoreHarvester {

}
