package com.ibm.rational.test.lt.rqm.adapter.dependencies;

/** Marker interface for dependency finders */
public interface IDependencyFinder {

}
