package com.ibm.rational.test.lt.kernel.impl;

/**
 * 
 * Average to track count, total, min, max and last values. 
 * Using Computational Rate type of object for this.
 *<P>
 * 
 */

public class 
Average extends Rate {
   
	/* Derived ID storage area.  Set default values */
	private String avgId = "unitialized";
	private String countId = "unitialized";


	protected 
	Average() {
		super();
		type = StatType.AVERAGE;
		reset();
	}
	
	// used internally as id for parent and self
	private final String avgIdMarker = ".a";
	private final String countIdMarker = ".c";

	public void
	setXmlId(String id) {
		super.setXmlId(id);
		// Derived ids are the xml id plus a marker, so "x" gives "x.a" and "x.c". Call this before
		// makeDefinition, or the descriptors carry the "unitialized" defaults.
		avgId = new StringBuffer().append(id).append(avgIdMarker).toString();
		countId = new StringBuffer().append(id).append(countIdMarker).toString();
	}
	
	public synchronized void 
	reset() {
		super.reset();
	}


	/** Returns the rate description followed by a space.
	 */
	public String
	toString() {
		StringBuffer b = new StringBuffer();
		b.append(super.toString());
		b.append(" ");
		return(b.toString());
	}

	public synchronized String
	makeDefinition() {
		StringBuffer b = new StringBuffer();
		// A definition is emitted only once; later calls return null until isDefined is cleared.
		if (isDefined) { return null; }
		/* Ensure parent definition exists */
		String parentDef = parent.makeDefinition();
		if (parentDef != null) {
			b.append(parentDef);
		}
		
		b.append(super.XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description));
				
		/* Add the average interval descriptor */
		{
			String tempName = "Average interval";
			String tempDescription = tempName + description;
			
			b.append(super.XMLdefinition("CounterDescriptor", avgId, tempName, xmlId, tempDescription));
		}

			/* Add the count interval descriptor */
		{
			String tempName = "Count interval";
			String tempDescription = tempName + description;
			
			// The count descriptor hangs under the average descriptor, not directly under xmlId.
			b.append(super.XMLdefinition("CounterDescriptor", countId, tempName, avgId, tempDescription));
		}
		isDefined = true;
		return(b.toString());
	}
	
	protected String
	avgObservation(long parentId) {
		StringBuffer b = new StringBuffer();
		long avgCount = getCount();
		// Integer division truncates, e.g. total 10 over 4 points gives 2. The count must be
		// nonzero here; makeObservation checks it.
		b.append(XMLObservation(avgId, parentId, (total / avgCount)));
		b.append(XMLObservation(countId, parentId, avgCount));
		
		return(b.toString());
	}

	public synchronized String
	makeObservation(long parentId) {
		StringBuffer b = new StringBuffer();
		// An empty interval yields null and emits no definition either.
		if (getCount() == 0) { return null; }
		String def = makeDefinition();
		
		if (def != null) {
			b.append(def);
		}
    
		b.append(avgObservation(parentId));
	    
		// Reset after reporting, so each observation covers only the data since the previous one.
		reset();
	    
		return(b.toString());
	}

	public synchronized void
	    submitDataPoint(long data) {
		super.submitDataPoint(data);
	}
}
