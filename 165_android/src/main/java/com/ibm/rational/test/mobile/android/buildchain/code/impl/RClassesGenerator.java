package com.ibm.rational.test.mobile.android.buildchain.code.impl;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * Utility to generate the byte code of the RClasses class and of rebuilt R classes
 * 
 * 
 */
public class RClassesGenerator implements Opcodes {

	/**
	 * Internal name with slashes. The PUTSTATIC in generateRClassesByteCode repeats this literal,
	 * so both must change together.
	 */
	static final String GENERATED_R_CLASSES = "com/ibm/rational/test/mobile/android/runtime/generated/RClasses";

	/**
	 * Internal names with slashes, in registration order. Duplicates are kept and emitted twice.
	 */
	private List<String> rClasses = new ArrayList<String>();
	
	public RClassesGenerator() {
	}

	/**
	 * Adds a R related class
	 * @param className the class name with its package prefix
	 */
	public void addRClass(String className) {
		rClasses.add(className);
	}


	/**
	 * Generates the byte code for the RClasses class that
	 * defines a rClasses field which defined each class we want to scan for R objects
	 * in the playback
	 */
	public byte[] generateRClassesByteCode() {
		// With flags 0, ASM computes neither frames nor max sizes, so every visitMaxs value below
		// must be exact.
		ClassWriter cw = new ClassWriter(0);
		
		// Create the class
		cw.visit(V1_6, ACC_PUBLIC | ACC_SUPER, GENERATED_R_CLASSES, null, "java/lang/Object", null);

		// Create the list of classes to inspect for R
		FieldVisitor fv;
		fv = cw.visitField(ACC_PUBLIC | ACC_STATIC | ACC_FINAL, "rClasses", "[Ljava/lang/String;", null, null);
		fv.visitEnd();
		
		// Add static constructor
		MethodVisitor mv = cw.visitMethod(ACC_STATIC, "<clinit>", "()V", null, null);
		mv.visitCode();
		
		generateIntegerConstant(mv, rClasses.size());
		mv.visitTypeInsn(ANEWARRAY, "java/lang/String"); // Creates the array of strings 
		
		int index = 0;
		for (String rClass : rClasses) {
			// The stack per element holds the array, its copy, the index and the value. AASTORE
			// consumes the last three and leaves the array for the next element.
			mv.visitInsn(DUP);  //  Duplicates the array ref
			generateIntegerConstant(mv, index ++);
			// Stored with dots for the runtime, e.g. com/example/R becomes com.example.R.
			mv.visitLdcInsn(rClass.replace('/', '.'));
			mv.visitInsn(AASTORE);
		}
		
		mv.visitFieldInsn(PUTSTATIC, "com/ibm/rational/test/mobile/android/runtime/generated/RClasses", "rClasses", "[Ljava/lang/String;");
		mv.visitInsn(RETURN);
		// Max stack 4 matches array, copy, index and string. The static initializer uses no
		// locals.
		mv.visitMaxs(4, 0);
		mv.visitEnd();

		// Add the default constructor
		mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		mv.visitCode();
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
		mv.visitInsn(RETURN);
		mv.visitMaxs(1, 1);
		mv.visitEnd();

		cw.visitEnd();
		
		return cw.toByteArray();
	}

	private void generateIntegerConstant(MethodVisitor mv, int value) {
		// ICONST_0 to ICONST_5 are consecutive opcodes, so 3 gives ICONST_3. A value of 6 or a
		// negative value uses BIPUSH for a signed byte, SIPUSH for a signed short, else LDC.
		if ((value >= 0) && (value <= 5)) {
			mv.visitInsn(ICONST_0 + value);
		} else if ((value >= Byte.MIN_VALUE) && (value <= Byte.MAX_VALUE)) {
			mv.visitIntInsn(BIPUSH, value);
		} else if ((value >= Short.MIN_VALUE) && (value <= Short.MAX_VALUE)) {
			mv.visitIntInsn(SIPUSH, value);
		} else {
			mv.visitLdcInsn(Integer.valueOf(value));
		}
	}

