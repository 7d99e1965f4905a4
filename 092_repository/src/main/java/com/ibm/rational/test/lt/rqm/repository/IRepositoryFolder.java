/*
 * Marks a resource as a folder, the type passed to folder listings.
 */
package com.ibm.rational.test.lt.rqm.repository;

public interface IRepositoryFolder extends IRepositoryResource {
}
