/*
 * Stand-in for WST's XML catalog (org.eclipse.wst.xml.core, which Maven Central lacks): a catalog
 * with its id, the location of its file and the catalogs that it chains to.
 */
package org.eclipse.wst.xml.core.internal.catalog.provisional;

public interface ICatalog {

	String getId();

	String getLocation();

	INextCatalog[] getNextCatalogs();
}
