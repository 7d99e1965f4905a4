/*
 * Pairs a source member that could not be merged with the same-named member already in the target.
 */
package com.ibm.rhapsody.setoolkit.FunctionalAnalysisMerger;

import com.torlavex.rhapsody.core.IRPModelElement;

public class MergeError {
	
	public IRPModelElement src;
	public IRPModelElement tgt;

	public MergeError(IRPModelElement src, IRPModelElement tgt) {
		super();
		this.src = src;
		this.tgt = tgt;
	}

}
