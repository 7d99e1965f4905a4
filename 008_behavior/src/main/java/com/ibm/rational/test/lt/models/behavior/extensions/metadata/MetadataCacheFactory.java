/*
 * Static entry points that hand out a new cache reader for a workspace path, or a new cache
 * writer, on each call.
 */
package com.ibm.rational.test.lt.models.behavior.extensions.metadata;

public class MetadataCacheFactory {
    
	public static MetadataCacheReader getMetadataCacheReader(String path) {
		return new MetadataCacheReader(path);
	}
 
	public static MetadataCacheWriter getMetadataCacheWriter() {
		return new MetadataCacheWriter();
	}
	
}
