package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Stream. */
public class RiRepoStream extends RiRepoActivity {
}
