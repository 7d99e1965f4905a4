/*
 * Screen capture event that describes an image by file name, position, size and window id, and
 * holds the image bytes either directly or through a packet attachment. getData prefers the
 * attachment when one is set and reads its whole stream into memory; otherwise it returns the
 * array given to setData. Only the file name and the five integers are written as XML attributes,
 * after the inherited ones, and initializeProperties reads them back in the same order.
 */
package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class ScreenCaptureEvent extends AbstractEvent {
	private static final long serialVersionUID = 8806876105351134313L;

	public static final String CODE = "SCS"; //$NON-NLS-1$

	private static final String FILE_NAME_ATTRIBUTE = "fileName"; //$NON-NLS-1$
	private static final String POS_X_ATTRIBUTE = "posX"; //$NON-NLS-1$
	private static final String POS_Y_ATTRIBUTE = "posY"; //$NON-NLS-1$
	private static final String WIDTH_ATTRIBUTE = "width"; //$NON-NLS-1$
	private static final String HEIGHT_ATTRIBUTE = "height"; //$NON-NLS-1$
	private static final String WINID_ATTRIBUTE = "winID"; //$NON-NLS-1$
	/**
	 * Volatile, so a value written by one thread is visible to threads that read these two fields
	 * later.
	 */
	private volatile String fileName;
	private volatile byte[] data;
	private int posX, posY;
	private int width, height;
	private int windID;
	
	/**
	 * When this is non-null, getData reads from it and ignores data.
	 */
	private IPacketAttachment snapshot;

	/**
	 * Return snapshot filename
	 * @return snapshot filename
	 */
	public String getFileName() {return fileName;}

	/**
	 * Set snapshot filename
	 * @param aFileName snapshot filename
	 */
	public void setFileName(String aFileName) {fileName = aFileName;}
	public int getHeight() {return height;}
	public void setHeight(int aHeight) {height = aHeight;}
	public int getPosX() {return posX;}
	public void setPosX(int aPosX) {posX = aPosX;}
	public int getPosY() {return posY;}
	public void setPosY(int aPosY) {posY = aPosY;}
	public int getWidth() {return width;}
	public void setWidth(int aWidth) {width = aWidth;}
	public void setWinId(int id) {windID = id;}
	public int getWinId() {return windID;}
	
	public byte[] getData() {
		// Each call opens a new stream and copies all of it, so every call returns a new array.
		// The stream is closed in finally even when reading fails.
		if(snapshot != null)
			try {
				InputStream is = snapshot.createInputStream();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int c;
					// read returns -1 at the end of the stream. Only the c bytes actually read are
					// copied, because the last read can fill the 8192-byte buffer only in part.
					while( (c = is.read(buf)) != -1) {
						baos.write(buf,0,c);
					}
					return baos.toByteArray();
				} finally {
					is.close();
				}
			} catch (IOException e) {
				return null;
			}
		else
			return data;
	}
	
	public void setData(byte[] aData) {data = aData;}

	public int getKind() {
		return KIND_SCREEN_CAPTURE;
	}

	private static List xmlAttributeNames = null;

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeNames() {
		if (xmlAttributeNames == null)
			xmlAttributeNames = buildXmlAttributeNames();
		return xmlAttributeNames;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List buildXmlAttributeNames() {
		List list = super.buildXmlAttributeNames();
		list.add(FILE_NAME_ATTRIBUTE);
		list.add(POS_X_ATTRIBUTE);
		list.add(POS_Y_ATTRIBUTE);
		list.add(WIDTH_ATTRIBUTE);
		list.add(HEIGHT_ATTRIBUTE);
		list.add(WINID_ATTRIBUTE);
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	protected List getXmlAttributeValues() {
		List list = super.getXmlAttributeValues();
		list.add(fileName);
		list.add(Integer.toString(posX));
		list.add(Integer.toString(posY));
		list.add(Integer.toString(width));
		list.add(Integer.toString(height));
		list.add(Integer.toString(windID));
		return list;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getXmlName() {
		return CODE;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		fileName = (String)iterator.next();
		// Each integer is parsed from its string, so a non-numeric entry throws
		// NumberFormatException. The order posX, posY, width, height, winID matches
		// getXmlAttributeValues.
		posX = Integer.parseInt((String)iterator.next());
		posY = Integer.parseInt((String)iterator.next());
		width = Integer.parseInt((String)iterator.next());
		height = Integer.parseInt((String)iterator.next());
		windID = Integer.parseInt((String)iterator.next());
	}
	
	public IPacketAttachment getSnapshot() {
		return snapshot;
	}
	
	public void setSnapshot(IPacketAttachment snapshot) {
		this.snapshot = snapshot;
	}
}
