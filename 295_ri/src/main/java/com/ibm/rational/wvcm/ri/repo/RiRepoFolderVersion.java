/*
 * Models a version of a controllable folder, whose members are bindings to version histories. It
 * sets up the same binding list and calculated CHILD_LIST and CHILD_MAP as a plain folder and
 * reuses RiRepoFolder's helper to compute them. Reads go through getChildMap and
 * getChildBindingList, while unbinding is always refused because a version can't change.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.FolderVersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.wvcm.Folder;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/**
 * A version of a controllable folder: it binds the version histories of the folder's controlled
 * members under their names.
 */
public class RiRepoFolderVersion extends RiRepoVersion implements RiRepoIFolder {

	@Override
	public Class<?> get_proxyClass() {
		return FolderVersionImpl.class;
	}

	protected RiRepoFolderVersion(RiRepoVersionHistory parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		// Each folder version starts with its own empty binding list.
		createProperty(CHILD_BINDING_LIST, new ArrayList<RepoBinding>());
		createProperty(Folder.CHILD_LIST, null);
		createProperty(Folder.CHILD_MAP, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		// Member properties are handled by the same helper as plain folders, so both kinds list
		// members the same way.
		if (RiRepoFolder.handleCalculatedPropertiesHelper(this, propertyName, calculatedValue))
			return true;
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	/** The members' version histories by name. */
	public Map<String, RiRepoVersionHistory> getChildMap() {
		// CHILD_MAP is a calculated property, so its entries come from the current bindings rather
		// than a stored map.
		return getMapProperty(Folder.CHILD_MAP);
	}

	public List<RepoBinding> getChildBindingList() {
		return getListProperty(CHILD_BINDING_LIST);
	}

	public void doUnbindChild(String bindingName, SrvcFeedback feedback) throws WvcmException {
		// This throws CANNOT_MODIFY_VERSION for any name, even one that isn't bound.
		throw new WvcmException("Cannot modify a version", WvcmException.ReasonCode.CANNOT_MODIFY_VERSION);
	}
}
