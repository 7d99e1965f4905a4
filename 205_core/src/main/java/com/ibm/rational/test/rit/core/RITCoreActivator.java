package com.ibm.rational.test.rit.core;

import com.ibm.rational.test.rit.core.internal.log.Log;
import com.ibm.rational.test.rit.core.nature.RITMetadata;

import java.io.File;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * 
 * RIT Core Activator.
 * 
 *
 */
public class RITCoreActivator extends Plugin {
	
	/**
	 * the plug-in id.
	 */
	public static final String PLUGIN_ID="com.ibm.rational.test.rit.core";
	
	/**
	 * the context.
	 */
	private static BundleContext context;

	/**
	 * the plug-in.
	 */
	private static RITCoreActivator plugin;
	
	/**
	 * Returns the bundle context.
	 * 
	 * @return the context.
	 */
	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context0) throws Exception {
		super.start(context0);
		context=context0;
		// The static is set only after super.start, so code that calls getDefault() earlier gets
		// null.
		plugin=this;
		
		// The instance is not stored, so anything it needs to do must happen inside its
		// constructor.
		new RITMetadata.ConnectedProjectDeletionListener();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context0) throws Exception {
		super.stop(context0);
		// From here on getDefault() returns null. Logger catches the resulting
		// NullPointerException and drops messages.
		context=null;
		plugin=null;
	
	}
	
	/**
	 * 
	 * {@link #getDefault()}.
	 * 
	 * @return this plug-in.
	 */
	public static RITCoreActivator getDefault(){
		return plugin;
	}
	
	
	/**
	 * Returns a RIT meta data file location in the plug-in state location.
	 * 
	 * @param file the file's path relative to the state location.
	 * @param create <code>true</code> if the parent directories must be created.
	 * 
	 * @return the meta data file.
	 */
	public File getMetadataFile(String file, boolean create) {
		File meta = new File(getStateLocation().toOSString(), file);
		
		if (create && !meta.getParentFile().exists()) {
			if(!meta.getParentFile().mkdirs()){
				// A failed mkdirs is only logged. The file is still returned, so a later write by
				// the caller fails there.
				Log.log(Log.RRITCR6004E_CANNOT_CREATE_DIRECTORY, meta.getParentFile().getAbsolutePath());
			}
		}
		
		return meta;
	}
	


}
