package com.ibm.rational.test.mobile.android.runtime.service;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that the runtime receives (from the workbench, from a service) and the observers that
 * it is handed to each time that it is set.
 */
public class ServiceObservableData<T> {

	public interface Observer<T> {
		void update(ServiceObservableData<T> observable, T data, Object[] parameters);
	}

	private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<Observer<T>>();
	private T data;

	public void addObserver(Observer<T> observer) {
		observers.addIfAbsent(observer);
	}

	public void removeObserver(Observer<T> observer) {
		observers.remove(observer);
	}

	public T getData() {
		return data;
	}

	/** Keeps the value and hands it to each observer, with the parameters. */
	public void setData(T data, Object... parameters) {
		this.data = data;
		for (Observer<T> observer : observers)
			observer.update(this, data, parameters);
	}
}
