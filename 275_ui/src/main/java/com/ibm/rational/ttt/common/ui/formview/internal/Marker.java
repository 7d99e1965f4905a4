/*
 * Groups the block areas that report problems at one vertical position. Diagnostics and fix
 * actions are merged in the order the contributors were added. Severity is ERROR if any
 * contributor reports ERROR, otherwise WARNING, even when no contributor has problems.
 * Contributors are not deduplicated, so adding a block twice repeats its entries.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.IAction;

public class Marker {

	private int position;

	private List<BlockArea> contributors = new ArrayList<BlockArea>();

	public Marker(int y) {
		this.position = y;
	}

	public void addContributor(BlockArea block) {
		this.contributors.add(block);
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller affect this marker.
	 */
	public List<BlockArea> getContributors() {
		return this.contributors;
	}

	public String[] getDiagnostics() {
		Collection<String> l = new ArrayList<String>();
		for(BlockArea block : this.contributors) {
			l.addAll(Arrays.asList(block.getDiagnostics()));
		}
		return l.toArray(new String[l.size()]);
	}

	public IFormContentProvider.Severity getSeverity() {
		for(BlockArea block : this.contributors) {
			if(block.getProblemSeverity() == IFormContentProvider.Severity.ERROR) {
				return IFormContentProvider.Severity.ERROR;
			}
		}
		return IFormContentProvider.Severity.WARNING;
	}

	public IAction[] getFixActions() {
		Collection<IAction> l = new ArrayList<IAction>();
		for(BlockArea block : this.contributors) {
			l.addAll(Arrays.asList(block.getFixActions()));
		}
		return l.toArray(new IAction[l.size()]);
	}
}
