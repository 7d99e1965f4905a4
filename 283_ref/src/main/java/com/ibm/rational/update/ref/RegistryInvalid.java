/*
 * A distinct CDIException subtype that adds only a serialization version.
 */
package com.ibm.rational.update.ref;

/**
 * A RegistryInvalid CDIException.
 */
public class RegistryInvalid extends CDIException {

	private final static long serialVersionUID = 3562781651130164850L ;
}
