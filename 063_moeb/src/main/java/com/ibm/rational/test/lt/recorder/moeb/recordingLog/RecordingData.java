/*
 * Keeps the artifacts of one recording session in a private temporary folder and links them back
 * together. Image and serialized view-hierarchy streams are copied into files there, then looked
 * up later by name or by hierarchy uid. Records passed to addRecord are indexed by key, and any
 * BaseAction among them also goes into actionList. resolveReferences then swaps each ViewAction's
 * clone references for views found in the stored hierarchies, so hierarchies must be added first.
 * releaseGlobalData deletes the temporary files.
 */
package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.recorder.moeb.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.BaseAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class RecordingData {
	
	private File tmpFolder;
	
	public RecordingData(String recordingName) {
		// The folder path includes the current time in milliseconds, so two sessions with the same
		// recording name normally get separate folders.
		tmpFolder = MobileWebBehaviorPlugin.getDefault().getMetadataFile("recordingLogs/tmp/"+System.currentTimeMillis()+"/"+recordingName, true);
		tmpFolder.mkdir();
	}


	/**
	 * Reads 16 KB chunks until read returns 0 or -1. Both streams are closed in every case, so
	 * callers hand over both. I/O errors are logged, not thrown, so the caller cannot tell a
	 * partial copy from a full one.
	 */
	private static void copy(InputStream is, OutputStream os) {
		byte[] data = new byte[1024*16];
		try {
			int len;
			while((len = is.read(data)) > 0){
				os.write(data, 0, len);
			}
		} catch (IOException e) {
			Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
			}
			try {
				os.close();
			} catch (IOException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
			}
		}

	}
	
	/**
	 * One image held as a file named after name inside tmpFolder.
	 */
	public class Images {
		public String name;
		
		/**
		 * The stream is always consumed or closed here: copy closes it on success, and the catch
		 * closes it when the output file cannot be opened.
		 */
		public Images(String name, InputStream is) {
			this.name = name;
			File tmpFile = getTmpFile();
			if(!tmpFile.getParentFile().exists()) {
				tmpFile.getParentFile().mkdirs();
			}
			try {
				copy(is, new FileOutputStream(tmpFile));
			} catch (FileNotFoundException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
				try {
					is.close();
				} catch (IOException e1) {
					Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e1);
				}
			}
		}
		
		/**
		 * Decodes the stored file with SWT on each call and returns null if the file is missing.
		 */
		public ImageData getImageData() {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(getTmpFile());
				ImageData imageData = new ImageData(fis);
				return imageData;
			} catch(FileNotFoundException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
			return null;
		}
		
		public File getTmpFile() {
			return new File(tmpFolder, name);
		}
	}
	
	
	
	
	/**
	 * One serialized view hierarchy held as a file inside tmpFolder.
	 */
	public class Hierarchy {
		public String name;
		
		public Hierarchy(String name, InputStream is) {
			this.name = name;
			File tmpFile = getTmpFile();
			if(!tmpFile.getParentFile().exists()) {
				tmpFile.getParentFile().mkdirs();
			}
			try {
				copy(is, new FileOutputStream(tmpFile));
			} catch (FileNotFoundException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
				try {
					is.close();
				} catch (IOException e1) {
					Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e1);
				}
			}
		}
		
		/**
		 * Deserializes through the RecordingManager.RECORDING_CLASSES filter and returns the first
		 * RootClone in the file, skipping other objects. A null object or end of stream gives
		 * null, and any other failure is logged and gives null. Each call reads the file again and
		 * returns a new object graph.
		 */
		public RootClone getHierarchyData() {
			ObjectInputStream is = null;
			try {
				is = new ObjectInputStream(new FileInputStream(getTmpFile()));
				is.setObjectInputFilter(RecordingManager.RECORDING_CLASSES);
				do {
					Object obj = is.readObject();
					if(obj instanceof RootClone) {
						RootClone cont = (RootClone) obj;
						return cont;
					} else {
						System.out.println("Alex : to be checked : should be a hierarchy");
					}
					if(obj == null) {
						break;
					}
				} while(true);
			}catch(EOFException e) {
				// end of stream reached without a hierarchy
			}catch(FileNotFoundException e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
			} catch (Exception e) {
				Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
			return null;
		}
		
		private File getTmpFile() {
			return new File(tmpFolder, name);
		}
		
	}
	
	
	
	
	/**
	 * Pairs a record key built by addRecord with the recorded object.
	 */
	public class Index {
		public String event;
		public Object obj;
		public Index(String event, Object obj) {
			this.event = event;
			this.obj = obj;
		}
	}
	
	/**
	 * Ordered by first insertion of each key, and null until the first addRecord.
	 */
	public List<Index> indexes = null;
	/**
	 * Filled by addObj.
	 */
	private Map<Integer, String> map = null;
	
	/**
	 * Keyed by the full name passed to addImg, while the file itself is named by the short name.
	 */
	public Map<String, Images> imgsMap = new HashMap<String, Images>();
	/**
	 * Keyed by the hierarchyUid read from each stored hierarchy, and null until the first valid
	 * one is added.
	 */
	private Map<Integer, Hierarchy> hierarchyMap;
	
	/**
	 * The file is named "hierarchy_" plus name and is parsed once only to learn its uid. If the
	 * file holds no RootClone, or the root has no hierarchy, the file is deleted and nothing is
	 * stored.
	 */
	public void addHierarchy(String fullName, String name, InputStream is) {
		
		Hierarchy hierarchy = new Hierarchy("hierarchy_"+name, is);
		RootClone objectHierarchy = hierarchy.getHierarchyData();
		if(objectHierarchy == null || objectHierarchy.hierarchy == null) {
			hierarchy.getTmpFile().delete();
			return;
		}
		int hierarchyId = objectHierarchy.hierarchy.hierarchyUid;
		if(hierarchyMap == null) {
			hierarchyMap = new HashMap<Integer, Hierarchy>();
		}
		// A uid of 0 is still stored, but getHierarchy only looks up positive ids, so such an
		// entry is never read back.
		if(hierarchyId == 0 || hierarchyMap.get(hierarchyId) != null) {
			System.out.println("to be checked : hierarchy index at 0 or existing hierarchy");
		}
		// A later hierarchy with the same uid replaces the earlier one. The old file is deleted
		// only when its name differs, because a matching name means the new copy already overwrote
		// it.
		Hierarchy previous = hierarchyMap.put(hierarchyId, hierarchy);
		if(previous != null && !previous.name.equals(hierarchy.name)) {
			previous.getTmpFile().delete();
		}
	}
	
	/**
	 * A repeated fullName replaces the map entry without deleting the earlier file.
	 */
	public void addImg(String fullName, String name, InputStream is) {
		Images imgs = new Images(name, is);
		imgsMap.put(fullName, imgs);
	}
	
	/**
	 * Tries the exact code first, then the "_left", "_right" and "_down" variants. For example,
	 * "shot.png" missing but "shot_left.png" present sets option to SWT.LEFT, and the image is
	 * rotated with SWT.RIGHT. An exact match returns the raw file bytes. A rotated match is
	 * decoded, rotated and re-encoded as JPEG. If nothing matches, the result is null.
	 */
	public byte[] getImg(String imageCode, String extension) {
	
		if(imageCode == null) {
			return null;
		}
		Images imgs = imgsMap.get(imageCode);
		byte[] ret = null;
		
		// the orientation is expressed with SWT direction constants
		int option = SWT.UP;
		if(imgs == null) {
			option = SWT.LEFT;
			imgs = getImageWithSuffix(imageCode, "_left");
		}
		
		if(imgs == null) {
			option = SWT.RIGHT;
			imgs = getImageWithSuffix(imageCode, "_right");
		}
		
		if(imgs == null) {
			option = SWT.DOWN;
			imgs = getImageWithSuffix(imageCode, "_down");
		}
		if(imgs != null) {
			// The unrotated image keeps its original encoding because the bytes are copied
			// unchanged.
			if(option == SWT.UP) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				try {
					copy(new FileInputStream(imgs.getTmpFile()), os);
					ret = os.toByteArray();
				} catch (FileNotFoundException e) {
					Log.log(Log.CRRTWM1201E_UNEXPECTED_EXCEPTION, e);
				}
			} else {
				ImageData data = imgs.getImageData();
				if(data == null) {
					return null;
				}
				ImageLoader saver = new ImageLoader();
		        saver.data = new ImageData[1];
		        int direction = getImageDirection(option);
		        saver.data[0] = ImageUtils.rotate(data, direction);
		        ByteArrayOutputStream os = new ByteArrayOutputStream();
		        saver.save(os, SWT.IMAGE_JPEG);
		        ret = os.toByteArray();
			}
		}
		return ret;
	}

	/**
	 * Inserts the suffix before the last dot, so "a.b.png" with "_down" becomes "a.b_down.png",
	 * and "a" becomes "a_down".
	 */
	private Images getImageWithSuffix(String imageCode, String suffix) {
		Images imgs;
		int point = imageCode.lastIndexOf('.');
		if(point >= 0) {
			imgs = imgsMap.get(imageCode.substring(0, point)+ suffix + imageCode.substring(point));
		} else {
			imgs = imgsMap.get(imageCode + suffix);
		}
		return imgs;
	}
	
	/**
	 * Swaps SWT.LEFT and SWT.RIGHT and returns any other value, such as SWT.DOWN, unchanged.
	 */
	private int getImageDirection(int src) {
		switch (src) {
		case SWT.LEFT:
			return SWT.RIGHT;
		case SWT.RIGHT:
			return SWT.LEFT;
		}
		return src;
	}

	/**
	 * The first map is kept as the same reference, and later maps are merged into it, overwriting
	 * equal keys. A non-map argument fails with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void addObj(Object obj) {
		if(map == null) {
			map = (Map<Integer, String>)obj;
		} else {
			map.putAll((Map<Integer, String>)obj);
		}
	}
	
	/**
	 * The key is fName followed by the decimal indice, e.g. "evt" and 12 give "evt12". An existing
	 * key gets the new object in place and keeps its position. A BaseAction is appended to
	 * actionList even when the key already existed.
	 */
	public void addRecord(String fName, int indice, Object obj) {
		String objName = fName+String.valueOf(indice);
		if(indexes == null) {
			indexes = new ArrayList<Index>();
		}
		boolean found = false;
		for(int i=0;i<indexes.size(); i++) {
			if(indexes.get(i).event.equals(objName)) {
				indexes.get(i).obj = obj;
				found = true;
				break;
			}
		}
		if(!found) {
			indexes.add(new Index(objName, obj));
		}
		
		if(obj != null && obj instanceof BaseAction) {
			if(actionList == null) {
				actionList = new ArrayList<BaseAction>();
			}
			actionList.add((BaseAction) obj);
		}
	}
	
	/**
	 * Depth-first search that checks a view before its children and returns the first view whose
	 * viewUid matches, or null.
	 */
	private ViewClone findClone(ViewClone currentView, int searchedUID) {
		if(currentView.viewUid == searchedUID) {
			return currentView;
		}
		if(currentView instanceof ViewGroupClone) {
			ViewGroupClone group = (ViewGroupClone) currentView;
			if(group.children != null) {
				for(ViewClone current : group.children) {
					ViewClone res = findClone(current, searchedUID);
					if(res != null) {
						return res;
					}
				}
			}
		}
		return null;
	}
	
	public RootClone resolveHierarchyReference(BaseAction baseAction) {
		if(baseAction == null) return null;
		return getHierarchy(baseAction.hierarchyIndex);
	}
	
	
	public List<BaseAction> actionList;
	
	/**
	 * Returns null when no hierarchy was stored or uid is not positive, and otherwise deserializes
	 * the file again on each call.
	 */
	public RootClone getHierarchy(int uid) {
		if(hierarchyMap != null && uid > 0) {
			Hierarchy h = hierarchyMap.get(uid);
			if(h == null) return null;
			return h.getHierarchyData();
		}
		return null;
	}
	
	/**
	 * Each lookup rereads a hierarchy file, so the target view and each parameter view come from
	 * separately deserialized copies. When the hierarchy is found but the uid is not, the object
	 * or parameter value becomes null.
	 */
	public void resolveReferences() {
		if(hierarchyMap == null) return;
		if(actionList != null) {
			for(BaseAction action: actionList) {
				if(action != null && action instanceof ViewAction) {
					ViewAction viewAction = (ViewAction)action;
					
					RootClone targetcontainer = getHierarchy(viewAction.reference.hierarchyUID);
					if(targetcontainer != null) {
						CloneBase hierarchy = targetcontainer.hierarchy;
						if(hierarchy != null && hierarchy instanceof ViewClone) {
							viewAction.object = findClone((ViewClone) hierarchy, viewAction.reference.viewUID);
						}
					}
					if(viewAction.parameters != null) {
						for(String key: viewAction.parameters.keySet()) {
							ActionParameter param = viewAction.parameters.get(key);
							if(param != null && param.value != null && param.value instanceof CloneReference) {
								CloneReference ref = (CloneReference) param.value;
								RootClone paramrefcontainer = getHierarchy(ref.hierarchyUID);
								if(paramrefcontainer != null) {
									CloneBase hierarchy = paramrefcontainer.hierarchy;									
									if(hierarchy != null && hierarchy instanceof ViewClone) {
										param.value = findClone((ViewClone) hierarchy, ref.viewUID);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Clearing before dropping the reference also empties the list for any code still holding the
	 * public list.
	 */
	public void releaseActionsAndIndex() {
		if(actionList != null) {
			actionList.clear();
			actionList = null;
		}
		if(indexes != null) {
			indexes.clear();
			indexes = null;
		}
	}
	/**
	 * Deletes every hierarchy and image file, then asks the plugin to remove their parent folders
	 * if empty. The sets make sure each folder is handled only once.
	 */
	public void releaseGlobalData() {
		if(map != null) {
			map.clear();
			map = null;
		}
		if(hierarchyMap != null) {
			Set<File> parentTmpFolders = new HashSet<File>();
			for(Hierarchy h: hierarchyMap.values()) {
				File tmpFile = h.getTmpFile();
				if(!tmpFile.delete()) {
					System.out.println("Info: Cannot delete "+tmpFile);
				}
				parentTmpFolders.add(tmpFile.getParentFile());
			}
			for(File parentTmpFolder: parentTmpFolders) {
				MobileWebBehaviorPlugin.getDefault().deleteEmptyTempFolder(parentTmpFolder);
			}
			hierarchyMap.clear();
			hierarchyMap = null;
		}
		Set<File> parentTmpFolders = new HashSet<File>();
		for(Images img: imgsMap.values()) {
			File tmpFile = img.getTmpFile();
			if(!tmpFile.delete()) {
				System.out.println("Info: Cannot delete "+tmpFile);
			}
			parentTmpFolders.add(tmpFile.getParentFile());
		}
		for(File parentTmpFolder: parentTmpFolders) {
			MobileWebBehaviorPlugin.getDefault().deleteEmptyTempFolder(parentTmpFolder);
		}
	}
}