	/**
	 * Generates a R class with its inner classes
	 * @param name
	 * @param innerClasses
	 * @return the byte code of the class
	 */
	private byte[] generateRClassByteCode(String name, Collection<String> innerClasses) {
		ClassWriter cw = new ClassWriter(0);
		
		// Create the class
		cw.visit(V1_6, ACC_PUBLIC | ACC_SUPER | ACC_FINAL, name, null, "java/lang/Object", null);

		// Declare the inner classes
		for (String innerClassName : innerClasses) {
			// Declares each nested class in the InnerClasses attribute. The names must match those
			// built in generateRInnerClassByteCode, e.g. com/example/R$string.
			cw.visitInnerClass(name + '$' + innerClassName, name, innerClassName, ACC_PUBLIC | ACC_STATIC | ACC_FINAL);
		}

		// Add the default constructor
		MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		mv.visitCode();
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
		mv.visitInsn(RETURN);
		mv.visitMaxs(1, 1);
		mv.visitEnd();

		cw.visitEnd();
		
		return cw.toByteArray();
	}

	/**
	 * Generates an inner class of R
	 * @param innerName
	 * @param outerName
	 * @param entries
	 * @return the byte code of the inner class
	 */
	private byte[] generateRInnerClassByteCode(String innerName, String outerName, List<PublicEntry> entries) {
		ClassWriter cw = new ClassWriter(0);
		
		String name = outerName + '$' + innerName;
		// Create the class
		cw.visit(V1_6, ACC_PUBLIC | ACC_SUPER | ACC_FINAL, name, null, "java/lang/Object", null);

		// A nested class also lists itself in its own InnerClasses attribute, so it is seen as a
		// static member of outerName.
		cw.visitInnerClass(name, outerName, innerName, ACC_PUBLIC | ACC_STATIC | ACC_FINAL);

		// For each entry generates an integer public field
		FieldVisitor fv;
		for (PublicEntry entry : entries) {
			// A boxed int value becomes a ConstantValue attribute, so the fields are compile-time
			// constants. Field names cannot contain dots, so Theme.Light becomes Theme_Light.
			fv = cw.visitField(ACC_PUBLIC | ACC_STATIC | ACC_FINAL, entry.name.replace('.', '_'), "I", null, entry.id);
			fv.visitEnd();
		}

		// Add the default constructor
		MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		mv.visitCode();
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
		mv.visitInsn(RETURN);
		mv.visitMaxs(1, 1);
		mv.visitEnd();

		cw.visitEnd();
		
		return cw.toByteArray();
	}

