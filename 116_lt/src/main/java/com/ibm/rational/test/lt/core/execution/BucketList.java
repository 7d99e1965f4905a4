package com.ibm.rational.test.lt.core.execution;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is a list used to store and count the buckets used
 * to create counter objects.
 */
public class BucketList {
	/**
	 * Buckets keyed by bucket index.
	 */
	protected Hashtable<Integer,DecadeBucket> bucketList = new Hashtable<Integer,DecadeBucket>();
	protected long totalCount;
	protected int maxBucketIndex = 0;
	protected int minBucketIndex = 0;
	private final int MAX_EMPTY_COUNT = 10;
	
	
	/**
	 * This returns a list of the current counters.
	 *  
	 * @return the counter strings of all modified buckets, or null if none were modified
	 */
	protected String getCounterString(boolean bStatisticsObservationCall) {
		StringBuffer str = new StringBuffer();
		// This is the same table, not a copy. Removing entries during the enumeration is allowed
		// because Hashtable key enumerations are not fail-fast.
		Hashtable<Integer,DecadeBucket> copyBucketList = bucketList;
		for ( Enumeration<Integer> e = copyBucketList.keys(); e.hasMoreElements();){
			Integer key = e.nextElement();
			DecadeBucket db = copyBucketList.get(key);
			// isModified also counts this check toward the bucket's empty count, or resets that
			// count when the bucket was modified.
			if (db.isModified()){
				str.append(db.getCounterString());
				if ( bStatisticsObservationCall ){
					//kick the bucket to clear it
					db.kickTheBucket();
				}
			} else {
				//bucket not modified...check to see if we should remove it
				if ( bStatisticsObservationCall ){
					//if we've reached the maximum empty count then we can save memory
					//by removing the bucket...
					if ( db.getEmptyCount() >= MAX_EMPTY_COUNT ){
						bucketList.remove(key);
						// A removed extreme index is set to 0, marking it for recomputation below.
						if ( key.intValue() == maxBucketIndex ){
							maxBucketIndex = 0;
						}
						if ( key.intValue() == minBucketIndex ){
							minBucketIndex = 0;
						}
					}
				}
			}
		}
		
		//if either the max or the min bucket indexes have been
		//reset then we try to reset as we build this string
		if ( ( maxBucketIndex == 0 ) ||
			 ( minBucketIndex == 0 ) ){
			//make sure we've got something...
			if ( bucketList.size() > 0 ){
				// Recomputes extremes from the remaining keys, starting from the current values.
				for ( Enumeration<Integer> e = bucketList.keys(); e.hasMoreElements();){
					Integer key = e.nextElement();
					int i = key.intValue();
					if ( i > maxBucketIndex ){
						maxBucketIndex = i;
					}
					if ( i < minBucketIndex ){
						minBucketIndex = i;
					}
				}
			}
		}
		if ( str.length() == 0 ){
			return null;
		} else {
			return str.toString();
		}
	} 

}
