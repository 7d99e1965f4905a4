/*
 * Keeps one process-wide recording state in static fields. start() turns the mode on and begins a
 * fresh transaction list. stop() only clears the flag, so the collected transactions stay
 * readable. reset() drops both the flag and the list.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.common.models.behavior.CBTransaction;

import java.util.ArrayList;
import java.util.List;

public class NewSapRecordingMode
{
    private static List<CBTransaction> transactionList=null;
    private static boolean mode = false;

    /**
     * Before start() or after reset(), this returns a new empty list, so adding to that result is
     * not recorded.
     */
    public static List<CBTransaction> getElements(){
        if(transactionList!=null) return transactionList;
      return new ArrayList<CBTransaction>();
    }
    
    public static void start(){
      mode=true;
      transactionList= new ArrayList<CBTransaction> ();
    }

    public static void stop(){
      mode=false;
    }

    public static void reset(){
      mode=false;
      transactionList=null;
    }

    public static boolean isOn(){
        return mode;
    }
    
    /**
     * Transactions offered before start() or after reset() are dropped, as are null and any
     * transaction already in the list by equals.
     */
    public static void addTransaction(CBTransaction t){
        if(transactionList!=null){
        	if(t!=null && !transactionList.contains(t)) transactionList.add(t);
        }
    }
}
