/*
 * Pairs a source feature that could not be merged with the same-named target feature that blocked
 * it.
 */
package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.torlavex.rhapsody.core.IRPModelElement;

public class MergeError {
	public IRPModelElement src;
	public IRPModelElement tgt;
	public MergeError(IRPModelElement src, IRPModelElement tgt){
		this.src = src;
		this.tgt = tgt;
	}
}
