package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a VersionHistory. */
public class RiRepoVersionHistory extends RiRepoResource {
}
