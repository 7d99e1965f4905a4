/*
 * Collects files named in an xtp list file into two lists, A and B, by matching the lowercase
 * ending of each line against two extensions given at construction. XtpReadfile walks the file
 * line by line, skipping "#" lines, letting "DIR " lines change the base directory for relative
 * names, and recursing into lines that name another xtp file. The recursion shares the same lists
 * and limits. sizeMaxA and sizeMaxB cap how many files each list takes, and XtpReadFirst sets both
 * caps before reading.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import com.ibm.rational.testrt.viewers.core.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class XTPRead {
	private ArrayList<File> fileA;
	private ArrayList<File> fileB;
	private String listA , listB;
	/**
	 * Remaining capacity per list; -1 means no limit because decrementing a negative value never
	 * reaches 0.
	 */
	private int sizeMaxA, sizeMaxB ;

	public XTPRead(String extA, String extB) {
		listA = extA ;
		listB = extB ;
		fileA = new ArrayList<File>() ;
		fileB = new ArrayList<File>() ;
		sizeMaxA = -1 ;
		sizeMaxB = -1 ;
	}
	public ArrayList<File> ArrayFileA() { return fileA; }
	public ArrayList<File> ArrayFileB() { return fileB; }
	/*
	 * Keep only the first file found of each kind; B is skipped when no B extension is given
	 */
	public void XtpReadFirst(File xtpFile) {
		sizeMaxA = 1 ;
		// A cap of 0 for B lets the read stop as soon as the single A file is found.
		sizeMaxB = listB==null ? 0 : 1 ;
		XtpReadfile (xtpFile) ;
	}
	/*
	 * A limit of -1 collects all the files
	 */
	public void XtpReadfile(File xtpFile) {
		try {
			BufferedReader br = new BufferedReader(new FileReader (xtpFile));
			try {
				// Relative names resolve against the list file's own directory until a DIR line
				// overrides it.
				String xtpPath = xtpFile.getParent()+'/';
				String ename = br.readLine() ;
				while (ename != null) {
					if (!ename.startsWith("#")) {
						if (ename.startsWith("DIR ")) {
							xtpPath = ename.substring(4);
							// A separator is appended so that "DIR /tmp" gives "/tmp/", ready for
							// concatenation with a file name.
							if(!(xtpPath.endsWith("/")||xtpPath.endsWith("\\"))){
								xtpPath= xtpPath+"/";
							}
						} else {			
							// make it case insensitive
							String lowcase = ename.toLowerCase() ;
							// Tested against the original-case line: a prefix of three uppercase
							// letters and one whitespace, as in "ABC foo.c", is stripped by
							// substring(4), leaving "foo.c".
							String xtpTypeToken = new String("^[A-Z]{3}\\s.+") ;
							if (lowcase.endsWith(listA)) {
								if (sizeMaxA != 0)
								{
									if (ename.matches(xtpTypeToken))
										ename = ename.substring(4) ;
									File file = new File(ename) ;
									// A missing relative name is retried under xtpPath; names that
									// still don't exist are skipped and don't count toward the
									// cap.
									if (!(file.exists() || file.isAbsolute()))
										file = new File(xtpPath + ename) ;
									if (file.exists()) {
										fileA.add(file) ;
										sizeMaxA--;
									}
								}
							} else if (listB != null && lowcase.endsWith(listB)) {
								if (sizeMaxB != 0)
								{
									if (ename.matches(xtpTypeToken))
										ename = ename.substring(4) ;
									File file = new File(ename) ;
									if (!(file.exists() || file.isAbsolute()))
										file = new File(xtpPath + ename) ;
									if (file.exists()) {
										fileB.add(file) ;
										sizeMaxB--;
									}
								}
							} else if (lowcase.endsWith("xtp") ) {
								File file = new File(ename) ;
								if (!(file.exists() || file.isAbsolute()))
									file = new File(xtpPath + ename) ;
								if (file.exists()) {
									XtpReadfile(file) ;
								}
							}
							// Once both caps reach 0, returning here also ends every enclosing
							// recursive read, because each caller checks the shared counters right
							// after the nested call.
							if (sizeMaxA == 0 && sizeMaxB == 0)
								return;
						}
					}
					ename = br.readLine() ;
				}
			} catch (IOException ensdf) {
				Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION,  ensdf) ;
			} finally {
				// Runs on the early return too, so the reader is closed; an IOException from close
				// is caught by the outer handler.
				br.close();
			}
		} catch (IOException ensdf) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, ensdf) ;
		}
	}
}
