package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Activity. */
public class RiRepoActivity extends RiRepoResource {
}
