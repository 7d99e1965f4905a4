/*
 * Prints a greeting, then creates one Test1 and one Test2 and prints both on one line.
 */
package com.ibm.rational.test.lt.kernel.impl;

/**
 * Utility class
 */
public class KTestMain {

   /**
    * Command line entry.
    */
   static public void main(String[] args) {
      System.out.println("Hello from KTestMain");
      Test1 first = new Test1();
		Test2 second = new Test2();
		// String concatenation calls each object's toString, so the printed text comes from those
		// two classes.
		System.out.println("KTestMain "+first+" "+second);
   }
}
