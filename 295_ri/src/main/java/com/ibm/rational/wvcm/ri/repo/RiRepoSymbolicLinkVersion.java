package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a SymbolicLinkVersion. */
public class RiRepoSymbolicLinkVersion extends RiRepoVersion {
}
