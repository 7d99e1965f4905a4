package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.core.execution.BucketList;
import com.ibm.rational.test.lt.core.execution.DecadeBucket;

@Deprecated
public class KernelBucketList extends BucketList {
    /**
     * The index is the smallest k ≥ 1 with |value| ≤ 10^k·0.995, carrying the sign of value. For
     * example, 9→1, 10→2, 995→3, 996→4, -50→-2 and 0→1.
     */
    public void submitDataPoint(long value) {
	// bucket index is signed: negative values go to negative buckets
	
	int bucketIndex = 1;	// force minimum bucket index to 1 for positive numbers
	boolean bNegative = false;

	long calcValue = value;
	if(value < 0) {
	    bNegative = true;
	    calcValue *= -1;	// fancy way to 'Abs()'
	}

	// if the value isn't such that we know the index will be 1, iterate to calculate the index (and determine it isn't 1)
	if(calcValue > 9) {

	    // each bucket boundary is a power of ten scaled by 0.995
	    
	    double dvalue = Math.pow(10, bucketIndex) * 0.995;
	    while(calcValue > dvalue) {
		bucketIndex++;
		dvalue = Math.pow(10, bucketIndex) * 0.995;
	    }
	}
	
	// now adjust index if the value coming in was negative
	if(bNegative) {
	    bucketIndex *= -1;
	} 

	// Now add the index to the bucket list
	DecadeBucket db = bucketList.get( new Integer( bucketIndex));
	// A bucket is created on the first value that falls into it.
	if( db == null) {
	     db = new DecadeBucket( false, bucketIndex);
	     bucketList.put( new Integer( bucketIndex), db);
	}
	db.submitDataPointCounter( value);
    }
    
    public String getModifiedBuckets() {
	return super.getCounterString(true);
    }
    public String getCounterString() {
    	return super.getCounterString(false);
    }
}
