/*
 * Holds Double values and adds lookups by value: every matching index, a null-tolerant contains,
 * and an add that skips values already present.
 */
package com.ibm.rational.test.lt.requirements.collections;

import java.util.Collection;
import java.util.Objects;

public class ReqDoubleList extends ReqList<Double> {

	private static final long serialVersionUID = 1L;
	
	public ReqDoubleList(Collection<Double> collection){
		this.addAll(collection);
	}
	
	public ReqDoubleList(){
		super();
	}

	public ReqDoubleList(Double[] data){
		for (Double d : data){
			this.add(d);
		}
	}
	
	public void replace(int index, Double newValue){
		this.set(index, newValue);
	}
	
	public ReqList<Integer> indexesOfObject(Double obj){
		ReqList<Integer> retList = new ReqList<Integer>();
		for (int i = 0 ; i<size ; i++){
			if ((obj instanceof Double) && obj == get(i)){
				retList.add(new Integer(i));
			}else if (get(i).equals(obj)){
				retList.add(new Integer(i));
			}
		}
		return retList;
	}
	
	/**
	 * For a list [1.0, 2.5], adding 2.5 changes nothing, while adding 3.0 appends it at the end.
	 */
	public void addDoubleUnique(Double newDouble){
		if (this.contains(newDouble))
			return;
		super.add(newDouble);
	}
	
	/**
	 * Overloads contains with a Double parameter, which is what addDoubleUnique calls;
	 * Objects.equals lets a null argument match a null element.
	 */
	public boolean contains(Double object){
		for (int i = 0 ; i < this.size() ; i++){
			// compare by value, not by boxed reference
			if (Objects.equals(this.get(i), object)){
				return true;
			}
		}
		return false;
	}

}
