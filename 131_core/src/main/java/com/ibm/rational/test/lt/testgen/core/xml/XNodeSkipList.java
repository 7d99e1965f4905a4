package com.ibm.rational.test.lt.testgen.core.xml;

import java.util.Random;

/**
 * Skip list of the elements of a huge trace, keyed by a Comparable (the element's ticket). Keys
 * must be below the large key given at creation, which ends every level. The list is sized for n
 * nodes with a level probability p, and takes entries while it holds fewer than n.
 */
public class XNodeSkipList {

	private static class Node {
		final Comparable key;
		Object value;
		final Node[] forward;

		Node(Comparable key, Object value, int levels) {
			this.key = key;
			this.value = value;
			this.forward = new Node[levels];
		}
	}

	private final int maxNodes;
	private final float p;
	private final int maxLevel;
	private final Node header;
	private final Node nil;
	private final Random random = new Random();
	private int level = 1;
	private int size;

	public XNodeSkipList(Comparable largeKey, int n, float p) {
		this.maxNodes = n;
		this.p = p;
		this.maxLevel = Math.max(1, (int) Math.ceil(Math.log(n) / Math.log(1 / p)));
		this.nil = new Node(largeKey, null, 0);
		this.header = new Node(null, null, maxLevel);
		for (int i = 0; i < maxLevel; i++)
			header.forward[i] = nil;
	}

	public boolean isActive() {
		return size < maxNodes;
	}

	public int size() {
		return size;
	}

	@SuppressWarnings("unchecked")
	public Object get(Object key) {
		Node x = header;
		for (int i = level - 1; i >= 0; i--) {
			while (x.forward[i].key.compareTo(key) < 0)
				x = x.forward[i];
		}
		x = x.forward[0];
		return x != nil && x.key.compareTo(key) == 0 ? x.value : null;
	}

	@SuppressWarnings("unchecked")
	public void put(Comparable key, Object value) {
		Node[] update = new Node[maxLevel];
		Node x = header;
		for (int i = level - 1; i >= 0; i--) {
			while (x.forward[i].key.compareTo(key) < 0)
				x = x.forward[i];
			update[i] = x;
		}
		x = x.forward[0];
		if (x != nil && x.key.compareTo(key) == 0) {
			x.value = value;
			return;
		}
		int newLevel = 1;
		while (newLevel < maxLevel && random.nextFloat() < p)
			newLevel++;
		for (int i = level; i < newLevel; i++)
			update[i] = header;
		level = Math.max(level, newLevel);
		Node node = new Node(key, value, newLevel);
		for (int i = 0; i < newLevel; i++) {
			node.forward[i] = update[i].forward[i];
			update[i].forward[i] = node;
		}
		size++;
	}
}
