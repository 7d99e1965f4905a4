package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.configuration.AnnotationOverrideConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;

/**
 * Splits a recording session into test pieces at split annotations and tracks merges of adjacent
 * pieces.
 */
public class MultipleTestsContainer {

	private final IRecordingSession session;
	private List<TestPiece> pieces;
	private boolean hasMultiplePieces;
	private List<IRecorderAnnotationPacket> splitAnnotationsToIgnore = new ArrayList<>();
	
	/**
	 * Defines a part of the trace corresponding to a single test case.
	 */
	public static class TestPiece {
		/**
		 * Annotation indicating the start of the test piece or null if this is the first test piece of the trace.
		 */
		public IRecorderAnnotationPacket startAnnotationPacket;
		
		/**
		 * Annotation indicating the end of the test piece or null if this is the last test piece of the trace.
		 */
		public IRecorderAnnotationPacket endAnnotationPacket;
		
		/**
		 * Suggested name to use.
		 */
		public String name;
		
		/**
		 * True if test is to be generated.
		 */
		public boolean checked = true;
		
		/**
		 * True if a warning should be shown for this piece.
		 */
		public boolean warning = false;
	}
	
	/**
	 * Constructor.
	 * @param session the recording session whose pieces are to be enumerated.
	 */
	public MultipleTestsContainer(IRecordingSession session) {
		this.session = session;
	}

	/**
	 * Get all piece of the session or a single piece
	 * @return never returns null.
	 */
	public List<TestPiece> getTestPieces() {
		// Computed once and cached until reset.
		if (pieces == null) {
			pieces = computeTestPieces();
		}
		return pieces;
	}
	
	/**
	 * If session is split into multiple tests, create the list of pieces.
	 * Otherwise, returns a singleton of a single piece covering the whole trace.
	 * @return the pieces, or an empty list if the annotations could not be read.
	 */

	private List<TestPiece> computeTestPieces() {
		List<TestPiece> ret = new ArrayList<>();
		TestPiece currentPiece = new TestPiece();
		// The first piece takes the persistence file name without its extension.
		currentPiece.name = session.getPersistenceFile().getFullPath().removeFileExtension().lastSegment();
		try {
			for (IRecorderAnnotationPacket p : session.getAnnotationPackets()) {
				// Each split annotation closes the current piece and opens the next, so N split
				// annotations give N+1 pieces.
				if ("com.ibm.rational.test.lt.recorder.core.splitTest".equals(p.getAnnotation().getType())) { //$NON-NLS-1$
					currentPiece.endAnnotationPacket = p;
					ret.add(currentPiece);
					currentPiece = new TestPiece();
					currentPiece.startAnnotationPacket = p;
					currentPiece.name = p.getAnnotation().getString("name"); //$NON-NLS-1$
					// avoid special characters
					currentPiece.name = currentPiece.name.replaceAll("[^a-zA-Z0-9.-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (IOException e) {
			TestGenUIPlugin.getInstance().logError(e);
			// The empty result is cached like any other, and hasMultiplePieces stays false.
			return Collections.emptyList();
		}
		ret.add(currentPiece);
		this.hasMultiplePieces = ret.size() > 1;
		return ret;
	}

	public boolean hasMultiplePieces() {
		// Forces the computation so the flag reflects the current pieces.
		if (pieces == null) {
			getTestPieces();
		}
		return hasMultiplePieces;
	}
	
	/**
	 * Comment annotations replacing the split annotations ignored by merged pieces.
	 * @return overriding annotations that should be tacked on the configuration.
	 */
	public List<AnnotationOverrideConfiguration> getAnnotationOverrides() {
		ArrayList<AnnotationOverrideConfiguration> ret = new ArrayList<>();
		for (IRecorderAnnotationPacket packet : splitAnnotationsToIgnore) {
			AnnotationOverrideConfiguration c = new AnnotationOverrideConfiguration();
			// Each override replaces the split annotation at that packet index with a comment, so
			// the merged pieces are not split there.
			c.setInteger("index", packet.getIndex()); //$NON-NLS-1$
			RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment"); //$NON-NLS-1$
			annotation.setString("comment", NLS.bind(Messages.MULTIPLE_IGNORED_SP, packet.getAnnotation().getString("name"))); //$NON-NLS-1$ //$NON-NLS-2$
			c.setAnnotation(annotation);
			ret.add(c);
		}
		return ret;
	}

	
	/**
	 * Merges the inclusive range into the first piece. getTestPieces must have run first. With
	 * pieces A, B, C, mergePieces(0, 2) leaves "A-B-C", which ends where C ended.
	 */
	public void mergePieces(int startIndex, int endIndex) {
		if (endIndex == startIndex) {
			return;
		} else if (endIndex < startIndex) {
			throw new IllegalArgumentException();
		}
		TestPiece firstPiece = pieces.get(startIndex);
		String newName = firstPiece.name;
		for (int i = startIndex + 1 ; i <= endIndex ; i++) {
			newName += "-" + pieces.get(i).name; //$NON-NLS-1$
			// A non-first piece starts at the split annotation that separates it from the previous
			// piece, which is what gets ignored.
			splitAnnotationsToIgnore.add(pieces.get(i).startAnnotationPacket);
		}
		firstPiece.endAnnotationPacket = pieces.get(endIndex).endAnnotationPacket;
		firstPiece.name = newName;
		// Later pieces shift down by endIndex - startIndex, so callers must adjust any indices
		// they hold.
		pieces.subList(startIndex + 1, endIndex + 1).clear();
	}
	
	public void reset() {
		pieces = null;
		splitAnnotationsToIgnore.clear();
	}

	public void resetWarnings() {
		for (TestPiece piece : getTestPieces()) {
			piece.warning = false;
		}
	}

	IFile getRecordingSessionFile() {
		return session.getPersistenceFile();
	}

}
