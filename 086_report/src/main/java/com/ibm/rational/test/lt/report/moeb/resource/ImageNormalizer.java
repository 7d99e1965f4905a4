package com.ibm.rational.test.lt.report.moeb.resource;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Normalizes screen shot images, rotating them according to the orientation
 * suffix of their entry name.
 * 
 */

@SuppressWarnings("restriction")
public class ImageNormalizer {
	
	private String imageEntryName;
	private String finalName;
	private byte[] bytes;
	private String md5;
	
	
	/**
	 * The entry name must contain a '.', otherwise substring(0, -1) throws
	 * StringIndexOutOfBoundsException. Rotated shots are re-encoded as JPEG and get an MD5 of the
	 * new bytes. Other shots keep their bytes and take their id from UidUtils.
	 */
	public ImageNormalizer(byte[] inputBytes, String entryName){
		imageEntryName = entryName;
		
		final int extensionIndex = imageEntryName.lastIndexOf('.');
		
		final String baseName = imageEntryName.substring(0, extensionIndex);
		
		if(shouldRotate(baseName)){
			//when rotating images the screen shots are normalized
			//to jpeg and the extension should be consequently changed
			finalName = baseName + ".jpeg";
			ImageLoader saver = new ImageLoader();
			// Decoding happens outside the try, so an undecodable image fails the whole
			// constructor.
			saver.data = new ImageData[] { getNormalizedImageData(new ImageData(new ByteArrayInputStream(inputBytes))) };
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DigestOutputStream dos =null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				dos = new DigestOutputStream(os, md);
				saver.save(dos, SWT.IMAGE_JPEG);
				// The digest covers exactly the JPEG bytes written through the stream, so md5
				// matches getImageBytes.
				byte[] digest = dos.getMessageDigest().digest();
				// Signum 1 keeps the value non-negative, and %032x left-pads with zeros to 32 hex
				// digits.
				md5 = String.format("%032x", new BigInteger(1, digest));				
			} catch (NoSuchAlgorithmException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryName);
			} finally {
				if(dos != null){
					try {
						dos.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, entryName);
					}
				}
			}
			bytes = os.toByteArray();
		} else {
			finalName = imageEntryName;
			md5 = UidUtils.computeUid(new ByteArrayInputStream(inputBytes), imageEntryName);
			bytes = inputBytes;
		}
	}		

	/**
	 * Must list the same suffixes as getNormalizedImageData. A suffix accepted here but not
	 * handled there would re-encode the image without turning it.
	 */
	private boolean shouldRotate(String baseName){
		
		if (baseName.endsWith("_left")){
			return true;
		}
		
		if (baseName.endsWith("_right")){
			return true;
		}
		
		if (baseName.endsWith("_down")){
			return true;
		}
		
		return false;
	}
	
	private ImageData getNormalizedImageData(ImageData original) {
		
		String name = imageEntryName.substring(0, imageEntryName.lastIndexOf('.'));
		
		// "_left" turns the image 90 degrees clockwise and "_right" turns it counter-clockwise.
		// "_down" turns it 180 degrees.
		if (name.endsWith("_left")) {
			return rotate(original, SWT.RIGHT);
		}
		if (name.endsWith("_right")) {
			return rotate(original, SWT.LEFT);
		}
		if (name.endsWith("_down")) {
			return rotate(original, SWT.DOWN);
		}
		return original;
	}
	
	public String getImageName(){
		return finalName;
	}
	
	public byte[] getImageBytes(){
		return bytes;
	}
	
	public String getImageMd5(){
		return md5;
	}
	
	/**
	 * Rotate the image content
	 * 
	 * @param srcData
	 *            the source image data
	 * @param direction
	 *            the direction will be SWT.RIGHT, SWT.LEFT or SWT.DOWN
	 * @return the transformed image data
	 */

	private ImageData rotate(ImageData srcData, int direction) {
		// Since all coordinates in the image data conform to horizontal
		// then vertical, either -vertical then +horizontal (for SWT.RIGHT
		// rotating),
		// or -horizontal then +vertical(for SWT.LEFT rotating)
		int bytesPerPixel = srcData.bytesPerLine / srcData.width;
		// Assumes whole bytes per pixel, e.g. bytesPerLine 300 for width 100
		// gives 3. Turning a 100x50 image by 90 degrees gives lines of 50*3=150 bytes, padded
		// to the scanline pad (152 for a pad of 4), 100 of them.
		int destBytesPerLine = (direction == SWT.DOWN) ? srcData.width * bytesPerPixel : srcData.height * bytesPerPixel;
		destBytesPerLine = ((destBytesPerLine + srcData.scanlinePad - 1) / srcData.scanlinePad) * srcData.scanlinePad;
		byte[] newData = new byte[(direction == SWT.DOWN) ? srcData.height * destBytesPerLine : srcData.width * destBytesPerLine];
		int width = 0, height = 0;
		for (int srcY = 0; srcY < srcData.height; srcY++) {
			for (int srcX = 0; srcX < srcData.width; srcX++) {
				int destX = 0, destY = 0, destIndex = 0, srcIndex = 0;
				switch (direction) {
					case SWT.DOWN :
						destX = srcData.width - srcX - 1;
						destY = srcData.height - srcY - 1;
						width = srcData.width;
						height = srcData.height;
						break;
					case SWT.RIGHT :
						destX = srcData.height - srcY - 1;
						destY = srcX;
						width = srcData.height;
						height = srcData.width;
						break;
					case SWT.LEFT :
						destX = srcY;
						destY = srcData.width - srcX - 1;
						width = srcData.height;
						height = srcData.width;
						break;
				}
				// For a 90 degree clockwise turn of a 100x50 image, pixel (srcX 0, srcY 0) lands
				// at destX 49, destY 0, which is byte 147.
				destIndex = (destY * destBytesPerLine) + (destX * bytesPerPixel);
				srcIndex = (srcY * srcData.bytesPerLine) + (srcX * bytesPerPixel);
				System.arraycopy(srcData.data, srcIndex, newData, destIndex, bytesPerPixel);
			}
		}
		try {
			// If SWT rejects these arguments the image is returned unturned, but it is still saved
			// as JPEG under the ".jpeg" name.
			return new ImageData(width, height, srcData.depth, srcData.palette, srcData.scanlinePad, newData);
		} catch (IllegalArgumentException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			return srcData;
		}
	}	
}
