/*
 * Base for resources that own a linked chain of children and cache the chain's length in _count.
 */
package com.ibm.rational.testrt.qares;

public abstract class QAResMultiple extends QARes {

	private int _count;
	private QARes _child;

	public QAResMultiple(String tag, QARes child){
		super(tag);
		_count= 0;
		_child = child;
		processCount();
	}

	public int count(){
		return _count;
	}

	public QARes child(){
		return _child;
	}

	public void setChild(QARes c){
		_child = c;
		processCount();
	}

	/**
	 * QARes.append links c after this node's own last sibling, not into the child chain, yet
	 * _count still goes up by one.
	 */
	public void append(QARes c) {
		super.append(c);
		_count++;
	}

	protected int processCount(){
		_count = 0;
		for(QARes C = _child; C != null;C = C.next(), _count++);
		return _count;		
	}

}
