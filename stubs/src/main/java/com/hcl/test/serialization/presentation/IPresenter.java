// Stand-in for the maker's serialization library (com.hcl.test.serialization): what presents an
// object as a tree of nodes, either one node presenter or a tree presenter choosing one a node.
package com.hcl.test.serialization.presentation;

public interface IPresenter {
}
