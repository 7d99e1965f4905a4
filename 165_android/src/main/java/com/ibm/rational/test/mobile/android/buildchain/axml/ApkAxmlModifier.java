/*
 * Rewrites a compiled binary Android manifest by streaming it from AxmlReader through a chain of
 * visitors into AxmlWriter. createVisitor wraps the visitor of each element, so the application
 * element gains meta-data children and a debuggable attribute, and intent-filter elements lose the
 * launcher category. The setters fill shared fields that the visitors read while modify runs, so
 * they must be called first. The application visitor clears the debuggable field once it has
 * forced or added the attribute, so a second run on the same instance does not add it again.
 */
package com.ibm.rational.test.mobile.android.buildchain.axml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pxb.android.axml.Axml;
import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.AxmlVisitor.NodeVisitor;
import pxb.android.axml.AxmlWriter;
import pxb.android.axml.DumpAdapter;

public final class ApkAxmlModifier {
	
	
	private static final boolean debug = false;
	

	private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
	private static final String ANDROID_INTENT_CATEGORY_LAUNCHER = "android.intent.category.LAUNCHER";

	
	private boolean removeLauncherCategory;
	/**
	 * Zero means no upload-time meta-data is written.
	 */
	private long uploadTime;
	private String uid;
	private boolean recordingReady;
	/**
	 * Cleared during rewriting once the application element carries a true debuggable attribute.
	 */
	private boolean debuggable;
	
	private static final String NAME  = "name";
	/**
	 * Resource ids and value types passed with each attribute; in the binary XML value types, 3 is
	 * a string and 18 a boolean.
	 */
	private static final int    NAME_ID  = 0x01010003;
	private static final int    NAME_TYPE = 3;
	
	private static final String VALUE  = "value";
	private static final int    VALUE_ID  = 0x01010024;
	
	private static final String DEBUGGABLE  = "debuggable";
	private static final int    DEBUGGABLE_ID  = 0x0101000f;
	private static final int    DEBUGGABLE_TYPE = 18;
	
	
	
	/**
	 * Holds one buffered attribute call so it can be replayed later on a recreated element.
	 */
	class Attr {
		String ns;
		String name;
		int resourceId;
		int type;
		Object obj;
		public Attr(String aNs, String aName, int aResourceId, int aType, Object aObj) {
			ns = aNs;
			name = aName;
			resourceId = aResourceId;
			type = aType;
			obj = aObj;
		}
	}

	/**
	 * Base class for the tweaks of the NodeVisitors
	 */
	 
	class ApkNodeVisitorBase extends NodeVisitor {

        private String elementName;

        ApkNodeVisitorBase(final NodeVisitor nv, final String elementName) {
			super(nv);
            this.elementName = elementName;
        }

		@Override
		public void attr(final String ns, final String name, final int resourceId, final int type, final Object obj) {
			super.attr(ns, name, resourceId, type, obj);
		}
		
		@Override
		public NodeVisitor child(final String ns, final String name) {
			// Wrapping every child keeps the custom visitors active at any depth, since only
			// createVisitor decides which subclass handles a given element.
			return createVisitor(ns, name, super.child(ns, name));
		}
	}

	/**
	 * "application" element visitor
	 */

	class ApkNodeVisitorApplication extends ApkNodeVisitorBase {
		
		ApkNodeVisitorApplication(final NodeVisitor nv) {
			super(nv, "application");
		}
		
		@Override
		public void attr(final String ns, final String name, final int resourceId, final int type, Object obj) {
			if (debuggable && resourceId == DEBUGGABLE_ID ) {
				// Existing debuggable attr: force it to true and
				// don't add a second one in end()
				debuggable = false;
				obj = Boolean.TRUE;
			}
			super.attr(ns, name, resourceId, type, obj);
		}

