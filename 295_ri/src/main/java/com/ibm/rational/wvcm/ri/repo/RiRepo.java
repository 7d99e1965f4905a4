package com.ibm.rational.wvcm.ri.repo;


/** The reference repository: the resources by identifier, and the root folder. */
public class RiRepo {
}
