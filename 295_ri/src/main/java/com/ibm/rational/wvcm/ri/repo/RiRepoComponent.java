package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Component. */
public class RiRepoComponent extends RiRepoVersionHistory {
}
