// Stand-in for the maker's serialization library (com.hcl.test.serialization): the node that a
// presenter fills with an object's attributes and children. Children are presented by the
// presenter in use (see using).
package com.hcl.test.serialization.presentation;

import com.hcl.test.serialization.util.IThrowingIterator;

import java.util.Iterator;

public interface IPresentationNode {
	void addAttribute(String name, String value);

	void addAttribute(String name, long value);

	void addAttribute(String name, double value);

	void addAttribute(String name, boolean value);

	/** A list of texts: each element as the provider gives it. */
	<T> void addAttribute(String name, Iterable<? extends T> values, IStringProvider<? super T> provider);

	void addChild(String name, Object child);

	void addChildList(String name, Iterable<?> children);

	void addChildList(String name, Iterator<?> children);

	/** The children that the iterator gives; its failures reach the caller. */
	<E extends Exception> void addChildList(String name, IThrowingIterator<?, E> children) throws E;

	/** The children as a map: each child under the key that the provider gives it. */
	<T> void addChildMapItemKeys(String name, Iterable<? extends T> children, IStringProvider<? super T> provider);

	/** A node that adds its children presented by that presenter. */
	IPresentationNode using(IPresenter presenter);
}
