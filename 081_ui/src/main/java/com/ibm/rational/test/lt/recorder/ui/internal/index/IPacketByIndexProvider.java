/*
 * Index-based view over a recording session's packet references, with lookup by position, by
 * reference and of annotation packets. dispose releases the underlying stream.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.index;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;

public interface IPacketByIndexProvider {
	
	int getCount();
	
	IRecorderPacketReference getPacketReference(int index);
	
	int getIndex(IRecorderPacketReference ref);
	
	IRecorderPacketReference getAnnotationPacketReference(int annotationIndex);
	
	IRecorderPacketReference getNextAnnotationPacketReference(
			IRecorderPacketReference currentPacketReference, boolean backward);
	
	void dispose();

}
