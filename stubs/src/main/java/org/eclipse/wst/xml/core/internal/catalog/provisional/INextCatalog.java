/*
 * Stand-in for WST's XML catalog (org.eclipse.wst.xml.core, which Maven Central lacks): a catalog's
 * entry that chains to another catalog.
 */
package org.eclipse.wst.xml.core.internal.catalog.provisional;

public interface INextCatalog {

	ICatalog getReferencedCatalog();
}
