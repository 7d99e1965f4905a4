package com.ibm.rational.ttt.ustc.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.ttt.common.ui.views.AbstractXMLRequestPageContributor;
import com.ibm.rational.ttt.ustc.core.UstcCore;

public abstract class XMLRequestPageContributor extends AbstractXMLRequestPageContributor
{

	@Override
	protected KeystoreManager getLocalKeystoreManager()
	{
		// The local keystore manager is the algo store held by the UstcCore model's store.
		return UstcCore.getInstance().getUstcModel().getStore().getAlgoStore();
	}

}
