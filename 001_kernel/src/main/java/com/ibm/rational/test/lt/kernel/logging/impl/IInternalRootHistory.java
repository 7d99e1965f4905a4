/*
 * Root-only additions implemented by History: bytes sent since the last flush, non-empty cache
 * files or null, flush completion, the cache-processing switch and sub-history creation.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IHistory;

import java.util.ArrayList;

public interface IInternalRootHistory extends IInternalHistory {

	long bytesSent();

	ArrayList<ICacheFile> getCacheFiles();
	
	boolean doneFlushing();
	
	void setProcessCache(boolean b);

	IHistory createSubHistory(String string);
}
