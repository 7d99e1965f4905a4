package com.ibm.rational.test.lt.core.execution;

/**
 * Histogram of values for one decade. Index 1 has 10 unit slots for 0..9; index n above 1 has 90
 * slots, each 1% of 10^n wide. For example, index 3 gives iLimit 1000 and a slot width of 10.
 */
public class DecadeBucket {
	
	private int[] counter = null;
	private long[] longCounter = null;
	private boolean isModified = false;
	private boolean bUsingLong = false;
	private long iLimit;
	private int bucketIndex;
	private float bucketSize;
	private int emptyStatCount = 0;
	private int numBuckets = 90;
	private long totalCount = 0;

	public DecadeBucket(boolean bLong, int bucketIndex){
		initialize(bLong,bucketIndex);
	}
	
	public void initialize(boolean bLong, int bucketIndex){
		bUsingLong = bLong;
		this.bucketIndex = bucketIndex;
		// The sign is kept in the field, but only the magnitude sets the range.
		bucketIndex = Math.abs(bucketIndex);
		if ( bucketIndex == 1 ){
			iLimit = 10;
			numBuckets = 10;
			bucketSize = 1;  // 10^1 / numBuckets
		} else {
			iLimit = (long)Math.pow(10.0, (double)bucketIndex);
			numBuckets = 90;
			bucketSize = iLimit * 0.01f;
		}
		kickTheBucket();
	}
	
	public float getBucketSize(){
		return bucketSize;
	}
	
	public int getEmptyCount(){
		return emptyStatCount;
	}
	
	/**
	 * Each call counts as a check. BucketList relies on the empty count to drop idle buckets.
	 */
	public boolean isModified(){
		if ( !isModified ){
			emptyStatCount++;
		} else {
			emptyStatCount = 0;
		}
		return isModified;
	}
	
	public int[] getCounter() {
		return counter;
	}

	public long[] getLongCounter() {
		return longCounter;
	}

	public long getTotalCount(){
		return totalCount;
	}
	
	public String getCounterString(){
		// ok, lets just use a little extra memory code here
		int[] myCounter = counter;
		long[] myLongCounter = longCounter;
		
		// Format: "v1,", the bucket index, then counts by slot. A run of more than three empty
		// slots before a value becomes "z" plus the run length in hex; shorter runs become extra
		// commas. Trailing empties are omitted. Counts 5,0,0,7, six zeros, 2 give
		// "v1,idx,5,,,7,z6,2,".
		StringBuffer sb = new StringBuffer("v1,");  // version 1
		String commaStr = ",,,";

		//send the bucketIndex.
		sb.append(bucketIndex).append(",");
		
		//Then, send the array of numbers.  starting at zero continuing to the
		//final bucket entry.  BUT, if we have more than 3 zeros, then we
		//mark that down as a special marker and show how many empty
		//slots we had.
		int iEmptyCount = 0;
		for ( int i = 0; i < numBuckets; i++ ){
			boolean bDataFlag = false;  // assume no data
			if ( bUsingLong ){
				if ( myLongCounter[i] > 0 ){
					bDataFlag = true;  // we got data.
				}
			} else {
				if ( myCounter[i] > 0 ){
					bDataFlag = true;  // we got data.
				}
			}
			
			if ( bDataFlag ){  // got data.
				//check to see if we have a series of blank chars...
				if ( iEmptyCount > 3 ){
					//we got a big blank area.  let's use empty marker
					sb.append("z").append(Integer.toHexString(iEmptyCount)).append(",");
				} else {
					//no big deal.  Just append the number of blanks...
					if ( iEmptyCount > 0 ){
						sb.append(commaStr.substring(0,iEmptyCount));
					}
				}
				if ( bDataFlag ){
					//we got data.  add it and a comma.
					if ( bUsingLong ){
						sb.append(myLongCounter[i]);
					} else {
						sb.append(myCounter[i]);
					}
					sb.append(",");
					iEmptyCount = 0;  // clear since we got data
				}
			} else {
				iEmptyCount++;  // increment the number of empty spots we had.
			}
		}
		return sb.toString();
	}

	public void setModified(boolean bModified){
		isModified = bModified;
	}
	
	public void addDecadeCount(long addCount){
		// Adds to the total without touching the slots or the modified flag.
		totalCount += addCount;
	}
	
	public void submitDataPointCounter( long value ) {
		//assign based on DataPointValue
		//first, increment the total count
		totalCount++;  //increment the actual number of data points...
		if ( value < 0 ){
			// Negative values are counted by their magnitude.
			value = value * -1;  //change it to positive for counting purposes
		}
		if(value < 10 && ((bucketIndex==1) || (bucketIndex==-1))) {
			if ( bUsingLong ){
				longCounter[(int)value]++;
			} else {
				counter[(int)value]++;
			}
			isModified = true;
		} else {
			// Rounds to the nearest slot. Slots start at one tenth of iLimit, so 10 is subtracted.
			// With width 10, value 254 gives (254+5)/10 = 25, minus 10 = slot 15. Out-of-range
			// values clamp to the first or last slot.
			float fvalue = value + (bucketSize * 0.5f);
			
			int iBucket = (int)(fvalue / bucketSize) - 10;
			if ( iBucket < 0){
				iBucket = 0;
			}
			if ( iBucket >= numBuckets ){
				iBucket = numBuckets - 1;
			}
			if ( bUsingLong ){
				longCounter[iBucket]++;
			} else {
				counter[iBucket]++;
			}
			isModified = true;
		}
	}
	
	/**
	 * Clears the flag and total and allocates zeroed arrays of the active type only; the empty
	 * count is left unchanged.
	 */
	public void kickTheBucket(){
		isModified = false;
		totalCount = 0;
		if ( bUsingLong ){
			longCounter = new long[numBuckets];
		} else {
			counter = new int[numBuckets];
		}

	}
}
