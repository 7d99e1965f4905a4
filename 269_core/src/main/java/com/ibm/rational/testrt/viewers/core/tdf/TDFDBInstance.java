/*
 * A definition-block entry for an instance, holding its InstanceType, an optional parent instance,
 * and a counter set from outside. style() prefers the entry's own style and falls back to the
 * InstanceType's style.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.InstanceType;
import com.ibm.rational.testrt.viewers.core.tcf.Style;

public class TDFDBInstance extends TDFDBObject {
	private InstanceType instance_type_;
	private TDFDBInstance super_instance_;
	private int i_counter_;
	public TDFDBInstance(int _id, InstanceType _it, String _name) 
	{
		super(_id, _name);
		instance_type_ = _it;
		super_instance_ = null;
		i_counter_ = 0;
	}
	public InstanceType instanceType(){return instance_type_;}
	public TDFDBInstance superInstance(){return super_instance_;}
	@Override
	public Style style()
	{
		Style s = super.style();
		if(null != s){
			return s;
		} 
		// Reached only when no style was set on the entry; this needs a non-null InstanceType.
		return instance_type_.style();
	}
	public void setSuperInstance(TDFDBInstance  _l){super_instance_ = _l;}
	public int instanceCount(){return i_counter_;}
	public void setInstanceCount(int _ic){i_counter_ = _ic;}
}
