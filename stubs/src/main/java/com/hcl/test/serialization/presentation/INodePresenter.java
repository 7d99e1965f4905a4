// Stand-in for the maker's serialization library (com.hcl.test.serialization): presents one object
// as a node (its type, attributes and children).
package com.hcl.test.serialization.presentation;

public interface INodePresenter extends IPresenter {
	String getType(Object object);

	void present(Object object, IPresentationNode node) throws PresentationException;
}
