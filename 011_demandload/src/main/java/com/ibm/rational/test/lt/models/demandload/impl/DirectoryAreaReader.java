/*
 * Looks up the file position stored for an ID by binary search over the directory area, a run of
 * fixed-width records from directoryAreaStart to the end of the channel. Each record is the ID in
 * maxIdLength bytes, ended early by a zero byte, then an 8-byte offset. lookup returns that
 * offset, or -1 when no record holds the ID.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;

public class DirectoryAreaReader 
{
   private FileChannelProvider fileChannelProvider;      
   private long directoryAreaStart;
   private long directoryAreaSize;
   private int maxIdLength;
   private int directoryEntryLength;
   ByteBuffer buffer; // reusable buffer for searching the directory
   char [] idBuffer; // reusable buffer for ID string
   
   /**
    * Carries the offset out of readDirectoryEntry, which returns the ID itself.
    */
   private class MutableLong
   {
      private long value;
      public MutableLong(long v)
      {
         value = v;
      }
      public MutableLong()
      {
      }
      public long getValue()
      {
         return value;
      }
      public void setValue(long v)
      {
         value = v;
      }
   }
   
   public DirectoryAreaReader(FileChannelProvider fileChannelProvider, long directoryAreaStart, int maxIdLength)
      throws IOException
   {
      this.fileChannelProvider = fileChannelProvider;
      this.directoryAreaStart = directoryAreaStart;
      this.maxIdLength = maxIdLength;
      this.directoryEntryLength = this.maxIdLength + (Long.SIZE/8);
      // A count of records, not bytes: with maxIdLength 24 and 3200 bytes after the start, it is
      // 3200 / 32 = 100.
      this.directoryAreaSize = (fileChannelProvider.getChannelSize() - directoryAreaStart) / (directoryEntryLength);
      buffer = ByteBuffer.allocate(directoryEntryLength);
      idBuffer = new char[maxIdLength];
   }
   
   public long lookup(String id)
      throws IOException
   {
      long offset = findDirectoryEntryOffset(id);
      return offset;
   }
   
   private long findDirectoryEntryOffset(String id)
      throws IOException
   {
      
      boolean found = false;
      boolean bLast = false; // flag for last iteration
      long temp;
      long startOffset = 0;

      long endOffset = directoryAreaSize;
      long currentOffset = startOffset  + (endOffset - startOffset)/2;
      MutableLong location = new MutableLong();
      int val = 0;    
      // Records must be in String.compareTo order by ID. With IDs a, c, e, g and key b: midpoints
      // 2 (e) and 1 (c) are greater, so the end moves to 1; index 0 (a) is smaller twice, and on
      // the repeat next to the end bLast is set; the last pass checks index 1 (c), which is
      // greater, so the loop breaks and -1 is returned.
      for( ; !found && endOffset != startOffset ; )
      {                                        
         temp = currentOffset;
         currentOffset = startOffset  + (endOffset - startOffset)/2;
         if( bLast )
            currentOffset = endOffset; // check the end
         String currentId = readDirectoryEntry(currentOffset, location);     
         if ((val = currentId.compareTo(id)) == 0) 
         {
            found = true;           
         }
         else if ( val < 0)  // current < key
         {
            startOffset = currentOffset;
            // These are adjacent elements
            if( temp == currentOffset  && currentOffset == endOffset-1 )            
               bLast = true; // do a last check with end this time
         }
         else  // current > key
         {                         
            // Already did last check
            if( currentOffset == endOffset && bLast )            
               break;                       
            endOffset = currentOffset;
         }
      }     
      if (found)
      {        
         return location.getValue();
      }
      else
      {   
         return -1;
      }
   }


   /**
    * Synchronized because every call shares the read buffer and ID buffer; each ID byte becomes
    * one char, and the long is read from the view starting right after the ID field.
    */
   private synchronized String readDirectoryEntry (long entry, MutableLong location)
      throws IOException
   {    
       buffer.clear();    
       long position = directoryAreaStart + (entry*directoryEntryLength);    
       fileChannelProvider.read(buffer, position);  // contiguous read
      byte[] bytes = buffer.array();
       int i = 0;
       while( i < maxIdLength && bytes[i] != (byte)0)   // find the 0 end
      {
          idBuffer[i] = (char)bytes[i];
          i++;
      }
      String id = new String(idBuffer, 0, i);
       buffer.position(maxIdLength);
       LongBuffer lb = buffer.asLongBuffer();
       location.setValue(lb.get());
       return id;
   }
}
