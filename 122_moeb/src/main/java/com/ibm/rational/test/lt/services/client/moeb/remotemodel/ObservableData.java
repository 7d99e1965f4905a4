package com.ibm.rational.test.lt.services.client.moeb.remotemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * ObservableData is simple ObservableModel that keeps a reference on a data
 * structures through generecity.
 * 
 * @param <Data>
 *            the type of the data asosiated
 */
public class ObservableData<Data> {

	/** The data associated */
	private Data data;
	/** Parameters associated */
	private Object[] parameters;
	
	/**
	 * Simple observer as Observer, but with the data parameter
	 */
	public interface Observer<Data> {

		public void update(ObservableData<Data> observable, Data data, Object[] parameters);
	}

	/**
	 * Sub interface of Observable that will remove the observer after it's been notified
	 */
	public interface OneShotObserver<Data> extends Observer<Data> {
	}
	
	/** The list of observers */
	private List<Observer<Data>> observers = new ArrayList<Observer<Data>>();

	public ObservableData() {
	}

	/**
	 * Add an observer 
	 * 
	 * @param observer
	 * @return true whether success/false fail
	 */
	public boolean addObserver(final Observer<Data> observer) {
		// Duplicates are refused, so an observer is notified at most once per setData.
		synchronized (observers) {
			if (observers.contains(observer)) {
				return false;
			}
			return observers.add(observer);
		}
	}

	/**
	 * rempve an observer
	 * 
	 * @param observer
	 * @return true whether success/false fail
	 */
	// TODO: Should we throw an exception whether the Observer is not into list
	// of observers ?
	public synchronized boolean removeObserver(final Observer<Data> observer) {
		synchronized (observers) {
			return observers.remove(observer);
		}
	}
	
	/**
	 * Goes throught all observers and remove them if they are of OneShot type
	 */
	synchronized void removeOneShotObservers() {
		List<Observer<Data>> obs;
		synchronized (observers) {
			// Work on a snapshot so that removing entries cannot disturb the loop.
			obs = new ArrayList<Observer<Data>>(observers);
		}
		for (Observer<Data> observer : obs) {
			if (observer instanceof OneShotObserver) {
				synchronized (observers) {
					observers.remove(observer);
				}
			}
		}
	}

	public void setData(final Data data) {		
		setData(data, null);
	}
	
	/**
	 * Set the data really usefull
	 * 
	 * @param data
	 * @param parameters		optional
	 */
	public synchronized void setData(final Data data, final Object[] parameters) {		
		this.data = data;
		this.parameters = parameters;
		
		// Observers run while this object's lock is held. Another thread calling setData,
		// removeObserver or removeOneShotObservers waits until every observer has returned.
		notifyObservers();
	}

	/**
	 * Clears the values without notifying anyone and without taking the lock.
	 */
	void reset() {
		data = null;
		parameters = null;
	}

	/**
	 * Notify all observers
	 */
	private void notifyObservers() {
		if (observers != null) {
			List<Observer<Data>> obs;
			synchronized (observers) {
				// Observers added while notification is running are not called until the next
				// setData.
				obs = new ArrayList<Observer<Data>>(observers);
			}
			for (Observer<Data> observer : obs) {
				try {
					// A failing observer is only logged and does not stop the rest. A one-shot
					// observer is removed even when its update threw.
					observer.update(this, data, parameters);
				} catch (final Throwable t) {
					t.printStackTrace();
				}
				if (observer instanceof OneShotObserver) {
					synchronized (observers) {
						observers.remove(observer);
					}
				}

			}
		}
	}

	public Data getData() {
		return data;
	}
	
	public Object[] getParameters() {
		return parameters;
	}
}
