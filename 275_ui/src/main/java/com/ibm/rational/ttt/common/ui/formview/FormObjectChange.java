package com.ibm.rational.ttt.common.ui.formview;

import java.util.ArrayList;
import java.util.List;

/**
 * A change of one object of a form's content, told to the viewer by its content provider: the
 * object and the details of what changed in it (children added, removed, replaced or moved, a new
 * value, state, choices or text).
 */
public class FormObjectChange
{
	public enum ChangeDetailKind
	{
		ADD_CHILD, REMOVE_CHILD, REPLACE_CHILD, MOVE_CHILD, SET_VALUE, SET_STATE, SET_ELEMENTS, SET_TEXT
	}

	/** One detail of a change; the indexes are those of the children concerned, when any. */
	public static class ChangeDetail
	{
		private final ChangeDetailKind kind;
		private final int oldIndex;
		private final int newIndex;

		public ChangeDetail(ChangeDetailKind kind)
		{
			this(kind, -1, -1);
		}

		public ChangeDetail(ChangeDetailKind kind, int oldIndex, int newIndex)
		{
			this.kind = kind;
			this.oldIndex = oldIndex;
			this.newIndex = newIndex;
		}

		public ChangeDetailKind getKind() { return kind; }

		public int getOldIndex() { return oldIndex; }

		public int getNewIndex() { return newIndex; }
	}

	private final Object object;
	private List<ChangeDetail> details = new ArrayList<ChangeDetail>();

	public FormObjectChange(Object object)
	{
		this.object = object;
	}

	public Object getObject() { return object; }

	public List<ChangeDetail> getDetails() { return details; }

	public void setDetails(List<ChangeDetail> details) { this.details = details; }
}
