/*
 * Common base of files and folders, exposing only the resource's name.
 */
package com.ibm.rational.test.lt.rqm.repository;

public interface IRepositoryResource {
	public String getResourceName();
}