	private Document getPublicDocument(File publicXmlFile) {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder;
		try {
			// public.xml needs no DTD: refuse them to avoid external entity resolution
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			documentBuilderFactory.setXIncludeAware(false);
			documentBuilderFactory.setExpandEntityReferences(false);
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			return documentBuilder.parse(publicXmlFile);
		} catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		}
		// Every failure is only logged, so callers must handle a null document.
		return null;
	}

	/**
	 * Represents an entry in public.xml
	 *
	 */
	private class PublicEntry {
		
		String name; // entry name
		int id; // entry identifier
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{ name=").append(name);
			sb.append(", id=0x").append(Integer.toHexString(id));
			sb.append(" }");
			return sb.toString();
		}
		
	}

	// Stores recreated R classes (Proguard case)
	private List<GeneratedClass> rebuiltRClasses;

	/**
	 * Used to rebuild R classes
	 */
	class GeneratedClass {
		String name;
		byte[] byteCode;
		
		@Override
		public String toString() {
			return "{ name="+name+", byteCode.length="+byteCode.length+" }";
		}
	}
	
	/**
	 * If the project files are shrinked by proguard, we have no R anymore.
	 * We can rebuild a R class by analyzing the public.xml content.
	 * @param publicXmlFile may be null
	 * @param packageName name of package of application under test
	 * @return the list of the generated classes or null if no rebuild is needed
	 */
	public List<GeneratedClass> rebuildRClassIfMissing(File publicXmlFile, String packageName) {
		// Runs at most once per generator: after the first attempt the list, even if empty, is
		// reused. With public.xml missing it stays null, and later calls log again.
		if (rebuiltRClasses == null) {
			// Any registered R class means the originals are present, so no rebuild happens and
			// the result stays null.
			if (rClasses.isEmpty()) {
				if (publicXmlFile != null) {
					AndroidBuildChain.log("Missing R class probably shrinked by proguard: rebuilding its content from public.xml...");
					// Created before parsing, so an unreadable file still yields an empty list
					// rather than null.
					rebuiltRClasses = new ArrayList<GeneratedClass>();
	
					Document publicDocument = getPublicDocument(publicXmlFile);
					if (publicDocument != null) {
						Map<String, List<PublicEntry>> types = extractPublicEntries(publicDocument);
						if (! types.isEmpty()) {
							GeneratedClass generatedRClass;
	
							generatedRClass = new GeneratedClass();
							// Package dots become slashes: com.example.app gives
							// com/example/app/R.
							generatedRClass.name = packageName.replace('.', '/')+"/R";
							generatedRClass.byteCode = generateRClassByteCode(generatedRClass.name, types.keySet());
							rebuiltRClasses.add(generatedRClass);	
							addRClass(generatedRClass.name);
							
							for (String type : types.keySet()) { // Generate an inner class for each public type
								GeneratedClass generatedRInnerClass = new GeneratedClass();
								generatedRInnerClass.name = generatedRClass.name+'$'+type;
								generatedRInnerClass.byteCode = generateRInnerClassByteCode(type, generatedRClass.name, types.get(type));
								rebuiltRClasses.add(generatedRInnerClass);							
							}						
						}
					}
				} else {
					AndroidBuildChain.log("Missing R class probably shrinked by proguard and missing public.xml: no translation can be seen during playback");
				}
			}
		}
		return rebuiltRClasses;
	}

	/**
	 * Extracts the public entries in a map which is indexed by entry type (id, drawable, etc)
	 * @param publicDocument
	 * @return the entries indexed by type
	 */
	private Map<String, List<PublicEntry>> extractPublicEntries(Document publicDocument) {
		Map<String, List<PublicEntry>> types = new Hashtable<String, List<PublicEntry>>();
		try {
			XPath xPath = XPathFactory.newInstance().newXPath();
			XPathExpression expr = xPath.compile("/resources/public");
			NodeList nodeList = (NodeList )expr.evaluate(publicDocument, XPathConstants.NODESET);
			
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element)nodeList.item(i);
				String type = element.getAttribute("type");
				// The type key is created before the entry is validated, so a type whose entries
				// are all ignored still yields an empty inner class.
				List<PublicEntry> entries = types.get(type);
				if (entries == null) {
					entries = new ArrayList<PublicEntry>();
					types.put(type, entries);
				}
				PublicEntry entry = new PublicEntry();
				entry.name = element.getAttribute("name");
				String idAttribute = element.getAttribute("id");
				if ((entry.name != null) && (entry.name.length() > 0) && (idAttribute != null) && idAttribute.startsWith("0x")) {
					// The hex digits after 0x are parsed, e.g. 0x7f010000 gives 2130771968.
					entry.id = Integer.parseInt(idAttribute.substring(2), 16);
					entries.add(entry);
				} else {
					AndroidBuildChain.log("Ignored entry in public.xml, name="+entry.name);
				}
			}	
			return types;
		} catch (XPathExpressionException e) {
			// compile and evaluate both run before the loop, so the returned map is still empty
			// here.
			AndroidBuildChain.log(e);
		}
		return types;
	}

}
