/*
 * Maps keys to values held only through weak references, so a value can be garbage-collected while
 * its key is still mapped. Each value is wrapped in a WeakValueReference that records its key and
 * is registered with one shared ReferenceQueue. Every public operation first drains that queue
 * through cleanupQueue, dropping keys whose values were collected, so keys stay strongly held
 * until then or until removed.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked","rawtypes"})
public class WeakValueHashMap<K,V> extends AbstractMap<K, V> implements Map<K,V> {

	// Carries the key so that a reference taken from the queue can still be traced back to its map
	// slot after its value is gone.
	public static class WeakValueReference<K,V> extends WeakReference<V> {
		public K key;
		private WeakValueReference(K key, V value, ReferenceQueue queue) {
			super(value, queue);
			this.key = key;
		}
	}
	private HashMap<K,WeakValueReference<K,V>> map;
	private ReferenceQueue queue = new ReferenceQueue();
	
	public WeakValueHashMap(int initialSize)
	{
		map = new HashMap<K,WeakValueReference<K,V>>(initialSize);
	}

	public WeakValueHashMap()
	{
		map = new HashMap<K,WeakValueReference<K,V>>();
	}
	
	@SuppressWarnings("unchecked")
	private void cleanupQueue()
	{
		for (WeakValueReference<K,V> ref = (WeakValueReference<K,V>)queue.poll(); ref != null; ref = (WeakValueReference<K,V>)queue.poll()) {
			// Remove the key from the map, unless it now holds a newer value
			if (map.get(ref.key) == ref) {
				map.remove(ref.key);
			}
		}
	}
	
	@Override
	public Set entrySet()
	{
		cleanupQueue();
		return new AbstractSet<Map.Entry<K,V>>() {
			public Iterator<Map.Entry<K,V>> iterator() {
				final Iterator<Map.Entry<K,WeakValueReference<K,V>>> it = map.entrySet().iterator();
				return new Iterator<Map.Entry<K,V>>() {
					public boolean hasNext() {
						return it.hasNext();
					}
					public Map.Entry<K,V> next() {
						Map.Entry<K,WeakValueReference<K,V>> e = it.next();
						// The value is read at iteration time, so an entry whose value was
						// collected after the cleanup in entrySet comes out with a null value.
						return new SimpleEntry<K,V>(e.getKey(), e.getValue().get());
					}
					public void remove() {
						it.remove();
					}
				};
			}
			public int size() {
				return map.size();
			}
		};
	}

	public void clear()
	{
		cleanupQueue();
		map.clear();
	}
	
	public boolean containsKey(Object key)
	{
		cleanupQueue();
		return map.containsKey(key);
	}
	
	public V get(Object key)
	{
		cleanupQueue();
		WeakValueReference<K,V> ref = map.get(key);
		if (ref != null) {
			return ref.get();
		}
		return null;
	}
	
	public boolean isEmpty()
	{
		cleanupQueue();
		return map.isEmpty();
	}
	
	public V put(K key, V value)
	{
		cleanupQueue();
		// A fresh reference is made on every put, so when the replaced reference later reaches the
		// queue it fails the identity check in cleanupQueue and the new mapping is kept.
		WeakValueReference<K,V> oldVal = map.put(key, new WeakValueReference<K,V>(key, value, queue));
		if (oldVal != null) {
			return oldVal.get();
		}
		return null;
	}
	
	public V remove(Object key)
	{
		cleanupQueue();
		WeakValueReference<K,V> ref = map.remove(key);
		if (ref != null) {
			return ref.get();
		}
		return null;
	}
	
	public int size()
	{
		cleanupQueue();
		return map.size();
	}
}
