/*
 * A doubly linked list whose nodes store their own list, prev and next links, so a node is in at
 * most one list at a time. Every insertion calls node.remove() first to detach the node, then
 * rewires its neighbours and updates first and last. first is null when the list is empty.
 */
package com.ibm.rational.test.lt.testgen.core.xml;

public class XNodeList
{
    public XNode first;
    public XNode last;

    /**
     * Casts each node to INamed, so a node that does not implement it throws ClassCastException.
     * The first node whose name matches is returned.
     */
    private XNode
    getNode(String name)
    {
        for (XNode node = first; node != null; node = node.next)
            if (((INamed)node).getName().equals(name)) return node;

        return null;
    }

    public void
    append(XNode node)
    {
        node.remove();
        node.list = this;
        node.prev = last;
        node.next = null;

        if (first == null)
            first = node;
        else
            last.next = node;

        last = node;
    }

    public void
    insert(XNode node)
    {
        node.remove();
        node.list = this;
        node.next = first;
        node.prev = null;

        if (last == null)
            last = node;
        else
            first.prev = node;

        first = node;
    }

    /**
     * The node must be in this list. Afterwards all three of its links are null, so a later
     * node.remove() returns false.
     */
    public void
    remove(XNode node)
    {
        if (node.prev == null)
            first = node.next;
        else
            node.prev.next = node.next;

        if (node.next == null)
            last = node.prev;
        else
            node.next.prev = node.prev;

        node.prev = null;
        node.next = null;
        node.list = null;
    }

    /**
     * newNode is detached first and then takes oldNode's place, becoming first or last when
     * oldNode held that end.
     */
    public void
    replace(XNode oldNode, XNode newNode)
    {
        newNode.remove();
        newNode.list = this;

        if (oldNode.prev == null)
            first = newNode;
        else
            oldNode.prev.next = newNode;

        if (oldNode.next == null)
            last = newNode;
        else
            oldNode.next.prev = newNode;

        newNode.prev = oldNode.prev;
        newNode.next = oldNode.next;
        oldNode.list = null;
    }

    /**
     * Links newNode directly after node. For example, with list A, C, calling addSiblingNode(A, B)
     * gives A, B, C; adding after the last node makes newNode the new last.
     */
    public void
    addSiblingNode(XNode node, XNode newNode)
    {
        newNode.remove();
        newNode.list = this;
        newNode.next = node.next;
        newNode.prev = node;

        if (node.next == null)
            last = newNode;
        else
            node.next.prev = newNode;

        node.next = newNode;
    }

    /**
     * This is the mirror of addSiblingNode: newNode goes directly before node and becomes first if
     * node was first.
     */
    public void
    insertSiblingNode(XNode node, XNode newNode)
    {
        newNode.remove();
        newNode.list = this;
        newNode.prev = node.prev;
        newNode.next = node;

        if (node.prev == null)
            first = newNode;
        else
            node.prev.next = newNode;

        node.prev = newNode;
    }

    /**
     * Counts by walking the whole chain, so the cost grows with the length of the list.
     */
    public int
    size()
    {
        int count;
        XNode node;
        
        for (count=0, node=first; node != null; node=node.next)
            count++;
        
        return count;
    }

    public boolean
    isEmpty()
    {
        return first == null;
    }
    
    /**
     * Each node is removed through remove, which also clears the node's own links, so a node that
     * was in the list is left fully detached.
     */
    public void
    clear()
    {
        while (first != null) remove(first);
        first = null;
        last = null;
    }
}
