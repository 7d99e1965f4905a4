/*
 * Holds a datapool's name, offset and row count, fixed at construction and read back unchanged
 * through getters.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

/**
 * Class to hold a datapool's data.
 */
public class Datapool {
		    
		private String datapoolName;
		private int datapoolOffset;
		private int datapoolNumberOfRows;
		
		/**
		 * Stores the arguments as given with no checks, so null names or negative numbers pass
		 * through.
		 */
		public Datapool(String name, int offset, int numberOfRows) {
			datapoolName = name;
			datapoolOffset = offset;
			datapoolNumberOfRows = numberOfRows;
		}
			
		public String getDatapoolName() {
			return datapoolName;
		}
		
		public int getDatapoolNumberOfRows() {
			return datapoolNumberOfRows;
		}

		public int getDatapoolOffset() {
			return datapoolOffset;
		}

	}
