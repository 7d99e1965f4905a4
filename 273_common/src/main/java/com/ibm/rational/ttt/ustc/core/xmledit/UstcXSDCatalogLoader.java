package com.ibm.rational.ttt.ustc.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.IXSDCatalogLoader;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Keeps the schema catalog of the universal test client in its store; a working copy is a copy
 * that reaches the store only when it is saved.
 */
public final class UstcXSDCatalogLoader implements IXSDCatalogLoader {

	private static final UstcXSDCatalogLoader INSTANCE = new UstcXSDCatalogLoader();

	private UstcXSDCatalogLoader() {
	}

	public static UstcXSDCatalogLoader getInstance() {
		return INSTANCE;
	}

	@Override
	public void saveCatalog(XSDCatalog catalog) {
		UstcCore.getInstance().getUstcModel().getStore().setSchemasStore(catalog);
	}

	@Override
	public XSDCatalog loadCatalog(boolean workingCopy) {
		XSDCatalog catalog = UstcCore.getInstance().getUstcModel().getStore().getSchemasStore();
		return workingCopy ? EcoreUtil.copy(catalog) : catalog;
	}
}
