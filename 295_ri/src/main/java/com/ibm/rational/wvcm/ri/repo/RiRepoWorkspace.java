package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a Workspace. */
public class RiRepoWorkspace extends RiRepoControllableFolder {
}
