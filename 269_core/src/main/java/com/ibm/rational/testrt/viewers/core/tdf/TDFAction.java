/*
 * An action that knows its owning instance and its own Node in that instance's action NodeList, so
 * it can be located or removed there directly. toAction returns this.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFAction extends TDFTextObject {

	private TDFInstance instance_;
	private NodeList<TDFAction>.Node n_action_ ;//within instance actions list

	public  TDFAction()
	{
		instance_ = null;
		n_action_ = null;
	}
	@Override
	public TDFAction toAction() {return this;}

	public TDFInstance instance() {return instance_;}
	public void setInstance(TDFInstance _i) {instance_ = _i;}
	public void setActionListNode(NodeList<TDFAction>.Node _n) {n_action_ = _n;}
	public NodeList<TDFAction>.Node actionListNode() {return n_action_;}
}