		@Override
		public void end() {
			// Elements and attributes added here come after everything the reader has already
			// passed through; for example, an upload time of 1234 becomes the string meta-data
			// value "L1234".
			if (uploadTime != 0) {
				addMetaData("rmot-upload-time", 3, "L" + uploadTime);
			}
			if (uid != null) {
				addMetaData("rmot-uid", 3, uid);
			}
			if (recordingReady) {
				addMetaData("rmot-recording-ready", 18, Boolean.TRUE);
			}
			if (debuggable) {
				// Calling the overridden attr resets the flag and passes true through, the same
				// path an existing attribute takes.
				attr(ANDROID_NAMESPACE, DEBUGGABLE, DEBUGGABLE_ID, DEBUGGABLE_TYPE, Boolean.TRUE);
			}
			super.end();
		}

		private void addMetaData(final String name, final int type, final Object value) {
			// Going through this.child means the new meta-data element is itself wrapped by
			// createVisitor before its two attributes are written.
			final NodeVisitor metaData = this.child(null, "meta-data");
			metaData.attr(ANDROID_NAMESPACE, NAME , NAME_ID , NAME_TYPE, name );
			metaData.attr(ANDROID_NAMESPACE, VALUE, VALUE_ID, type     , value);
		}
    }

	/**
	 * "intent-filter" element visitor
	 */
	 
    class ApkNodeVisitorIntentFilter extends ApkNodeVisitorBase {
    	
		/**
		 * Collects every category child of this filter so each can be judged only after all its
		 * attributes are known.
		 */
		private List<ApkNodeVisitorLauncherCategoryKeeper> categoryKeepers = new ArrayList<ApkNodeVisitorLauncherCategoryKeeper>();
    	
    	ApkNodeVisitorIntentFilter(final NodeVisitor nv) {
			super(nv, "intent-filter");
    	}
    	
		public NodeVisitor child(String ns, String name) {
			if (removeLauncherCategory && name.equals("category")) {
				// The keeper is handed the raw delegate rather than this wrapper, so categories it
				// recreates bypass createVisitor; the keeper forwards nothing itself, so the
				// original category element is dropped.
				final ApkNodeVisitorLauncherCategoryKeeper categoryKeeper = new ApkNodeVisitorLauncherCategoryKeeper(this.nv);
				categoryKeepers.add(categoryKeeper);
				return categoryKeeper;
			}
			return super.child(ns, name);
		}
		
		@Override
		public void end() {
			final Iterator<ApkNodeVisitorLauncherCategoryKeeper> it = categoryKeepers.iterator();
			while (it.hasNext()) {
				final ApkNodeVisitorLauncherCategoryKeeper categoryKeeper = it.next();
				// Surviving categories are re-emitted at the end of the filter, after its other
				// children.
				categoryKeeper.keepIfStillNeeded();
			}

			super.end();
		}
    }

	/**
	 * "category" element visitor
	 */
	 
    class ApkNodeVisitorLauncherCategoryKeeper extends NodeVisitor {
    	
    	private NodeVisitor parentNodeVisitor;
		private List<Attr> keptAttrs = new ArrayList<Attr>();
    	
    	ApkNodeVisitorLauncherCategoryKeeper(NodeVisitor parentNodeVisitor) {
    		// No delegate is given, so the attributes and children of the original category reach
    		// the output only if recreated.
    		super();
    		this.parentNodeVisitor = parentNodeVisitor;
    	}
    	
    	public void keepIfStillNeeded() {
			// A category whose only attribute held the launcher value keeps nothing and so
			// vanishes from the output.
			if (keptAttrs.size() > 0) {
				// If we kept some attributes, this means that we have to replicate the child node
				final NodeVisitor child = parentNodeVisitor.child(null, "category");
				final Iterator<Attr> it = keptAttrs.iterator();
				while (it.hasNext()) {
					final Attr keptAttr = it.next();
					child.attr(keptAttr.ns, keptAttr.name, keptAttr.resourceId, keptAttr.type, keptAttr.obj);
				}
			}
    	}
    	
