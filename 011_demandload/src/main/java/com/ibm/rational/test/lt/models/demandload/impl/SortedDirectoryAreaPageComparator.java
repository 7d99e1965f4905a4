package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.ISortedDirectoryAreaPage;

import java.util.Comparator;

/**
 * NOT Thread Safe
 *
 */
public class SortedDirectoryAreaPageComparator implements Comparator<ISortedDirectoryAreaPage> {
	
	public final static SortedDirectoryAreaPageComparator INSTANCE = new SortedDirectoryAreaPageComparator();
	
	@Override
	public int compare(ISortedDirectoryAreaPage o1,
			ISortedDirectoryAreaPage o2) {
		// Peeking may read from the file. Any failure is logged, and the pages then compare as
		// equal.
		try {
			byte[] aBytes = o1.peekCurrentId();
			byte[] bBytes = o2.peekCurrentId();
			if (aBytes == null && bBytes != null){
				//a is exhausted: the original directory area sorts first, otherwise last
				return o1.isOriginalDirectoryArea()?-1:1;
			} else if (bBytes == null && aBytes != null){
				//b is exhausted: the original directory area sorts first, otherwise last
				return o2.isOriginalDirectoryArea()?1:-1;
			} else if (aBytes == null && bBytes == null){
				//both are exhausted
				return 0;
			} else {
				//both are defined
				return compareBytes(aBytes, bBytes);
			}
		} catch (Throwable e){
			PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), "RPTW005001E_FAILED_TO_READ_DIRECTORY_SORTING_PAGE", 15, e);
			return 0;
		}
	}
	
	/**
	 * Compares ids byte by byte as signed values, so bytes above 0x7F sort before 0x01. A 0x00
	 * byte ends an id, so a prefix sorts first. bBytes must be at least as long as aBytes.
	 */
	public int compareBytes(byte[] aBytes, byte[] bBytes){
		for (int i = 0; i < aBytes.length; i++){
			if (aBytes[i] == 0x00 && bBytes[i] == 0x00){
				return 0;
			} else if (aBytes[i] == 0x00){
				return -1;
			} else if (bBytes[i] == 0x00){
				return 1;
			} else if (aBytes[i] < bBytes[i]){
				//a is less
				return -1;
			} else if (aBytes[i] > bBytes[i]){
				//a is greater
				return 1;
			}
		}
		//equal over the whole length
		return 0;
	}

}
