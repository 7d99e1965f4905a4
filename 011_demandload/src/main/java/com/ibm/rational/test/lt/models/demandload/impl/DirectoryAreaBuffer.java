/*
 * Collects directory entries, each an ID and a file position, in memory and writes them in sorted
 * batches of fixed-width records through the byte writer. recordDirectoryEntry fills the array and
 * flushes it once all 32768 slots are used; entries still held are written only when
 * flushDirectoryEntries is called.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class DirectoryAreaBuffer implements IDirectoryAreaBuffer
{   
   public final static int MAX_DIRECTORY_ENTRIES = 32768; 
   private DirectoryEntry[] directoryEntries = new DirectoryEntry[MAX_DIRECTORY_ENTRIES];
   private int numDirectoryEntries = 0;
    
   private ByteBuffer directoryAreaBuffer = null;
   ByteArrayOutputStream os;
   
   private int maxIdLength;
   
   private int directoryAreaBufferSize;
   
   private DemandLoadByteWriter byteWriter;
   


   public DirectoryAreaBuffer(DemandLoadByteWriter byteWriter, int maxIdLength)
   {
      this.maxIdLength = maxIdLength;
      this.byteWriter = byteWriter;
      // Each record is the ID padded to maxIdLength bytes plus an 8-byte long; with maxIdLength 24
      // that is 32 bytes, so the buffer holds 32 * 32768 = 1,048,576 bytes, room for one full
      // batch.
      directoryAreaBufferSize = (maxIdLength + (Long.SIZE/8))*MAX_DIRECTORY_ENTRIES;
      directoryAreaBuffer = ByteBuffer.allocate(directoryAreaBufferSize); 
      os = new ByteArrayOutputStream(maxIdLength + (Long.SIZE/8));
   }
   
   
   public void recordDirectoryEntry(String id, long pos)
      throws IOException
   {
      // Check for no room left in the buffer
      if(numDirectoryEntries == MAX_DIRECTORY_ENTRIES)
      {         
         flushDirectoryEntries();
         PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
               "RPTW008001I_DA_BUFFER_FLUSHED", //$NON-NLS-1$
               15);
      }
      directoryEntries[numDirectoryEntries++] = new DirectoryEntry(id, pos);      
    }
   
   
   protected void flushDirectoryEntries()
      throws IOException
   {      
      // Only the filled part of the array is sorted; the buffer is then flipped so the write sees
      // just the bytes put here, and afterwards cleared with the count reset for the next batch.
      Arrays.sort(directoryEntries, 0, numDirectoryEntries, DirectoryEntry.DirectoryEntryComparator.INSTANCE);
      
      for( int i = 0; i < numDirectoryEntries; i++ )
         writeDirectoryEntry(directoryEntries[i], directoryAreaBuffer);
      
      directoryAreaBuffer.flip();
      synchronized (this)
      {
         byteWriter.write(directoryAreaBuffer);
      }
      directoryAreaBuffer.clear();
      numDirectoryEntries = 0;     
   }
   
   private void writeDirectoryEntry(DirectoryEntry entry, ByteBuffer daBuffer)
      throws IOException
   {
      // Use a temporary output stream to collect the bytes then copy them
      // into the DirectoryAreaBuffer.
      os.reset();
      byteWriter.writeFixedLengthASCIIString(entry.getId(),maxIdLength, os);
      byteWriter.writeLong(entry.getOffset(),os);
      daBuffer.put(os.toByteArray());
   }
   

   
}
