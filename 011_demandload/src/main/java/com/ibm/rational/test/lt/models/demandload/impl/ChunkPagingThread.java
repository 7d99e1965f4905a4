/*
 * Background thread that pages data chunks out: producers queue chunks with addChunkToQue, and run
 * drains the queue while holding the shared chunking synchronizer, then flushes the resource's
 * paging byte writer. The queue, stop flag and wait/notify signals are all guarded by that one
 * synchronizer, so waitForDrain blocks callers until run has emptied the queue and notified them.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;

import java.io.IOException;
import java.util.ArrayList;

public class ChunkPagingThread extends Thread {
	private final StatisticalDemandLoadResourceExtendedImpl statisticalDemandLoadResourceExtendedImpl;
	private StatisticalDemandLoadResourceExtendedImpl.ChunkingSynchronizer syncObj;
	private boolean killit = false;
	
	private ArrayList<DemandLoadVirtualDataTypeList.IDataChunk> que = new ArrayList<DemandLoadVirtualDataTypeList.IDataChunk>();

	
	ChunkPagingThread(StatisticalDemandLoadResourceExtendedImpl statisticalDemandLoadResourceExtendedImpl) {
		this.statisticalDemandLoadResourceExtendedImpl = statisticalDemandLoadResourceExtendedImpl;
		syncObj = statisticalDemandLoadResourceExtendedImpl.getChunkingSynchronizer();
	}
	private void doDrainOfQueue() {
		
		while (!que.isEmpty()){
			try{
				DemandLoadVirtualDataTypeList.IDataChunk chunk = que.remove(0);
				// Chunks reporting -1 here are removed from the queue without being paged.
				if (chunk.getChunkSizeNoDerivation() != -1) {
					chunk.pageDataChunk();
				}
			}catch (Throwable e){
				// Errors are reported per chunk so one failure does not stop the rest of the queue
				// from draining.
				DemandLoadResourcePlugin.getDefault().reportError("Exception paging data chunk", 69, e);
			}
		}
		//Flush the writer now...
		try {
			statisticalDemandLoadResourceExtendedImpl.getDataPagingByteWriter().flush();
		} catch (IOException e) {
			DemandLoadResourcePlugin.getDefault().reportError("Exception flushing paging byte writer", 69, e);
		}
									
	}
	
	public void run() {
		while (!killit) {
			synchronized (syncObj) {
				if (que.isEmpty()) {
					try {
						// Waits until addChunkToQue or shutdown notifies; an interrupted or
						// spurious wake just loops back to recheck the queue.
						syncObj.wait();
					} catch (InterruptedException e) {
					}
				} else {
					doDrainOfQueue();
					// Wakes any thread blocked in waitForDrain now that the queue is empty.
					syncObj.notifyAll();
				}
			}
		}
	}
	
	public void addChunkToQue(DemandLoadVirtualDataTypeList.IDataChunk chunk){
		synchronized (syncObj) {
			que.add(chunk);
			syncObj.notifyAll();
		}
	}

	protected void shutdown() {
		synchronized(syncObj) {
			killit = true;
			syncObj.notifyAll();
		}
	}
	
	protected void waitForDrain() {
		synchronized (syncObj) {
			while (!que.isEmpty()) {
				try {
					syncObj.wait();
					} catch (InterruptedException e){
				}
			}
		}
	}
}
