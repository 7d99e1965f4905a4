package com.ibm.rational.testrt.viewers.ui.cvi;

/*
 * ApiRikNodeId
 */

public class ApiRikNodeId {

    /**
     * The three ApiRik ids (context, view, node) that together locate one node. There are no
     * setters, so the ids never change after construction.
     */
    private int context_id;
    private int view_id;
    private int node_id;

    public ApiRikNodeId(int cid, int vid, int nid) {
        context_id = cid;
        view_id = vid;
        node_id = nid;
    }

    /**
     * Returns the context_id.
     * @return context_id.
     */
    public int getContextId() {
        return context_id;
    }

    /**
     * Returns the view_id.
     * @return view_id.
     */
    public int getViewId() {
        return view_id;
    }

    /**
     * Returns the node_id.
     * @return node_id.
     */
    public int getNodeId() {
        return node_id;
    }

}
