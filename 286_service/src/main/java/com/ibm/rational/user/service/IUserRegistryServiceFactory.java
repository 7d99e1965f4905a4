/*
 * Contract for any provider that hands out an IUserRegistryService.
 */
package com.ibm.rational.user.service;

import com.ibm.rational.user.common.IUserRegistryService;

public interface IUserRegistryServiceFactory
{
    IUserRegistryService getUserRegistryService();
}
