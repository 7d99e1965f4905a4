/*
 * Stand-in for the data tools' (a host's) relational model (com.ibm.etools.rdbschema): a live database
 * connection's description; the stand-in makes none.
 */
package com.ibm.etools.rdbschema;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class RDBConnection extends EObjectImpl {
}
