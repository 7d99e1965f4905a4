package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public final class UidUtils {

	/** Compute the UID for the given file by taking the SHA-256 of its content.<br/>
	 * If the file does not exist or the algorithm to compute the UID failed, log an error and return a random UUID.
	 * @param file the file to compute the unique ID for
	 * @return the unique ID of the file
	 */
	public static String computeUid(IFile file) {
		InputStream is = null;
        // Computed before the try so every failure path can log it.
        String fname = file.getFullPath().toPortableString();
		try {
			is = file.getContents();
			return computeUid(is, fname);
		} catch (CoreException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, fname);
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
        			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, fname);
                }
            }
		}
		// Reached only after a failure. The random UUID means the same content may get a different
		// UID on each call.
		return createUid();
	}

	/** Compute the UID for the given file by taking the SHA-256 of its content.<br/>
	 * If the file does not exist or the algorithm to compute the UID failed, log a error and return a random UUID.
	 * @param file the file to compute the unique ID for
	 * @return the unique ID of the file
	 */
	public static String computeUid(File file) {
		FileInputStream is = null;
		try {
			is = new FileInputStream( file );
			return computeUid(is, file.getName());
		} catch (IOException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, file.getName());
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
        			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, file.getName());
                }
            }
		}
		return createUid();
	}

	/** Compute the UID for the given file by taking the SHA-256 of its content.<br/>
	 * If the algorithm to compute the UID failed, log a error and return a random UUID.
	 * @param file_contents the content of the file to compute the ID for (the input stream won't be closed when processing completes)
	 * @param file_name the name of the file (used in error messages)
	 * @return the unique ID of the file
	 */
	public static String computeUid(InputStream file_contents, String file_name) {
		DigestOutputStream dos = null;
		try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // This stream discards everything. It exists only so the DigestOutputStream can feed
            // bytes to the digest.
            dos = new DigestOutputStream(new OutputStream() {
                public void write(byte[] b) throws IOException {};
				public void write(byte[] b, int off, int len) throws IOException {};
				public void write(int b) throws IOException {};
            }, md);
            // Reads in 32 KB chunks, so large files are never held in memory whole.
            byte[] data = new byte[32768];
            int len = 0;
            while ((len = file_contents.read(data)) > 0) {
                dos.write(data, 0, len);
            }
            byte[] digest = dos.getMessageDigest().digest();
			// BigInteger(1, ...) reads the digest as unsigned, so the hex never has a minus sign.
			// %032x only pads results shorter than 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (IOException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, file_name);
		} catch (NoSuchAlgorithmException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, file_name);
		} finally {
            // Closes only the discarding stream. file_contents stays open for the caller.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
        			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e, file_name);
                }
            }
		}
		return createUid();
	}

	/** Create a new random UID.
	 * @return a new random UID
	 */
	public static String createUid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Always hashes the UTF-8 bytes, so a given string gives the same UID on every platform.
	 */
	public static String computeUid(String inputString) {
		try {
			return computeUid(new ByteArrayInputStream(inputString
					.getBytes("UTF-8")), "<not-a-file>");
		} catch (UnsupportedEncodingException e) {
			// Should never happen.
		}
		// Fixed fallback, reached only if UTF-8 encoding is unsupported.
		return "acdcacdcacdcacdcacdcacdcacdcacdc";
	}
	
	/**
	 * Returns normally if the decoded wlUid equals the hash of the fixed marker, or of
	 * "marker_firstParam_secondParam". Otherwise it throws the supplied Error, and it does the
	 * same if wlUid cannot be encoded.
	 */
	public static void match( String firstParam, String secondParam, String wlUid, Error notFullLicenseError ){		
		// If the (encoded) UID is not the expected one, then we have a limited license.
		// So compare the worklight UID:
		try{
			final byte[] bytes = Base64.decodeBase64( wlUid.getBytes("UTF-8"));
			// Formatted the same way as computeUid so the two hex strings can be compared
			// directly.
			final String hexWLUid = String.format( "%032x", new BigInteger(1, bytes));
			String expectedUid = computeUid( "Worklight" );
			if(!expectedUid.equals( hexWLUid )){
				// Okay, not a limited license, now check if we have full License:
				String expectedString = "Worklight_" + firstParam + "_" + secondParam;
				expectedUid = computeUid( expectedString );
				if(!expectedUid.equals( hexWLUid )){
					throw notFullLicenseError;
				}
			}else{
				return;
			}
		}catch(UnsupportedEncodingException uee){
			throw notFullLicenseError;
		}		
	}
	
}
