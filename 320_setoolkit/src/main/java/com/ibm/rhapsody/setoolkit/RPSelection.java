/*
 * Holds a source and a target selection, each as a single element and/or a collection, and derives
 * public flags that describe their combination. The four-argument constructor and each setter
 * recompute the flags through checkStates, so the flags match the fields after those calls.
 * Observers are told of changes only when notifyObservers or showAllInfoPanels is called
 * explicitly; the setters do not notify them.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;

import java.util.LinkedList;

public class RPSelection {
		private IRPModelElement srcSelElt;
		private IRPCollection srcSelCol;
		private IRPModelElement tgtSelElt;
		private IRPCollection tgtSelCol;
		/**
		 * True only when the source collection holds more than one element.
		 */
		public boolean isSrcMulti = false;
		public boolean isTgtMulti = false;
		/**
		 * These flags can overlap: with a source element, a target element and a target collection
		 * of 3, both isSingleSrcAndSingleTgt and isSingleSrcAndMultiTgt are true.
		 */
		public boolean isSingleSrcAndSingleTgt = false;
		public boolean isSingleSrcAndMultiTgt = false;
		public boolean isMultiSrcAndSingleTgt = false;		
		public boolean isMultiSrcAndMultiTgt = false;	 
		/**
		 * Notified in the order they were added; an observer added twice is notified twice.
		 */
		LinkedList<RPObserver> observers = new LinkedList<RPObserver>();
		
		public void notifyObservers() {
			for (RPObserver o : observers) {
				o.notifySelectionChanged(this);
			}
		}

		public void showAllInfoPanels () {
			for (RPObserver o : observers) {
				o.notifyShowInfo();
			}
		}

		public void addObserver(RPObserver o) {
			observers.add(o);
		}
		
		public RPSelection (IRPModelElement srcSelElt, IRPCollection srcSelCol, IRPModelElement tgtSelElt, IRPCollection tgtSelCol) {
			this.srcSelElt = srcSelElt;
			this.srcSelCol = srcSelCol;
			this.tgtSelElt = tgtSelElt;
			this.tgtSelCol = tgtSelCol;
			checkStates();
		}
		
	    private void checkForMultipleSelections () {
	    	// A selection is multiple only if its collection holds more than one element
	    	if (srcSelCol != null) {
	    		// A count of 0 or 1 counts as not multiple.
	    		if (srcSelCol.getCount() > 1 ) {
	    			isSrcMulti = true;
	    		} else {
	    			isSrcMulti = false;
	    		}
	    	} else {
	    		isSrcMulti = false;
	    	}

	    	if (tgtSelCol != null) {
	    		if (tgtSelCol.getCount() > 1 ) {
	    			isTgtMulti = true;
	    		} else {
	    			isTgtMulti = false;
	    		}
	    	} else {
	    		isTgtMulti = false;
	    	}
	    }
	    
	    private void checkStates() {
			// Order matters, because checkValidStates reads isSrcMulti and isTgtMulti, which must
			// be computed first.
			checkForMultipleSelections();
			checkValidStates ();
		}
	    
	    private void checkValidStates () {
	    	if (isSrcMulti && isTgtMulti) 
				isMultiSrcAndMultiTgt = true;
			else 
				isMultiSrcAndMultiTgt = false;

			// "Single" depends only on the element being non-null; the collections are ignored
			// here.
			if (srcSelElt != null && tgtSelElt != null) 
	 	    isSingleSrcAndSingleTgt = true;
			else 
				isSingleSrcAndSingleTgt = false;
			
			if (srcSelElt != null && isTgtMulti) 
		 	    isSingleSrcAndMultiTgt = true;
			else 
				isSingleSrcAndMultiTgt = false;
			
			if (tgtSelElt != null && isSrcMulti) 
		 	    isMultiSrcAndSingleTgt = true;
			else 
				isMultiSrcAndSingleTgt = false;

	    }
	    
	    /**
	     * Leaves every field null and every flag false until a setter runs.
	     */
	    public RPSelection() {
	    	super();
	    }
	    
		public IRPModelElement getSrcSelElt() {
			return srcSelElt;
		}

		public void setSrcSelElt(IRPModelElement srcSelElt) {
			this.srcSelElt = srcSelElt;
			// Recomputes the flags without notifying observers.
			checkStates();
		}

		public IRPCollection getSrcSelCol() {
			return srcSelCol;
		}

		public void setSrcSelCol(IRPCollection srcSelCol) {
			this.srcSelCol = srcSelCol;
			checkStates();
		}

		public IRPModelElement getTgtSelElt() {
			return tgtSelElt;
		}

		public void setTgtSelElt(IRPModelElement tgtSelElt) {
			this.tgtSelElt = tgtSelElt;
			checkStates();
		}

		public IRPCollection getTgtSelCol() {
			return tgtSelCol;
		}

		public void setTgtSelCol(IRPCollection tgtSelCol) {
			this.tgtSelCol = tgtSelCol;
			checkStates();
		}

}
