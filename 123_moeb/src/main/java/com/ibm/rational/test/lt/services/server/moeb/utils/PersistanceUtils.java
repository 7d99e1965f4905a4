/*
 * Saves and loads arrays of model objects as JSON files under ~/.RMoT/model. readList and write go
 * through JSONUtils___TO_REMOVE, while readList2 and write2 use the core JSONUtils class. All four
 * are static synchronized, so calls through this class do not interleave. Reads gather the whole
 * file into one string in 1024-character chunks before parsing.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.team.json.IJSONSerializable;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class PersistanceUtils {

	/**
	 * Computed once at class load from the user.home property; this class never creates the
	 * directory.
	 */
	public final static File modelDir = new File(new File(
			System.getProperty("user.home"), ".RMoT"), "model");

	public synchronized static Object readList(String filename, Class<?> c) {
		try {
			FileReader file = new FileReader(new File(modelDir, filename));
			String json = "";
			char[] buff = new char[1024];
			while (true) {
				int r = file.read(buff);
				if (r < 0)
					break;
				json += String.copyValueOf(buff, 0, r);
			}
			file.close();

			return JSONUtils___TO_REMOVE.createListObjectFrom(json, c);
		} catch (IOException e) {
		}
		// Reached after an IOException such as a missing file, which is swallowed, so callers see
		// null.
		return null;
	}

	public synchronized static <T> void write(String filename, List<T> list) {
		// list.toArray gives an Object[], so each element is serialized through createFrom's
		// recursion.
		IJSONSerializable json = JSONUtils___TO_REMOVE.createFrom(list.toArray());
		try {
			FileWriter file = new FileWriter(new File(modelDir, filename));
			json.serialize(file);
			file.flush();
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* Methods using the JSONUtils facility */

	public synchronized static <T> Object readList2(String filename, Class<T> c) {
		try {
			FileReader file = new FileReader(new File(modelDir, filename));
			String json = "";
			char[] buff = new char[1024];
			while (true) {
				int r = file.read(buff);
				if (r < 0)
					break;
				json += String.copyValueOf(buff, 0, r);
			}
			file.close();

			return JSONUtils.fromJson(json, c);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONUtils.JSONException x) {
			x.printStackTrace();
		}
		return null;
	}

	public synchronized static <T> void write2(String filename, T[] list) {
		try {
			FileWriter file = new FileWriter(new File(modelDir, filename));
			file.write(JSONUtils.toJson(list));
			file.flush();
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONUtils.JSONException e) {
			e.printStackTrace();
		}
	}

}
