/*
 * Declares a kernel action that drives one connection through numbered states: connect, an
 * optional handshake, then writing and reading, with the handle methods receiving each step's
 * outcome as a Throwable. The current state is read and changed through getState and setState. The
 * underlying IKernelChannel is attached with setChannel before the action registers with a
 * Selector for connect or read.
 */
package com.ibm.rational.test.lt.kernel.io;

import com.ibm.rational.test.lt.kernel.action.IKAction;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.Selector;

public interface IKChannel extends IKAction {
   int KC_UNCONNECTED = 0;
   int KC_REQUESTCONNECT = 1;
   int KC_FINISHCONNECT = 2;
   int KC_CONNECTED = 3;
   int KC_CONNECTFAIL = 4;
   int KC_WRITING = 5;
   int KC_REQUESTREAD = 6;
   int KC_FINISHREAD = 7;
   int KC_READING = 8;
   int KC_READCOMPLETED = 9;
   int KC_READFAIL = 10;
   int KC_CANCELTIMEOUT = 11;
   int KC_DELAY = 12;
   int KC_HANDSHAKE_REQUESTREAD = 13;
   int KC_FINISHHANDSHAKE = 14;
   int KC_HANDSHAKE_COMPLETE = 15;
   /**
    * Indexed by the KC_ state codes, so each constant must equal the position of its string; for
    * example KCStatus[KC_CONNECTFAIL] is KCStatus[4], "Connect fail". A new state needs a new
    * string at the matching index, or a lookup by that code runs past the end of the array.
    */
   String KCStatus [] = {"Channel unconnected", "Request connect", "Finish connect", "Connected", "Connect fail", //0-4
                         "Writing", "Request read", "Finish read", "Reading", "Read completed", "Read fail",         //5-10
                         "Cancel timeout", "Delaying", "Handshake request read",                                     //11-13
                         "Handshake finish read", "Handshake complete"};                                             //14-15

   void retry();
   void retry(boolean useReadSelector);


   void connect (InetSocketAddress address) throws Exception;
   void connect (InetSocketAddress address, InetSocketAddress local) throws Exception;
   void handleConnect(Throwable exception) ;
   
   void read () ;
   long handleRead (ByteBuffer bb, long last, Throwable exception)  ; 
   void readHandshake () ;
   void handleHandshakeComplete(Throwable exception) ;
   
   void setChannel (IKernelChannel channel) ;
   IKernelChannel getChannel () ;
   void registerRead (Selector selector) throws ClosedChannelException, KMonitoredChannelException ;
   void registerConnect (Selector selector) throws ClosedChannelException, KMonitoredChannelException ;
   int getState() ;
   void setState(int state) ;

}
