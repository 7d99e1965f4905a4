package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Folder. */
public class RiRepoFolder extends RiRepoResource implements RiRepoIFolder {
}
