/*
 * Implements a .NET end point's service: its protocol configuration is a non-containment reference
 * read and written through EMF's reflective eGet and eSet with the DOT_NET_SERVICE descriptors,
 * while its calls and history come from ServiceImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link DotNetService}. */
public class DotNetServiceImpl extends XmlServiceImpl implements DotNetService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.DOT_NET_SERVICE;
	}

	public ProtocolConfigurationAliasStore getConfiguration() {
		return (ProtocolConfigurationAliasStore) eGet(UstcModelPackage.Literals.DOT_NET_SERVICE__CONFIGURATION, true);
	}

	public void setConfiguration(ProtocolConfigurationAliasStore value) {
		eSet(UstcModelPackage.Literals.DOT_NET_SERVICE__CONFIGURATION, value);
	}
}
