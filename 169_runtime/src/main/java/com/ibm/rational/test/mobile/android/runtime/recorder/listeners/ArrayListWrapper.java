package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import java.util.ArrayList;

/**
 * Stands in a view's list of listeners: the view sees only the wrapper, which calls the
 * listeners that the application added (trueSize, trueGet).
 */
public class ArrayListWrapper<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final T wrapper;

	public ArrayListWrapper(T wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public T get(int index) {
		return wrapper;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public int trueSize() {
		return super.size();
	}

	public T trueGet(int index) {
		return super.get(index);
	}
}
