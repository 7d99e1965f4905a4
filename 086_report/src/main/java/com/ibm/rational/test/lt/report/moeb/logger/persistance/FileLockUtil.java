/*
 * Coordinates reads and writes of report files. Each path string maps to one monitor in the shared
 * lock map, which serialises threads in this JVM. While bytes move, the file's channel is also
 * locked at operating-system level. Reads return an empty array on failure, and writes print
 * failures and return. releaseLock forgets the monitors of every path under a directory prefix.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileLockUtil {

	private FileLockUtil(){}
	
	/**
	 * Keys are Paths.get(dir, name).toString(), so the same file reached through a differently
	 * spelled directory gets a separate monitor.
	 */
	public static final Map<String, Object> lock = new ConcurrentHashMap<>();
	
	public static void releaseLock(String workingDir){
		synchronized(lock){
			Set<String> path = lock.keySet();
			if( path == null || path.isEmpty()){
				return;
			}
			List<String> itemsToRemove = new ArrayList<>();
			for( String p: path){
				// This is a plain string prefix test, so releasing "/logs/a" also drops
				// "/logs/ab/x" because that string starts with "/logs/a".
				if(p.startsWith(workingDir)){
					itemsToRemove.add(p);
				}
			}
			for(String p: itemsToRemove){
				lock.remove(p);
			}
		}
		
	}
	
	private static Object getLock(String filePath){
		// Lock-free read of the concurrent map for the usual case where the path already has a
		// monitor.
		Object obj = lock.get(filePath);
		if(obj!=null){
			return obj;
		}
		synchronized(lock){
			// re-check under the lock so that one monitor exists per path
			obj = lock.get(filePath);
			if(obj==null){
				obj = new Object();
				lock.put(filePath, obj);
			}
		}
		return obj;
	}

	public static byte[] readFromFile(String dir,String fileName) {
		try {
			Path p = Paths.get(dir,fileName);
			synchronized(getLock(p.toString())){
				FileChannel fs  =null;
				try {
					fs = FileChannel.open(p, StandardOpenOption.READ);
					// A shared lock over the whole file admits other readers but waits while
					// another process holds an exclusive write lock. Closing the channel releases
					// it.
					fs.lock(0, Long.MAX_VALUE, true);
					// The int cast limits this to files under 2 GB.
					int size = (int) fs.size();
					ByteBuffer buffer = ByteBuffer.allocate(size);
					fs.read(buffer);
					// Copies the full capacity, so bytes a single read did not fill stay zero.
					// clear resets the position to 0 before get.
					byte[] retVal = new byte[buffer.capacity()];
					buffer.clear();
					buffer.get(retVal, 0, retVal.length);
					fs.close();
					return retVal;
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if( fs!=null){
						fs.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after a printed failure, such as a missing file, so callers get an empty
		// array instead of null.
		return new byte[0];
	}


	public static void writeBytesToFile(String dir, String fileName, byte[] data) {
		try {
			Path p = Paths.get(dir,fileName);
			synchronized(getLock(p.toString())){
				// FileOutputStream truncates an existing file, so each call replaces the whole
				// content rather than appending.
				if(!p.toFile().exists())
					p.toFile().createNewFile();
				try (FileOutputStream fos = new FileOutputStream(p.toFile())) {
				FileChannel fs = fos.getChannel();
				// An exclusive lock held until the stream closes, so shared-lock readers in other
				// processes wait for the complete content.
				fs.lock();
				fos.write(data);
				fos.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
