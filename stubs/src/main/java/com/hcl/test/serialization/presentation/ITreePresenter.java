// Stand-in for the maker's serialization library (com.hcl.test.serialization): chooses the
// presenter of a whole tree from its root object.
package com.hcl.test.serialization.presentation;

public interface ITreePresenter extends IPresenter {
	IPresenter getPresenter(Object root);
}
