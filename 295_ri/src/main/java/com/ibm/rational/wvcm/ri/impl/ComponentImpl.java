/*
 * Backs a WVCM component as a version history and adds nothing beyond passing the location and
 * provider to VersionHistoryImpl.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Component;
import javax.wvcm.Location;
import javax.wvcm.Provider;

/**
 * <p>Implementation of Component</p>
 */
public class ComponentImpl
    extends VersionHistoryImpl
	implements Component 
{

    public ComponentImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }
}
