package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform;

import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;

import java.util.ArrayList;
import java.util.List;

/** The changes of a form's objects that the changes of one XML action come to, gathered. */
public class CombinedChanges
{
	private final List<FormObjectChange> contentChanges = new ArrayList<FormObjectChange>();

	public void addContentChange(FormObjectChange change)
	{
		contentChanges.add(change);
	}
}
