package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Baseline. */
public class RiRepoBaseline extends RiRepoVersion {
}
