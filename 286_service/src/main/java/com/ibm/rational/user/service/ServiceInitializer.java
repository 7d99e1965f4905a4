package com.ibm.rational.user.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractRepositoryComponentInitializer;
import com.ibm.team.repository.service.IRepositoryInitializerContext;

/**
 * This initializer is used to initialize the Service as a service provider.
 *
 */
public class ServiceInitializer extends AbstractRepositoryComponentInitializer 
{

    /**
     * Called when a new repository is created. This service has nothing to prime.
     */
    
    @Override
    public void initializeNewRepository( IRepositoryInitializerContext context ) throws TeamRepositoryException
    {
         // Nothing to do here.
    }    
}
