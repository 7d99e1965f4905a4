package com.ibm.rhapsody.setoolkit;

public class TabSelection {
	 public static final Character DEPENDENCIES = '\0';
	 public static final Character HYPERLINKS = '\u0001';
	 public static final Character SDREFS = '\u0002';
	 public static final Character DUPLICATEAV = '\u0003';
	 public static final Character GENERATESD = '\u0004';
	 public static final Character REFERNCES = '\u0005';
}
