package com.ibm.rational.test.lt.server.fs.resources;

/**
 * Implements the "Read Only Entity" that can be acquired through URIs and removes all
 * server only manipulation functions from an Entity (such as write out operations and
 * httpentity obtains).
 * 
 * 
 */
public interface IURIEntity extends IEntity {

}
