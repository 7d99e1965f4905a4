package com.ibm.rational.test.lt.server.fs.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;

/**
 * Allows access to a XML file in the directory that has entry-ETag entries. What this will
 * do is speed up subsequent deployment of the archive since instead of having to calculate
 * ETag first it can calculate this quicker. 
 */
@XmlRootElement(namespace="com.ibm.rational.test.lt.server.fileservices.client")
public class DeploymentFileInfoModel {


	/**
	 * One stored record per downloaded file, keyed in the map by entry name. The ETag is reused
	 * only while the file's modified date and size still equal the values recorded here.
	 */
	@XmlRootElement
	public static class ETagStorageEntry implements Comparable<ETagStorageEntry>{
		
		
		private String ETag;
		private long modifiedDate;
		private long fileSize;

		public ETagStorageEntry(String eTag, long modifiedDate, long fileSize) {

			ETag = eTag;
			this.modifiedDate = modifiedDate;
			this.fileSize = fileSize;
		}
		public ETagStorageEntry(){
		
		}
		/**
		 * @return the eTag
		 */
		@XmlAttribute
		public String getETag() {
			return ETag;
		}
		/**
		 * @param eTag the eTag to set
		 */
		public void setETag(String eTag) {
			ETag = eTag;
		}
		/**
		 * @return the modifiedDate
		 */
		@XmlAttribute
		public long getModifiedDate() {
			return modifiedDate;
		}
		/**
		 * @param modifiedDate the modifiedDate to set
		 */
		public void setModifiedDate(long modifiedDate) {
			this.modifiedDate = modifiedDate;
		}
		/**
		 * @return the fileSize
		 */
		@XmlAttribute
		public long getFileSize() {
			return fileSize;
		}
		/**
		 * @param fileSize the fileSize to set
		 */
		public void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}

		/**
		 * Only equality is meaningful. It returns 0 when ETag, size and modified date all match,
		 * and 1 otherwise, whichever side is passed.
		 */
		public int compareTo(ETagStorageEntry o) {
			boolean b = getETag().compareTo(o.getETag()) == 0
					&& getFileSize() == o.getFileSize()
					&& getModifiedDate() == o.getModifiedDate();
			return b ? 0 : 1;
		}
	
	}
	public void persistToFile(File f) throws Exception{
		JAXBContext jc = JAXBContext.newInstance(DeploymentFileInfoModel.class);
		Marshaller marshaller = jc.createMarshaller();
		// Indented output keeps the per-directory cache file readable by hand.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// Writing replaces any earlier cache file at this path.
		FileOutputStream out = new FileOutputStream(f);
		try {
			marshaller.marshal(this, out);
		} finally {
			out.close();
		}
	}
	public static DeploymentFileInfoModel loadFromFile(File f) throws Exception{
		JAXBContext jc = JAXBContext.newInstance(DeploymentFileInfoModel.class);
	    Unmarshaller u = jc.createUnmarshaller();
	    // Parse without DTDs or external entities
	    XMLInputFactory xif = XMLInputFactory.newFactory();
	    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	    FileInputStream in = new FileInputStream(f);
	    try {
	    	return (DeploymentFileInfoModel) u.unmarshal(xif.createXMLStreamReader(in));
	    } finally {
	    	in.close();
	    }
	}
	/**
	 * @return the map
	 */
	@XmlElementWrapper (name = "ETagMap")
	public Map<String, ETagStorageEntry> getMap() {
		// Created lazily so callers and the unmarshaller never get null, even when the loaded XML
		// has no ETagMap element.
		if (myMap == null)
			myMap = new HashMap<String, ETagStorageEntry>();
		return myMap;
	}
	private Map<String, ETagStorageEntry> myMap = null;
}
