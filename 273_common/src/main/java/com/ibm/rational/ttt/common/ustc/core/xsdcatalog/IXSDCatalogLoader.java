/*
 * Contract for reading and storing an XSD catalog, optionally as a working copy.
 */
package com.ibm.rational.ttt.common.ustc.core.xsdcatalog;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;

public interface IXSDCatalogLoader {	
	void saveCatalog(XSDCatalog catalog);
	XSDCatalog loadCatalog(boolean workingCopy);
}
