package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a ControllableSymbolicLink. */
public class RiRepoControllableSymbolicLink extends RiRepoControllableFolder {
}
