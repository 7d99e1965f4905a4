/*
 * Wraps a model test component as a file reference: the component's type marks it, its id holds
 * the category, and its description packs four comma-separated fields (path, configuration, build
 * flag, instrumented flag). Every accessor deserializes the description and reads or replaces one
 * field by index, and each setter serializes the list back, so no field value is cached in this
 * object. The constructor taking a component keeps it only when its type matches TYPE, and isValid
 * reports whether that happened.
 */
package com.ibm.rational.testrealtime.test.models;

import com.ibm.rational.testrt.util.QAStrUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;

public class FileReference {

	/**
	 * Null when the wrapped component had another type; every accessor dereferences it, so check
	 * isValid first.
	 */
	private ITestComponent testComponent;
	

	public static final String TYPE="com.ibm.rational.testrealtime.fileReference";
	
	/**
	 * Commas inside an element become "&comma;", and every element gets a trailing comma. For
	 * example, {"a,b", "x"} becomes "a&comma;b,x,".
	 */
	private String serializeStringList(String[] list) {
		String ret = "";
		
		for (int i=0; i < list.length; i++) {
			ret += list[i].replaceAll(",", "&comma;");
			ret += ",";
		}
		return ret;
	}
	
	/**
	 * Splits on commas and turns "&comma;" back into commas. The accessors index the result as the
	 * four fields.
	 */
	private String[] deserializeStringList(String val) {
		String[] list = QAStrUtil.split(val, ",");
		for (int i=0; i < list.length; i++) {
			list[i] = list[i].replaceAll("&comma;", ",");
		}
		return list;
	}
	
	/**
	 * Creates a fresh component whose description holds an empty path, an empty configuration and
	 * both flags true, serialized as ",,true,true,".
	 */
	public FileReference(String category) {
		testComponent = HyadesFactory.INSTANCE.createTestComponent();
		testComponent.setType(FileReference.TYPE);
		testComponent.setId(category);
		// Description fields: path, configuration, build flag, instrumented flag
		String[] values = new String[4];
		values[0] = "";
		values[1] = "";
		values[2] = Boolean.toString(true);
		values[3] = Boolean.toString(true);
		testComponent.setDescription(serializeStringList(values));
	}
	
	/**
	 * A component of another type leaves the wrapper invalid rather than throwing.
	 */
	public FileReference(ITestComponent ts) {
		testComponent = null;
		if (ts.getType().equals(FileReference.TYPE)) {
			testComponent = ts;
		}
	}
	
	public ITestComponent getTestComponent() { 
		return testComponent;
	}
	
	/**
	 * Index 0 is the path; replacing it and reserializing keeps the other three fields, and commas
	 * in the path are escaped by serializeStringList.
	 */
	public void setPath(String path) {
		String[] values = deserializeStringList(testComponent.getDescription());
		values[0] = path;
		testComponent.setDescription(serializeStringList(values));
	}
	
	public String getPath() {
		String[] values = deserializeStringList(testComponent.getDescription());
		return values[0];
	}
	
	public void setConfiguration(String config) {
		String[] values = deserializeStringList(testComponent.getDescription());
		values[1] = config;
		testComponent.setDescription(serializeStringList(values));
	}
	
	public String getConfiguration() {
		String[] values = deserializeStringList(testComponent.getDescription());
		return values[1];
	}
	
	/**
	 * Resolves the stored path against the workspace root, so the path is read as
	 * workspace-relative; the returned handle does not require the file to exist.
	 */
	public IFile getFile() {
		String[] values = deserializeStringList(testComponent.getDescription());
		IFile file =  ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(values[0]));
		return file;
	}
	
	public IPath getIPath() {
		String[] values = deserializeStringList(testComponent.getDescription());
		return new Path(values[0]);
	}
	
	public String getCategory() {
		return testComponent.getId();
	}
	
	public boolean isValid() {
		if (testComponent != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Boolean.valueOf gives false for any stored text other than "true" (ignoring case), so a
	 * garbled flag reads as false.
	 */
	public boolean isInstrumented() {
		String[] values = deserializeStringList(testComponent.getDescription());
		return Boolean.valueOf(values[3]).booleanValue();
	}
	
	public void setInstrumented(boolean val) {
		String[] values = deserializeStringList(testComponent.getDescription());
		values[3] = Boolean.toString(val);
		testComponent.setDescription(serializeStringList(values));
	}
	
	/**
	 * Index 2 holds the build flag, which starts as true for a newly created reference.
	 */
	public boolean isBuild() {
		String[] values = deserializeStringList(testComponent.getDescription());
		return Boolean.valueOf(values[2]).booleanValue();
	}
	
	public void setBuild(boolean val) {
		String[] values = deserializeStringList(testComponent.getDescription());
		values[2] = Boolean.toString(val);
		testComponent.setDescription(serializeStringList(values));
	}
	
}
