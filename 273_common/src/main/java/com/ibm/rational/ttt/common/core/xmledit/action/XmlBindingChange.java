/*
 * Records what happened to one binding during an action as a list of details. Each detail has a
 * kind, an old and a new index, and an old binding value. CompositeXmlBindingAction merges changes
 * for the same binding by appending their details to this list.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.ArrayList;
import java.util.List;

public class XmlBindingChange {
	
	final private IXmlBinding binding;

	public static enum DetailKind {
		TEXT_CHANGED, REGEXP_CHANGED, XML_CHANGED, CHILD_ADDED, CHILD_REMOVED, CHILD_MOVED, BINDING_REPLACED, SELECTED_CHANGED
	}
	
	public static class Detail {

		private final DetailKind kind;
		private final int oldIndex;
		private final int newIndex;
		private final IXmlBinding oldValue;

		public Detail(DetailKind kind, int oldIndex, int newIndex, IXmlBinding oldValue) {
			this.kind = kind;
			this.oldIndex = oldIndex;
			this.newIndex = newIndex;
			this.oldValue = oldValue;
		}

		/**
		 * For detail kinds without positions: both indices are set to 0.
		 */
		public Detail(DetailKind kind, IXmlBinding oldValue) {
			this.kind = kind;
			this.oldIndex = 0;
			this.newIndex = 0;
			this.oldValue = oldValue;
		}

		public DetailKind getKind() {
			return kind;
		}

		public int getOldIndex() {
			return oldIndex;
		}

		public int getNewIndex() {
			return newIndex;
		}

		public IXmlBinding getOldValue() {
			return oldValue;
		}

	}
	
	/**
	 * Mutable and returned as-is by getDetails, so callers add details directly to it.
	 */
	private List<Detail> details = new ArrayList<Detail>(1);

	
	public XmlBindingChange(IXmlBinding binding) {
		this.binding = binding;
	}


	public List<Detail> getDetails() {
		return details;
	}


	public IXmlBinding getBinding() {
		return binding;
	}

}
