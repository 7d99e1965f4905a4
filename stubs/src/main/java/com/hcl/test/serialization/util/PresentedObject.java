// Stand-in for the maker's serialization library (com.hcl.test.serialization): see IPresentedObject.
package com.hcl.test.serialization.util;

import com.hcl.test.serialization.presentation.IPresenter;

import java.io.Closeable;

public class PresentedObject<T> implements IPresentedObject<T> {
	private final T object;
	private final Closeable resource;
	private final IPresenter presenter;

	public PresentedObject(T object, Closeable resource, IPresenter presenter) {
		this.object = object;
		this.resource = resource;
		this.presenter = presenter;
	}

	public PresentedObject(T object, IPresenter presenter) {
		this(object, null, presenter);
	}

	public PresentedObject(T object, Closeable resource) {
		this(object, resource, null);
	}

	public PresentedObject(T object) {
		this(object, null, null);
	}

	public T getObject() {
		return object;
	}

	public IPresenter getPresenter() {
		return presenter;
	}

	public Closeable getResource() {
		return resource;
	}
}
