package com.ibm.rational.wvcm.ri.repo;


/** A repository resource that binds members by name. */
public interface RiRepoIFolder {
}
