/*
 * Marks a repository resource as a file and adds no members.
 */
package com.ibm.rational.test.lt.rqm.repository;

public interface IRepositoryFile extends IRepositoryResource {
}
