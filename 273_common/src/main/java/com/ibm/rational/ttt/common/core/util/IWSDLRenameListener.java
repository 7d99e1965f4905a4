/*
 * Callback receiving a renamed resource proxy together with its previous path.
 */
package com.ibm.rational.ttt.common.core.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

public interface IWSDLRenameListener {

	public void proxyRenamed(IResourceProxy proxy, String oldPath);
}
