package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.util.List;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/**
 * A repository resource that binds members by name: folders, controllable folders, folder
 * versions (whose members are version histories) and version histories (whose members are their
 * versions).
 */
public interface RiRepoIFolder {

	/** The bindings of the members, in the order in which they were made. */
	PropertyName<List<RepoBinding>> CHILD_BINDING_LIST = new PropertyName<List<RepoBinding>>(
			"com.ibm.rational.wvcm.ri", "child-binding-list");

	void doUnbindChild(String bindingName, SrvcFeedback feedback) throws WvcmException;

	/**
	 * A name under which a folder binds a member; the folder lists it as a child binding, the
	 * member as a parent binding.
	 */
	public static class RepoBinding {
		private final RiRepoIFolder _bindingFolder;
		private final RiRepoResource _bindingMember;
		private String _bindingName;

		RepoBinding(RiRepoIFolder bindingFolder, RiRepoResource bindingMember, String bindingName) {
			_bindingFolder = bindingFolder;
			_bindingMember = bindingMember;
			_bindingName = bindingName;
		}

		public RiRepoIFolder get_bindingFolder() {
			return _bindingFolder;
		}

		public RiRepoResource get_bindingMember() {
			return _bindingMember;
		}

		public String get_bindingName() {
			return _bindingName;
		}

		/** Removes the binding from the folder and from the member; the member itself stays. */
		public void unbind() {
			((RiRepoResource) _bindingFolder).setProperty_RemoveFromList(CHILD_BINDING_LIST, this);
			_bindingMember.setProperty_RemoveFromList(RiRepoResource.PARENT_BINDING_LIST, this);
		}

		/** Binds the member under another name in the same folder. */
		public void renameBinding(String bindingName) {
			_bindingName = bindingName;
			((RiRepoResource) _bindingFolder).updateLastModified();
		}

		@Override
		public String toString() {
			return _bindingName + " -> " + _bindingMember.get_id();
		}
	}
}
