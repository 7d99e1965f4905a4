/*
 * Keeps objects in a fixed array of buckets, each bucket a doubly linked chain of Node wrappers,
 * so that each interned object has exactly one Node. A subclass supplies code(), which picks the
 * bucket for an object. intern, contains and remove all walk that one chain and compare by
 * identity (==), not equals(). New nodes go in at the chain head. The table size is set at
 * construction (31 by default) and never grows, so chains lengthen as more objects are added.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import java.util.Iterator;

public abstract class Hash<T> implements Iterable<T>{
	public class Node {
		private T data_;
		private Node next_;
		private Node prev_;
		public T data(){return data_;}
		public Node next(){return next_;}
		public Node prev(){return prev_;}
		private Node(T _t, Node _p, Node _n) {data_ = _t; next_ = _n; prev_ = _p;}
	}
	/**
	 * Returns the head of bucket i, or null when that bucket is empty; i must lie in [0, size()).
	 */
	protected Node nodeAt(int i) {return (Node)table_[i];}
	private Object [] table_; 
	private int count_; 
	private int size_;
	public Hash () {this(31);}
	public Hash (int _size) {
		 size_=_size;

		table_ = new Object[size_];
		for (int i =0; i < size_   ; i++) table_[i] = null;
		count_ = 0;
		}
	protected int size() {
		return size_;
	}
	protected abstract int code(T _t); //must return a stable bucket index in [0, size())
	public Node intern(T _t) 
	{
		return intern(_t, null);
	}
	//intern some type associated with data, creating cache object if needed.
	public Node intern(T _t, boolean [] _new_node)
	{
		// The bucket index must stay the same for an object for as long as it is stored; otherwise
		// later lookups search the wrong chain.
		int c = code(_t);
		Node N;
		for (N = (Node) table_[c] ; N != null; N = N.next_)
		{
				if (N.data_ == _t) {if (_new_node != null) _new_node[0] = false; return N;} //recovers object from cache
		}
		// The new node becomes the chain head, with no prev and the old head as next.
		N = new Node (_t, null,  (Node) table_[c]);
		// The old head's back link must point to the new node so that remove(Node) can unlink it
		// later.
		if (table_[c] != null) ((Node)table_[c]).prev_ = N;
		table_[c] = N;
		count_++;
		// When given, _new_node must have at least one slot; it reports whether a Node was
		// created.
		if (_new_node != null) _new_node[0] = true;
		return N;
	}
	
	public boolean contains(T _t) //look if t is in the index
	{
		int c = code(_t);
		for (Node N = (Node) table_[c] ; N != null; N = N.next_)
			if (N.data_ == _t) return true; 
		return false;
	}

	public void clean()
	{
		for (int i=0; i < size_; i++)
			table_[i] = null;
	}
	 public void remove(T _t) {
		 int c = code(_t);
			for (Node N = (Node) table_[c] ; N != null; N = N.next_)
				if (N.data_ == _t)
				{
					remove(N);
					return;
				}
	}

	 public boolean remove(Node _n) {
		 if (_n == null) return false;
		 int c = code(_n.data_);
		 if (_n.prev_ != null) _n.prev_.next_ = _n.next_;
		 if (_n.next_ != null) _n.next_.prev_ = _n.prev_;
		 // When the node is the chain head, the bucket slot must move on to the next node, or the
		 // table would still reach the removed node.
		 if (_n == table_[c]) table_[c] = _n.next_;
		 count_--;
		 return true;
	}
	 // iterator on all elems: no guarantee that order is stable
	 public HashIterator iterator()
	 {
		 return new HashIterator();
	 }
	
	 private class HashIterator implements Iterator<T>  
	 {
		private int c_code_;
		private Node c_node_;
		private boolean ended_;
		public HashIterator() {first();}
		public boolean hasNext(){return !ended_;};
		public T next() {
			Node current = c_node_;;
			if (!ended_)
			{
				c_node_ = c_node_.next_;
				if (c_node_ == null)
				{
					// Skips empty buckets; running past the last bucket ends the iteration.
					do {c_code_++;} while(c_code_ < size_ && table_[c_code_] == null);
					if (c_code_ >= size_) {ended_ = true; c_node_ = null;}
					else
						c_node_ = (Node) table_[c_code_];
				}
				
			}
			// Calling next after the end returns null instead of throwing.
			return current == null ? null : current.data_;
		};

		public  void remove() {throw new UnsupportedOperationException();}
		private void first()
		{
			// Stops at the first non-empty bucket and leaves c_node_ on its head.
			for (c_code_ = 0; c_code_ < size_ && (c_node_ = (Node)table_[c_code_]) == null; c_code_ ++)
				;
			if (c_code_ >= size_) {c_node_ = null; ended_ = true;}
			else ended_ = false;
		}
	 }
}
