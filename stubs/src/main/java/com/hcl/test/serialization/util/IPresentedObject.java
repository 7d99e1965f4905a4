// Stand-in for the maker's serialization library (com.hcl.test.serialization): an object to write
// with the presenter chosen for it (null: the one the writer is given), and what to close once it is
// written.
package com.hcl.test.serialization.util;

import com.hcl.test.serialization.presentation.IPresenter;

import java.io.Closeable;

public interface IPresentedObject<T> {
	T getObject();

	IPresenter getPresenter();

	Closeable getResource();
}
