/*
 * Hands out objects in round-robin order from a circular doubly linked list, using a HashSet to
 * reject duplicates and to answer emptiness. Insert splices new entries just behind the cursor so
 * they come up last, and remove unlinks whatever getNext last returned. In blocking mode getNext
 * waits on the notifier, which insert wakes.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.IRing;

import java.util.HashSet;

public class Ring implements IRing {
	
	public class Link {
		private Object object;
		private Link next;
		private Link prev;
		
		public Link(Object object) {
			super();
			this.object = object;
			this.next = null;
			this.prev = null;
		}

	}
	
	/**
	 * Whenever current is non-null it is this same link, so remove can move this to the removed
	 * node's successor.
	 */
	private Link insertHere;
	private Link current;
	private boolean blocking = false;
	private Object ringLock = new Object();
	private Object ringNotifier = new Object();
	private HashSet<Object> contents = new HashSet<Object>();
	
	public Ring() {
		insertHere = null;
		current = null;
	}

	public boolean isEmpty() {
		return contents.isEmpty();
	}

	public Object getNext() {
		return getNext(0L);
	}

	public Object getNext(long timeout) {
		Object next = null;
		
		if (isEmpty()) {
			if (isBlocking()) {
				synchronized (getNotifier()) {
					try {
						// A timeout of 0, as getNext() passes, waits with no limit; an interrupt
						// returns null.
						if (isEmpty()) getNotifier().wait(timeout);
					} catch (InterruptedException e) {
						return null;
					}
				}
			}
			else {
				return null;
			}
		}

		synchronized(ringLock) {
			if(!isEmpty()) {
				// After inserting A, B and C, two calls return A then B; removing B moves
				// insertHere to C, so the next call returns C.
				if (current == null) {
					current = insertHere;
				}
				else {
					current = current.next;
					insertHere = current;
				}
					
				next = current.object;
			}
		}

		return next;
	}

	public void insert(Object object) {
		Link newLink = new Link(object);
		
		synchronized(ringLock) {
			if (contents.isEmpty()) {
				newLink.next = newLink;
				newLink.prev = newLink;
				insertHere = newLink;
				contents.add(object);
			}
			else {
				if (contents.add(object)) {
					newLink.prev = insertHere.prev;
					newLink.next = insertHere;
					insertHere.prev.next = newLink;
					insertHere.prev = newLink;
				}
			}
		}
		
		synchronized (ringNotifier) {
			ringNotifier.notify();
		}
	}

	public void remove() {
		if (current == null) return;
		
		synchronized(ringLock) {
			contents.remove(current.object);

			if(contents.isEmpty()){
				insertHere = null;
			}
			else {
				insertHere = insertHere.next;

				current.next.prev = current.prev;
				current.prev.next = current.next;
			}

			current.next = null;
			current.prev = null;
			current = null;
		}
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean value) {
		synchronized(ringLock) {
			blocking = value;
		}
	}

	public Object getNotifier() {
		return ringNotifier;
	}
}
