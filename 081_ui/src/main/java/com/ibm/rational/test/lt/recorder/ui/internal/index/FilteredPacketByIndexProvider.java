/*
 * Gives index-based access to only those packets of a recording session that pass a packet tester
 * built from the given configuration. On the first query, buildIndex reads the session's whole
 * reference stream once. It keeps every matching reference in stream order, plus a sublist of the
 * matching annotation packets. Every later query is answered from those two lists. If the session
 * is null, its content cannot be opened or the tester cannot be built, the stream stays null and
 * both lists end up empty. dispose closes the stream but keeps lists that were already built.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.index;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.CoreException;

public class FilteredPacketByIndexProvider implements IPacketByIndexProvider{

	protected final IRecordingSession session;
	private IPacketReferenceInputStream content;
	private PacketTesterContext tester;

	/**
	 * Null until buildIndex runs. Once set, it is never rebuilt, even when empty after a failure.
	 */
	private List<IRecorderPacketReference> refs;
	/**
	 * A subset of refs, in the same order, holding only annotation packets.
	 */
	private List<IRecorderPacketReference> annotations;
	
	public FilteredPacketByIndexProvider(IRecordingSession session, PacketTesterConfiguration configuration) {
		this.session = session;
		if (session != null)
			try {
				content = session.getContentAsReference();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
				content = null;
			}
		
		// If the tester cannot be built, the already opened stream is closed and dropped, so the
		// provider behaves as an empty session.
		try {
			tester = new PacketTesterContext(configuration);
		} catch (CoreException e) {
			RecorderUiPlugin.getDefault().logError(e);
			if (content != null) {
				try {
					content.close();
				} catch (IOException ex) {
					RecorderUiPlugin.getDefault().logError(ex);
				}
			}
			content = null;
		}
	}

	@Override
	public void dispose() {
		if (content != null) {
			try {
				content.close();
			} catch (IOException e) {
				RecorderUiPlugin.getDefault().logError(e);
			}
			content = null;
		}		
	}

	@Override
	public IRecorderPacketReference getAnnotationPacketReference(int annotationIndex) {
		buildIndex();
		// Matches the annotation packet's own index field, not its position in this list. Returns
		// null when none matches.
		for (IRecorderPacketReference ref : annotations){
			RecorderAnnotationPacket p = (RecorderAnnotationPacket)ref.getRecorderPacket();
			if (p.getIndex() == annotationIndex) return ref;
		}
		return null;
	}

	@Override
	public int getCount() {
		buildIndex();
		return refs.size();
	}

	@Override
	public int getIndex(IRecorderPacketReference ref) {
		buildIndex();
		return refs.indexOf(ref);
	}

	@Override
	public IRecorderPacketReference getNextAnnotationPacketReference(IRecorderPacketReference ref,
			boolean backward) {
		// The null check runs before buildIndex, so after dispose no annotation navigation is done
		// even if lists were built.
		if (content == null) return null;
		long handle;
		buildIndex();
		if (ref == null){
			// With no current reference, the search starts beyond the last or before the first
			// handle, so the first annotation in the chosen direction qualifies.
			handle = backward ? Long.MAX_VALUE : 0;
		}
		else
			handle = content.toHandle(ref);
		if (backward){
			ListIterator<IRecorderPacketReference> it = annotations.listIterator(annotations.size());
			while (it.hasPrevious()){
				IRecorderPacketReference r = it.previous();
				// The strict comparison skips the current reference itself, so repeated calls step
				// through annotations one by one.
				if (content.toHandle(r) < handle)
					return r;
			}
			return null;
		}
		else{
			for (IRecorderPacketReference r : annotations){
				if (content.toHandle(r) > handle) return r;
			}
			return null;
		}
	}

	@Override
	public IRecorderPacketReference getPacketReference(int index) {
		buildIndex();
		// Throws IndexOutOfBoundsException when index is outside 0 to getCount() - 1.
		return refs.get(index);
	}
	
	private void buildIndex(){
		if (refs != null) {
			return;
		}
		if (content == null){
			refs = Collections.emptyList();
			annotations = Collections.emptyList();
			return;
		}
		refs = new ArrayList<>();
		annotations = new ArrayList<>();
		try {
			IRecorderPacketReference ref;
			// Consumes the stream to its end, so the filter is evaluated exactly once per packet.
			while ((ref = content.readPacketReference()) != null){
				IRecorderPacket packet = ref.getRecorderPacket();
				if (tester.evaluate(packet)){
					refs.add(ref);
					// Annotations are recognised by their packet type string and are also kept in
					// refs.
					if ("com.ibm.rational.test.lt.recorder.core.recorderAnnotation".equals(packet.getPacketType())){
								annotations.add(ref);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading or evaluating discards the partial lists. Because refs is
			// then non-null, the index is not retried.
			RecorderUiPlugin.getDefault().logError(e);
			refs = Collections.emptyList();
			annotations = Collections.emptyList();
		}
	}

}