    	public void attr(String ns, String name, int resourceId, int type, Object obj) {
    		// Any attribute whose value equals the launcher category string is dropped; all others
    		// are buffered for keepIfStillNeeded.
    		if (!obj.equals(ANDROID_INTENT_CATEGORY_LAUNCHER)) {
    			keptAttrs.add(new Attr(ns, name, resourceId, type, obj));
    		}
    	}
    }
    
    
    
    
    
    
    
    
    
    
    
	/*---------------------------------------------------
     * Public API
     *---------------------------------------------------*/

    public ApkAxmlModifier setRemoveLauncherCategory(final boolean flag) {
    	this.removeLauncherCategory = flag;
    	return this;
    }
    
    public ApkAxmlModifier setUploadTime(final long l) {
    	this.uploadTime = l;
    	return this;
    }
    
    public ApkAxmlModifier setUid(final String theUid) {
    	this.uid = theUid;
    	return this;
    }
    
    public ApkAxmlModifier setRecordingReady(final boolean flag) {
    	this.recordingReady = flag;
    	return this;
    }
    
    public ApkAxmlModifier setDebuggable(final boolean flag) {
    	this.debuggable = flag;
    	return this;
    }
    
    
    
    /*---------------------------------------------------
     * Axml rewriting
     *---------------------------------------------------*/
    
    private NodeVisitor createVisitor(final String ns, final String name, final NodeVisitor nv) {
    	// Create your own NodeVisitor here
    	
		if (ns == null && name.equals("application")) {
			// Only unnamespaced application and intent-filter elements get special handling; every
			// other element gets the pass-through base visitor.
			return new ApkNodeVisitorApplication(nv);
		} else
		if (ns == null && name.equals("intent-filter")) {
			return new ApkNodeVisitorIntentFilter(nv);
		} else
    	{
			return new ApkNodeVisitorBase(nv, name);
		}
    }

    private byte[] modifyAxml(final byte[] orgAndroidManifestData) throws IOException {
        final AxmlReader ar = new AxmlReader(orgAndroidManifestData);
        final AxmlWriter aw = new AxmlWriter();
        ar.accept(new AxmlVisitor(aw) {
            @Override
            public NodeVisitor first(final String ns, final String name) {
                // Overriding first hooks the root element, from which child wrapping spreads
                // through the whole tree.
                return createVisitor(ns, name, super.first(ns, name));
            }
        });

        // The writer holds the rewritten tree only after accept has returned.
        return aw.toByteArray();
    }
	
    private void dumpAxml(final byte[] orgAndroidManifestData) throws IOException {
        final AxmlReader ar = new AxmlReader(orgAndroidManifestData);
        ar.accept(new DumpAdapter(new Axml()));        
    }
    
    

	/*---------------------------------------------------
     * Entry point
     *---------------------------------------------------*/

    public boolean modify(final File inputFile, final File outputFile) {
    	// Stays false unless every step, including the write, completes; any Throwable is printed
    	// and turns into a false return.
    	boolean success = false;
    	FileInputStream fis = null;
    	FileOutputStream fos = null;
    	try {
    		// load axml data in a byte[]
    		fis = new FileInputStream(inputFile);
    		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		// Reads in 16 KB chunks until read returns -1 at end of file, collecting the whole
    		// manifest in memory.
    		final byte[] data = new byte[16384];
    		int len;
    		while ((len = fis.read(data)) > 0) {
    			baos.write(data, 0, len);
    		}
    		fis.close();
    		// Nulling the stream keeps the finally block from closing it a second time.
    		fis = null;
    		final byte[] input = baos.toByteArray();
    		
    		// process the byte[]
    		final byte[] output = this.modifyAxml(input);
    		
    		// Write result
    		fos = new FileOutputStream(outputFile);
    		fos.write(output);
    		
    		success = true;
    	} catch(Throwable t) {
    		t.printStackTrace();
    	} finally {
    		if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
		    		e.printStackTrace();
				}
    		if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
		    		e.printStackTrace();
				}
    	}
    	
    	return success;
    }
	
}
