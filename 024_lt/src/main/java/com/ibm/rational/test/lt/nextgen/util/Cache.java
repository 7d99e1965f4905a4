package com.ibm.rational.test.lt.nextgen.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A map whose entries expire: each is kept for the time given when it was put.
 */
public class Cache<K, V> {
	private final Map<K, Entry<V>> entries = new ConcurrentHashMap<>();

	private static class Entry<V> {
		final V value;
		final long expiresAt;

		Entry(V value, long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}

	public void put(K key, V value, long duration, TimeUnit unit) {
		entries.put(key, new Entry<>(value, System.currentTimeMillis() + unit.toMillis(duration)));
	}

	/**
	 * @return the value, or null when there is none or it has expired
	 */
	public V get(K key) {
		Entry<V> e = entries.get(key);
		if (e != null && System.currentTimeMillis() > e.expiresAt) {
			entries.remove(key, e);
			return null;
		}
		return e == null ? null : e.value;
	}
}
