package com.ibm.rational.test.lt.kernel.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Map that allocates no HashMap until the first put; while delegate is null every query answers as
 * an empty map.
 */
public class SmallerFootprintHashMap<K,V> implements Map<K,V> {
	
	//The core of this class is smaller footprint:
	//the map is created only when an entry is added
	//and it is dropped when remove() empties it.
	
	private HashMap<K,V> delegate;
	
	/**
	 * Clear keeps the emptied delegate allocated; only remove drops it.
	 */
	public void clear() {
		if(delegate != null) {
			delegate.clear();
		}
	}

	public boolean containsKey(Object key) {
		if(delegate != null) {
			return delegate.containsKey(key);
		}
		return false;
	}

	public boolean containsValue(Object value) {
		if(delegate != null) {
			return delegate.containsValue(value);
		}
		return false;
	}

	public Set<Entry<K, V>> entrySet() {
		if(delegate != null) {
			// Views from the delegate are live. The empty-state views are new detached sets, so
			// later puts never show in them, and views taken before remove drops the delegate stay
			// bound to the old map.
			return delegate.entrySet();
		}
		//The map's entry set is expected never to be null.
		return new HashSet<Entry<K, V>>();
	}

	public V get(Object key) {
		if(delegate != null) {
			return delegate.get(key);
		}
		return null;
	}

	public boolean isEmpty() {
		if(delegate != null) {
			return delegate.isEmpty();
		}
		return true;
	}

	public Set<K> keySet() {
		if(delegate != null) {
			return delegate.keySet();
		}
		//The map's key set is expected never to be null.
		return new HashSet<K>();
	}

	public V put(K key, V value) {
		if(delegate == null) {
			delegate = new HashMap<K,V>();
		}
		return delegate.put(key, value);
	}

	/**
	 * Even an empty argument map allocates the delegate.
	 */
	public void putAll(Map<? extends K, ? extends V> t) {
		if(delegate == null) {
			delegate = new HashMap<K,V>();
		}
		delegate.putAll(t);
	}

	public V remove(Object key) {
		if(delegate != null) {
			V value = delegate.remove(key);
			// Dropping the delegate returns the map to its unallocated state.
			if(delegate.isEmpty()) {
				delegate = null;
			}
			return value;
		}
		return null;
	}

	public int size() {
		if(delegate != null) {
			return delegate.size();
		}
		return 0;
	}

	public Collection<V> values() {
		if(delegate != null) {
			return delegate.values();
		}
		return new ArrayList<V>(1);
	}

}
