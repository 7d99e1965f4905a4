/*
 * Models plain repository folders and holds the shared logic that turns a folder's bindings into
 * the members a client reads. Members are stored only in CHILD_BINDING_LIST. CHILD_LIST and
 * CHILD_MAP are created empty and computed on request by handleCalculatedPropertiesHelper, which
 * RiRepoFolderVersion and RiRepoVersionHistory also call. doUnbindChild looks a binding up by name
 * and removes it from both folder and member.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.FolderImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Folder;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/**
 * A plain folder of the repository, outside any workspace: the folders that hold the version
 * histories, the components and the configurations.
 */
public class RiRepoFolder extends RiRepoResource implements RiRepoIFolder {

	@Override
	public Class<?> get_proxyClass() {
		return FolderImpl.class;
	}

	protected RiRepoFolder(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		// Each folder gets its own empty binding list, while CHILD_LIST and CHILD_MAP only hold
		// places for calculated values.
		createProperty(CHILD_BINDING_LIST, new ArrayList<RepoBinding>());
		createProperty(Folder.CHILD_LIST, null);
		createProperty(Folder.CHILD_MAP, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		// Folder member properties are answered first, and any other name falls through to the
		// superclass.
		if (handleCalculatedPropertiesHelper(this, propertyName, calculatedValue))
			return true;
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	/**
	 * The members of a folder (of any kind) as the client reads them: CHILD_LIST, the members in
	 * binding order; CHILD_MAP, the members by binding name.
	 */
	static boolean handleCalculatedPropertiesHelper(RiRepoResource folder, PropertyName<?> propertyName,
			Object[] calculatedValue) {
		// Members come out in binding order, so bindings a then b give the list [a's member, b's
		// member].
		if (propertyName.equals(Folder.CHILD_LIST)) {
			List<RiRepoResource> children = new ArrayList<RiRepoResource>();
			for (RepoBinding binding : folder.<RepoBinding>getListProperty(CHILD_BINDING_LIST))
				children.add(binding.get_bindingMember());
			calculatedValue[0] = children;
			return true;
		}
		if (propertyName.equals(Folder.CHILD_MAP)) {
			// LinkedHashMap keeps binding order, and if two bindings share a name the later one
			// wins, so the map can hold fewer entries than CHILD_LIST.
			Map<String, RiRepoResource> children = new LinkedHashMap<String, RiRepoResource>();
			for (RepoBinding binding : folder.<RepoBinding>getListProperty(CHILD_BINDING_LIST))
				children.put(binding.get_bindingName(), binding.get_bindingMember());
			calculatedValue[0] = children;
			return true;
		}
		// False tells the caller the name isn't a member property, so it goes on to its own
		// superclass.
		return false;
	}

	public void doUnbindChild(String bindingName, SrvcFeedback feedback) throws WvcmException {
		RepoBinding binding = lookupBinding(bindingName);
		// An unknown name fails with NOT_FOUND, and the message shows this folder's path plus the
		// name, such as /root/x.
		if (binding == null)
			throw new WvcmException("Repository resource does not exist: " + calculatePath() + "/" + bindingName,
					WvcmException.ReasonCode.NOT_FOUND);
		// The binding leaves both the folder's child list and the member's parent list, but the
		// member resource itself is not removed.
		binding.unbind();
	}
}
