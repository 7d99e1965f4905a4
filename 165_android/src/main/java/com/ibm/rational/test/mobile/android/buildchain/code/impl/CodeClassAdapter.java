package com.ibm.rational.test.mobile.android.buildchain.code.impl;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkManifest;
import com.ibm.rational.test.mobile.android.buildchain.code.ICodeClassAdapter;
import com.ibm.rational.test.mobile.android.buildchain.code.RuntimeClassesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassVisitor;

/**
 * 
 * A class adapter which will :
 * - wrap visited classes into a CodeClassVisitor
 * - generate the RClasses class of com.ibm.rational
 * 
 * 
 */
public class CodeClassAdapter implements ICodeClassAdapter {

	/**
	 * Null until setTypeHierarchy is called. getClassVisitor passes it on as is, and getWebUIFlag
	 * treats null as false.
	 */
	private CodeClassTypeHierarchy typeHierarchy;
	private ApkManifest manifest;
	private RClassesGenerator rClassesGenerator;
	private File publicXmlFile;
	
	
	/**
	 * @param manifestData the manifest data of the application
	 * @param publicXmlFile the public.xml file, may be null
	 */
	public CodeClassAdapter(ApkManifest manifestData, File publicXmlFile) {
		manifest = manifestData;
		this.publicXmlFile = publicXmlFile;
		rClassesGenerator = new RClassesGenerator();
	}
	
	@Override
	public boolean needsTypeHierarchy() {
		return true;
	}

	@Override
	public void setTypeHierarchy(CodeClassTypeHierarchy typeHierarchy) {
		this.typeHierarchy = typeHierarchy;
	}

	/**
	 * Registers an R class for the RClasses list. It must be called before addGeneratedClasses,
	 * because any registration prevents the public.xml rebuild.
	 */
	public void addRClass(String className) {
		rClassesGenerator.addRClass(className);
	}

	@Override
	public ClassVisitor getClassVisitor(String className, ClassVisitor cw) {
		return new CodeClassVisitor(cw, typeHierarchy, manifest, this);
	}

	@Override
	public void addGeneratedClasses(ZipOutputStream zos) {
		/* If the library project in the project has been minimized by Proguard, we might have no R class
		 * rebuild it with the public.xml file if available, at least we'll get translations in reports
		 */
		List<RClassesGenerator.GeneratedClass> rebuiltRClasses = 
						rClassesGenerator.rebuildRClassIfMissing(publicXmlFile, manifest.getPackage());
		// The rebuild must run before RClasses is generated: it registers the rebuilt R through
		// addRClass, so only then does the RClasses list include it. The result is null when R
		// classes were registered or public.xml is absent.
		if (rebuiltRClasses != null) {
			for (RClassesGenerator.GeneratedClass generatedClass : rebuiltRClasses) {
				RuntimeClassesUtils.addGeneratedClass(generatedClass.byteCode, 
									generatedClass.name + ".class", zos);
			}
		}
		
		// Generate R classes
		RuntimeClassesUtils.addGeneratedClass(rClassesGenerator.generateRClassesByteCode(), 
				RClassesGenerator.GENERATED_R_CLASSES + ".class", zos);
	}

	/**
	 * Adds the required generated classes to a file
	 * @param srcJar the jar file to write into
	 */
	public void addGeneratedClasses(File srcJar) {
		try {
			// mkdirs creates the whole missing parent chain so that the FileOutputStream can open
			// the jar.
			if (!srcJar.getParentFile().exists()) {
				srcJar.getParentFile().mkdirs();
			}
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(srcJar));
			addGeneratedClasses(zos);
			zos.close();
		} catch (FileNotFoundException e) {
			// Failures are only logged. The caller gets no signal, and the jar may be missing or
			// incomplete.
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		}
	}
	
	/**
	 * @return the runtime version to inject
	 */
	@Override
	public String getRuntimeVersion() {
		return RuntimeClassesUtils.getRuntimeVersion();
	}

	/**
	 * @return true if the type hierarchy has the WebUI flag set
	 */
	public boolean getWebUIFlag() {
		return (typeHierarchy == null) ? false : typeHierarchy.getWebUIFlag();
	}

}
