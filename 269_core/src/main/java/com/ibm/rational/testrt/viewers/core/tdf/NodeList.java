/*
 * A doubly linked list that hands out its Node objects, so callers can later find or remove an
 * element through its node. Iterator walks forward from a node, or backward with prev().
 * ListIterator treats the list as circular, starting from a chosen node. Finding the index of a
 * node in a list of more than 1000 elements uses a sparse map from some nodes to their indexes.
 * prepend shifts the stored indexes, any removal through remove() drops the map, and append checks
 * whether it has gone stale. Values are compared by identity (==).
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import java.util.HashMap;
import java.util.Map;

public class NodeList<T> implements Iterable<T>
{
	public class Node
	{
		private T value;
		private Node prev;
		private Node next;
		
		public Node(T v) {next = null; prev = null; value = v;}
		public T value() {return value;}
		public Node next() {return next;}
		public Node prev() {return prev;}
	}
	public class Iterator implements java.util.Iterator<T>
	{
		private Node current;
		
		public Iterator(NodeList<T> nl)
		{
			current = nl.first; 
		}
		private Iterator(Node n)
		{
			current = n; 
		}
		public boolean hasNext() 
		{
			// hasNext holds while there is a current node; next returns that node's value and then
			// steps forward.
			if (current != null) return true;
			return false;
		}
		public T next() 
		{
			Node n = current;
			if (current != null) current = current.next;
			return n == null ? null : n.value();
		}
		public void remove() {throw new UnsupportedOperationException();}
		// For reverse iterator
		public boolean hasPrev() 
		{
			// Same test as hasNext; prev returns the current value and then steps backward.
			if (current != null) return true;
			return false;
		}
		public T prev() 
		{
			Node n = current;
			if (current != null) current = current.prev;
			return n == null ? null : n.value();
		}
		public Node currentNode() {return current;}
		public void setCurrentNode(Node n) {current = n;}

	}
	
	// Members
	private Node first;
	private Node last;
	private int size;
	
	// Constructor
	public NodeList() 
	{
		first = null;
		last = null;
		size = 0;
	}
	
	public int size() {return size;}
	
	public Node append(T value)
	{
		Node node = new Node(value);
		// When the list is empty, the new node becomes both first and last.
		if (first == null) // Empty
		{
			last = node;
			first = node;
		}
		else
		{
			node.prev = last;
			last.next = node;
			last = node;
		}
		size ++;
		// Appended nodes come after every summarized node, so the indexes already stored stay
		// correct.
		checkIndexSummaryValidity();
		return node;
	}
	
	public Node prepend(T value)
	{
		Node node = new Node(value);
		if (first == null) // Empty
		{
			last = node;
			first = node;
		}
		else
		{
			node.next = first;
			first.prev = node;
			first = node;
		}
		size ++;
		checkIndexSummaryValidity();
		// Every existing node is now one step further from first, so each stored index grows by
		// one.
		if (indexes_summary != null) // Adjust location map
			for (Map.Entry<Node, Integer> E:indexes_summary.entrySet())
				E.setValue(E.getValue() + 1);
		return node;
	}
	
	public Iterator iterator() {return new Iterator(this);}

	public void clean()
	{
		last = null;
		first = null;
		size = 0;
	}
	
	/**
	 * Needs a non-empty list, because first and last are null when the list is empty.
	 */
	public T firstElement() {return first.value();}
	public T lastElement() {return last.value();}
	/**
	 * Removes and returns the tail value, or returns null when the list is empty. Together with
	 * push it forms a stack at the tail.
	 */
	public T pop()
	{
		if (last == null) return null;
		T v = last.value();
		if (last.prev != null)
		{
			last.prev.next = null;
			last = last.prev;
		}
		else
		{
			first = null;
			last = null;
		}
		size --;
		return v;
	}
	public Node push (T value) {return append(value);}
	
	public Iterator last() 
	{
		Iterator I = new Iterator(last);
		return I;
	}


	public T get(int index)
	{
		if (index < 0 || index >= size) return null;
		// Walks from the nearer end. For size 10 and index 7, the walk starts at last and takes 2
		// steps back.
		if (index < size/2)
		{
			int i = 0;
			for (Node n = first; n != null; n = n.next)
			{
				if (index == i) return n.value;
				i++;
			}
		}
		else
		{
			int i = size-1;
			for (Node n = last; n != null; n = n.prev)
			{
				if (index == i) return n.value;
				i--;
			}
			
		}
		return null;
	}
	public int indexOf(T obj)
	{
		// Needs a non-empty list. The two ends are checked first, then a full forward scan runs,
		// returning -1 when nothing matches.
		if (obj == first.value) return 0;
		if (obj == last.value) return size-1;
		int index = 0;
		for (Node n = first; n != null; n = n.next)
		{
			if (n.value() == obj) return index;
			index++;
		}
		return -1;
	}
	
	private HashMap<Node, Integer> indexes_summary;
	private int indexes_summary_build_for_size;
	public int indexOf(Node node)
	{
		if (node == first) return 0;
		if (node == last) return size - 1;
		// Up to 1000 elements, a plain forward walk is used instead of the map.
		if (size <= 1000) // Not worth the cache
		{
			int index = 0;
			for (Node n = first; n != null; n = n.next)
			{
				if (n == node) return index;
				index++;
			}	
			return -1;
		}
		else // Make a map
		{
			if (indexes_summary == null)
			{
				indexes_summary_build_for_size = size;
				indexes_summary = new HashMap<Node, Integer>();
				// Worked example: size 20000 gives N = 200 and dn = 100. The map then holds
				// indexes 100, 200, …, 19900. N is capped at 5000, so a list of 1,000,000 elements
				// gets dn = 200.
				int N = size / 100;
				if (N > 5000) N = 5000;
				int dn = (size)/(N); // distance between two summarized nodes
				int i = 0;
				int index = 0;
				int node_index = -1;
				for (Node n = first; n != null; n = n.next)
				{
					// The first large lookup builds the map and answers from that same full pass.
					if (n == node) node_index = index;
					if (i >= dn)
					{
						indexes_summary.put(n, new Integer(index));
						i = 0;
					}
					i++;
					index++;
				}
				return node_index;
			}
			else
			{
				int index = 0;
				// Later lookups walk backward until they meet a summarized node or first. For
				// example, a node at 257 meets the entry for 200 after 57 steps and returns 200 +
				// 57.
				for (Node n = node; n != null; n = n.prev)
				{
					if (indexes_summary.containsKey(n))
					{
						int bi = indexes_summary.get(n);
						return bi + index;
					}
					if (n == first) return index;
					index ++;
				}
				// Returns -1 when the backward walk runs out without meeting a summarized node or
				// first.
				return -1;
			}
			
		}
	}

	// Drops the index summary once the list has shrunk too much since it was built
	private void checkIndexSummaryValidity()
	{
		if (indexes_summary != null)
		{
			int n = indexes_summary.size();
			// Example: a map of 199 entries built at size 20000; at size 19000, dn = 95, and 20000
			// > 19000 + 142.5, so the map is dropped.
			int dn = size/n;
			if (indexes_summary_build_for_size > size + 1.5 * dn) indexes_summary = null;
		}
	}
	
	
	/**
	 * Removes only the first node whose value is identical to _value; returns false when there is
	 * none.
	 */
	public boolean  remove(T _value) {
		if (first == null) return false;
		 Node tmp = first;
		 while ((tmp != null) && (tmp.value != _value ) ) tmp = tmp.next;
		 if (tmp == null) return false;
		 remove(tmp);
		return true;
	}

	private void remove(Node n) 
	{
		if (n == null) return;
		// The ends are fixed before the neighbours are relinked, so removing the only node leaves
		// both first and last null.
		if (n == first) first = first.next;
		if (n == last) last = last.prev;
		if (n.prev != null) n.prev.next = n.next;
		if (n.next != null) n.next.prev = n.prev;
		size --;
		// Every index after the removed node shifts down, so the map is discarded and the next
		// large lookup rebuilds it.
		indexes_summary = null;
	}
	/**
	 * Clearing the iterator's position makes hasNext false from then on.
	 */
	public void remove(Iterator I) {remove(I.current); I.current = null;}
	public void remove(ListIterator I) {remove(I.current_); I.current_ = null;}

	public void fillArray(T[] ary) 
	{
		// The array length must equal size(); any other length throws Error.
		if (ary.length == size) 
		{
			int i = 0;
			for (Node n = first; n != null; n = n.next)
			{
				ary[i++] = n.value;
			}
		}
		else throw new Error("parameter must have right size");
	}

	
	
	
	// Return a first iterator (first must be initialized)
	public ListIterator firstListIterator()
	{
		return new ListIterator(this);
	}
	// Return a last iterator (last will be initialized)
	public ListIterator lastListIterator()
	{
		// Positions the new iterator on the node just before its start, which is the list's last
		// node.
		ListIterator li = new ListIterator(this);
		li.last();
		return li;
	}

	/**
	 * Circular iterator: next runs from first_node_ to the tail, wraps to the list head, and ends
	 * when it comes back to first_node_.
	 */
	public class ListIterator
	{
		// A circular iterator
		private NodeList<T>  list_;
		private Node current_;
		private Node first_node_;
		private boolean ended_;
		
		public ListIterator(NodeList<T> _list)
		{
			list_ = _list;
			first_node_ = list_.first; // Initial first of circular buffer (may be changed by setFirst)
			first();
		}
		public ListIterator(ListIterator _I) // Clone
		{
			list_ = _I.list_;
			// A copy starts from the list's real first node, not from the source's start node set
			// by setFirst, and keeps the source's current position.
			first_node_ = _I.list_.first;
			current_ = _I.current_;
			ended_ = current_ == null ? true : false;
		}

		// Return another list iterator at this current position
		// but which should be used only as a one-dir iterator
		public ListIterator iteratorFromCurrent()
		{
			// Clone
			return new ListIterator(this);
		}

		// Sets a virtual first (may be not in list)
		public boolean setFirst(T _data)
		{
			first_node_ = list_.first;
			// Moves the start to the first node holding _data. When no node holds it, the start
			// and current become null and the iterator is ended.
			while (first_node_ != null && first_node_.value != _data)
					first_node_ = first_node_.next;
			current_ = first_node_;
			ended_ = current_ == null ? true : false;
			if (first_node_ != null) return true;	return false;
		}
		public boolean setFirstFromCurrent()
		{
			first_node_ = current_;
			ended_ = current_ == null ? true : false;
			if (first_node_ != null) return true;	return false;
		}
		
		public void first() {current_ = first_node_; ended_ = (first_node_ == null) ? true : false;}
		public void last()
		{
			if (first_node_ != null)
			{
				// The start's predecessor is the final node of the circular walk. When the start
				// is the list head, it has no predecessor, so the tail is used.
				current_ = first_node_.prev; // May jump to beginning if tail is not in list
				if (current_== null) current_ = list_.last;
			}
			ended_ = current_ == null ? true : false;
		}
		public void next() // if end "first" will be set
		{
			if (!ended_)
			{
				// current_ will be null if "first" is no longer in tail --> will jump to first of list
				if (current_ != null) current_ = current_.next;
				if (current_ == null) current_  = list_.first; // Circularity
				// Example: for list A, B, C starting at B, the walk visits B, C, then wraps to A,
				// and ends on reaching B again.
				ended_ = current_ == first_node_;
			}
		}
		public void prev() // (loops down from tail: will jump to "last" if "last" is not on tail
		{
			if (!ended_)
			{
				if (current_ != null) current_ = current_.prev;
				if (current_ == null) current_  = list_.last;
				ended_ = current_ == first_node_;
			}
		}
		public boolean end() {return ended_;}
		/**
		 * Requires a current node; it is null once the iterator is ended with an empty start.
		 */
		public T current() {return current_.value;}


		public boolean search(T _data)
		{
			// Searches forward from the start and leaves the iterator on the match when one is
			// found.
			first();
			while (!ended_)
			{
				if (current_.value == _data) return true;
				next();
			}
			return false;
		}
		
		public boolean searchPrev(T _data)
		{
			last();
			while (!ended_)
			{
				if (current_.value == _data) return true;
				prev();
			}
			// The loop ends as soon as prev() lands on first_node_, before testing it, so the
			// start node's value is checked here.
			if (current_ != null && current_.value == _data) return true;
			return false;
		}

		public Node currentNode() {
			return current_;
		}
		public void setCurrentNode(Node N) {
			current_ = N;
		}
	}
}
