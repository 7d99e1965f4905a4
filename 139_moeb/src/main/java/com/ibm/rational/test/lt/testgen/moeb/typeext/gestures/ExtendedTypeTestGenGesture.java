/*
 * Turns recorded touch events into gestures collected in one GestureLibrary, then writes that
 * library to a workspace file. startTestGen must run first, because it creates the library that
 * generate fills and finishTestGen serializes; calling generate before it leaves the library null.
 * Each generate call adds one Gesture tied to a view, with one line per pointer index, and returns
 * that gesture's UID. finishTestGen writes everything gathered so far into a .gestures file whose
 * name getFile derives from the given name.
 */
package com.ibm.rational.test.lt.testgen.moeb.typeext.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;
import com.ibm.rational.test.lt.core.moeb.gestures.GesturePoint;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureView;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.testgen.moeb.typeext.IExtendedTypeTestGen;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class ExtendedTypeTestGenGesture implements IExtendedTypeTestGen {

	/**
	 * Shared by every generate call of a run; each startTestGen replaces it, dropping whatever was
	 * gathered before.
	 */
	private GestureLibrary gestures;
	public static final String UID = "motion"; //$NON-NLS-1$

	public String getUID() {
		return UID;
	}

	public ExtendedTypeTestGenGesture() {
	}

	public void startTestGen(int width, int height) {
		gestures = new GestureLibrary();
		gestures.setScreenSize(width, height);
	}

	/**
	 * object must be an ArrayList of MotionEventClone, or the cast fails with a
	 * ClassCastException.
	 */
	public String generate(Object object, String name, Geometry viewGeometry) {
		ArrayList<MotionEventClone> motions = (ArrayList<MotionEventClone>)object;
		
		GestureView v;
		// A given geometry always adds a new view, even when an equal one already exists. Without
		// a geometry, the first view in the library is reused. Only an empty library gets a new
		// full-screen view.
		if( viewGeometry != null ){
			v = new GestureView();
			v.setBounds(viewGeometry.x, viewGeometry.y, viewGeometry.width, viewGeometry.height);
			gestures.getViews().add(v);
		}
		else if( gestures.getViews().size() > 0 ){
			v = gestures.getViews().get(0);
		}
		
		else {
			//If no view set, a full screen view is set
			v = new GestureView();
			v.setBounds(0, 0, gestures.getScreenWidth(), gestures.getScreenHeight());
			gestures.getViews().add(v);
		}
		
		Gesture g = new Gesture();
		g.setDescription(name);
		g.setName(name);
		// Long.MAX_VALUE is a starting value that the first point's time always replaces; the loop
		// then keeps the earliest point time.
		g.setStartTimeMs(Long.MAX_VALUE);
		g.setViewUID(v.getUID());

		// Keyed by the pointer index as text, so the points of one pointer across all events share
		// a line.
		HashMap<String,GestureLine> lines = new HashMap<String,GestureLine>();
		
		for (int m=0; m<motions.size(); m++){
			MotionEventClone motion = motions.get(m);
			for (int i=0; i<motion.ptr.length; i++){
				GesturePoint p = new GesturePoint();
				// The int casts drop any fraction of the coordinates. Every pointer in an event
				// gets that event's action and time.
				p.setX((int)motion.ptr[i].x);
				p.setY((int)motion.ptr[i].y);
				p.setAction(motion.action);
				p.setTimeMs(motion.eventTime);
				
				GestureLine line = lines.get(Integer.toString(motion.ptr[i].ptrIdx));
				if (line == null){
					line = new GestureLine();
					line.setId(motion.ptr[i].ptrIdx);
					line.setStartTimeMs(Long.MAX_VALUE);
					lines.put(Integer.toString(motion.ptr[i].ptrIdx), line);
				}
				// A point the line already contains is not added again, but its time still counts
				// toward the start times below.
				if (!line.contains(p))
					line.addPoint(p);
				
				if (line.getStartTimeMs()>p.getTimeMs())
					line.setStartTimeMs(p.getTimeMs());
				if (g.getStartTimeMs()>p.getTimeMs())
					g.setStartTimeMs(p.getTimeMs());
			}
		}
		
		// Iterates in HashMap order, so lines are added to the gesture in no fixed pointer order.
		for (Map.Entry<String, GestureLine> entry : lines.entrySet()){
			GestureLine line = entry.getValue();
			g.addLine(line);
		}
		
		// Called only after every gesture and line start time holds its minimum over all points.
		g.modifyToRelativeTime();
		
		gestures.getGestures().add(g);
		
		return g.getUID();
	}

	public void finishTestGen(IContainer container, String name) {
		IFile gestFile = getFile(container, name);
		if(gestFile.exists() && ! (gestFile instanceof IFile)){
			throw new Error("another file name should be chosen here");		 //$NON-NLS-1$
		}
		
		try {
    		// The whole library, including gestures from earlier generate calls, is serialized in
    		// memory before the file is touched.
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		GestureIO.write(bos, gestures);
    		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

			// getFile returns an existing file only when it stops at its 1000 limit, so only that
			// case reaches this overwrite branch.
			if (gestFile.exists()) {
				gestFile.setContents(bis, true, true, new NullProgressMonitor());
			} else {
				gestFile.create(bis, true, new NullProgressMonitor());
			}
		} catch (CoreException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return (container/name.gestures) and if it already exists the name is
	 *         changed to (container/name(N).gestures) where N is a number that
	 *         doesn't refer to necessarily an existing file.
	 */
	public IFile getFile(IContainer container, String name) {
		// Trace for name "rec": if "rec.gestures" exists, i becomes 2 and "rec(2).gestures" is
		// tried, then "rec(3).gestures" and so on. Numbering starts at 2, not 1.
		name += ".gestures";//$NON-NLS-1$
		IFile gestFile = container.getFile(new Path(name));

		// The loop ends on a free name or when i reaches 1000; in the second case it returns
		// "rec(1000).gestures" even if that file exists. extensionIndex is the last dot, which is
		// always the one before "gestures" because that suffix was just appended.
		for(int i = 1, extensionIndex = -1; gestFile.exists() && i < 1000 ;
				gestFile = container.getFile(new Path(name.substring(0, extensionIndex) + '(' + i + ')' + name.substring(extensionIndex))))
		{
			i++;
			if (extensionIndex < 0)
				extensionIndex = name.lastIndexOf('.');
		}
		return gestFile;
	}

	/**
	 * Formats range into the RECORD_NAME message pattern.
	 */
	public String getRecordName(int range){
		return NLS.bind(MSG.RECORD_NAME, Integer.valueOf(range));
	}
}
