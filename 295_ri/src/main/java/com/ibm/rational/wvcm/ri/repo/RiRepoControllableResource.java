package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a ControllableResource. */
public class RiRepoControllableResource extends RiRepoResource {
}
