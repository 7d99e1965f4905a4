package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Task. */
public class RiRepoTask extends RiRepoResource {
}
