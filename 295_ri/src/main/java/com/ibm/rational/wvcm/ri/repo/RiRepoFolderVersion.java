package com.ibm.rational.wvcm.ri.repo;


/** The repository side of a FolderVersion. */
public class RiRepoFolderVersion extends RiRepoVersion implements RiRepoIFolder {
}
