/*
 * Pairs a class name with a workspace file and reads that file's bytes on demand, so a class
 * loader can define the class from them.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class DCLClass {

	private IFile classFile;
	private String fullClassName;

	public String getFullClassName() {
		return fullClassName;
	}

	public DCLClass(String fullClassName, IFile file) {
		this.classFile = file;
		this.fullClassName = fullClassName;
	}

	/**
	 * Returns the whole file content, or null when the workspace read or the stream read fails.
	 * The file is opened again on every call.
	 */
	public byte[] getContent() {
		InputStream is = null;
		try {
			is = classFile.getContents();
			DataInputStream in = new DataInputStream(is);
			byte[] buf = new byte[10000];
			byte[] res = new byte[0];
			int read;
			while ((read = in.read(buf)) != -1) {
				// Each chunk grows the result by copying the old bytes and then the new ones. For
				// example, a 25000-byte file read as 10000, 10000 and 5000 bytes ends as one
				// 25000-byte array.
				byte[] res2 = new byte[res.length + read];
				int i;
				for (i = 0; i < res.length; i++)
					res2[i] = res[i];
				for (int j = 0; j < read; j++)
					res2[i++] = buf[j];
				res = res2;
			}
			in.close();
			return res;
		} catch (CoreException e) {
			LoggingUtil.INSTANCE.error(DCLClass.this.getClass(), e);
		} catch (IOException e) {
			LoggingUtil.INSTANCE.error(DCLClass.this.getClass(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return null;
	}

}
