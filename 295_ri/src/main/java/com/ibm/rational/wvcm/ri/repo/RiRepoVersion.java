package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Version. */
public class RiRepoVersion extends RiRepoResource {
}
