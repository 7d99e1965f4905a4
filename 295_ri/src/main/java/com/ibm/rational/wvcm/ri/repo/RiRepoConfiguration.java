package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Configuration. */
public class RiRepoConfiguration extends RiRepoControllableResource {
}
