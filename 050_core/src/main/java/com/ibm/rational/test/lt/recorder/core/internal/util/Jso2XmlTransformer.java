/*
 * Converts a Java Object Serialization stream into a W3C DOM document, turning each stream item
 * into an element in the namespace from JsoXmlContants. Reading is recursive descent: parse checks
 * the magic and version, then reads top-level contents until EOF, and each read method consumes
 * the payload for one type code and returns an element, recursing into descriptors, field values
 * and annotations. A shared handle list mirrors the stream's back-reference table: items that
 * receive a wire handle are appended in read order, and references look them up by their offset
 * from baseWireHandle. TC_RESET and TC_EXCEPTION clear that list and travel up as checked
 * exceptions, which readContents turns into marker elements.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import static java.io.ObjectStreamConstants.*;
import static com.ibm.rational.test.lt.recorder.core.internal.util.JsoXmlContants.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Jso2XmlTransformer {

	/**
	 * Thrown by readMagic when the first two bytes differ from STREAM_MAGIC. It is public and a
	 * subclass of IOException, so callers of parse can catch it apart from other read failures.
	 */
	public static class JSOBadMagicException extends IOException {

		private static final long serialVersionUID = 1548449488015777869L;

	}

	/**
	 * Base of the internal control-flow signals. It is a checked Exception but not an IOException,
	 * so it passes through the read methods that declare it until readContents records it or
	 * parseObject wraps it.
	 */
	private static abstract class BrokenStreamException extends Exception {

		private static final long serialVersionUID = 2732208315726406441L;

	}

	/**
	 * Signals that a TC_RESET code was consumed and the handle list was already cleared.
	 */
	private static class ResetFoundException extends BrokenStreamException {

		private static final long serialVersionUID = 8726128354782152668L;

		private ResetFoundException() {
		}

	}

	/**
	 * Carries the element read after TC_EXCEPTION up to readContents, which wraps it in an
	 * exception element.
	 */
	private static class ExceptionFoundException extends BrokenStreamException {

		private static final long serialVersionUID = -905897919931433891L;

		private final Element exceptionObject;

		public ExceptionFoundException(Element exceptionObject) {
			this.exceptionObject = exceptionObject;
		}

		public final Element getExceptionObject() {
			return exceptionObject;
		}

	}

	/**
	 * EOF makes end of input a normal stop between items. END_BLOCK makes TC_ENDBLOCKDATA the
	 * stop, and reaching end of input there raises EOFException.
	 */
	private enum EndMarker {
		EOF, END_BLOCK
	};

	private final DataInputStream dataInput;
	private Document document;
	/**
	 * Index i holds the element for wire handle baseWireHandle + i, so addHandle calls must happen
	 * in the same order in which the writer assigned handles.
	 */
	private List<Element> handles = new ArrayList<Element>();

	/**
	 * Builds an empty DOM document that parse or parseObject fills. Call only one of them, once
	 * per instance: each appends a root stream element, and a DOM document holds only one root
	 * element.
	 */
	public Jso2XmlTransformer(InputStream inputStream) throws ParserConfigurationException {
		this.dataInput = new DataInputStream(inputStream);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		this.document = builder.newDocument();
	}

	private Element newElement(String name) {
		return this.document.createElementNS(XML_JSO_NAMESPACE_URI, name);
	}

	private Element newElement(String name, String textValue) {
		Element ret = newElement(name);
		ret.appendChild(this.document.createTextNode(textValue));
		return ret;
	}

	private Attr newAttribute(String name, String value) {
		Attr ret = this.document.createAttributeNS(XML_JSO_NAMESPACE_URI, name);
		ret.setNodeValue(value);
		return ret;
	}

	/**
	 * Reads the header, then items until a clean EOF. An EOFException in the middle of an item is
	 * caught and the stream is marked incomplete, so the items already appended stay in the
	 * returned tree.
	 */
	public Document parse() throws IOException {
		this.readMagic();
		this.readVersion();
		
		Element stream = newElement(ELT_STREAM);
		try {
			this.readContents(stream, EndMarker.EOF);
		} catch (EOFException e) {
			stream.setAttributeNode(newAttribute(ATT_INCOMPLETE, "true"));
		}
		this.document.appendChild(stream);
		
		return this.document;
	}
	
	/**
	 * Reads no header and exactly one item through readObject. A reset or exception marker becomes
	 * an IOException with that marker as cause, and EOF propagates unchanged.
	 */
	public Document parseObject() throws IOException {
		Element stream = newElement(ELT_STREAM);
		try {
			stream.appendChild(this.readObject());
		} catch (BrokenStreamException e) {
			throw new IOException(e);
		}
		this.document.appendChild(stream);
		return this.document;
	}

	/**
	 * Appends items until readContent returns null at the chosen end marker. Exception and reset
	 * markers are written in place and the loop goes on, so the output keeps their position among
	 * the other items.
	 */
	private void readContents(Element parent, EndMarker endMarker) throws IOException {
		for (;;) {
			try {
				Element content = readContent(endMarker);
				if (content == null) {
					break;
				}
				parent.appendChild(content);
			} catch (ExceptionFoundException e) {
				parent.appendChild(writeException(e.getExceptionObject()));
			} catch (ResetFoundException e) {
				parent.appendChild(writeReset());
			} catch (BrokenStreamException e) {
				// skip
			}
		}
	}

	private Element writeException(Element exceptionObject) {
		Element ret = newElement(ELT_EXCEPTION);
		ret.appendChild(exceptionObject);
		return ret;
	}

	private Element writeReset() {
		return newElement(ELT_RESET);
	}

	/**
	 * Loops because a class descriptor at this level is registered as a handle but emits no
	 * element. For example, TC_CLASSDESC followed by TC_OBJECT yields only the object element,
	 * which can refer back to the descriptor by handle.
	 */
	private Element readContent(EndMarker endMarker) throws IOException, BrokenStreamException {
		for (;;) {
			byte kind;
			try {
				kind = this.dataInput.readByte();
			} catch (EOFException e) {
				// Only EOF on the kind byte is a clean end. EOF inside an item is raised from the
				// nested read.
				if (endMarker == EndMarker.EOF) {
					return null;
				}
				throw e;
			}
			switch (kind) {
			case TC_OBJECT:
				return this.readRegularObject();
			case TC_CLASS:
				return this.readClass();
			case TC_ARRAY:
				return this.readArray();
			case TC_STRING:
				return this.readString();
			case TC_LONGSTRING:
				return this.readLongString();
			case TC_ENUM:
				return this.readEnum();
			case TC_CLASSDESC:
				this.readRegularClassDesc();
				break;
			case TC_PROXYCLASSDESC:
				this.readProxyClassDesc();
				break;
			case TC_REFERENCE:
				return this.readReference();
			case TC_NULL:
				return this.readNullReference();
			case TC_EXCEPTION:
				this.readException();
				break;
			case TC_BLOCKDATA:
				return this.readShortBlockData();
			case TC_BLOCKDATALONG:
				return this.readLongBlockData();
			case TC_ENDBLOCKDATA:
				// TC_ENDBLOCKDATA closes an annotation. At top level it has no opening and is
				// rejected.
				if (endMarker == EndMarker.END_BLOCK) {
					return null;
				}
				throw new StreamCorruptedException("Unexpected block data end");
			case TC_RESET:
				// The list is cleared before the throw, so later references count from
				// baseWireHandle again.
				this.reset();
				throw new ResetFoundException();
			default:
				throw new StreamCorruptedException("Invalid content kind code: " + kind);
			}
		}
	}

	/**
	 * Same dispatch as readContent but with no end marker: EOF always propagates and
	 * TC_ENDBLOCKDATA falls to the invalid-code branch. Field values, array elements, field type
	 * names and enum constant names are read through it.
	 */
	private Element readObject() throws IOException, BrokenStreamException {
		for (;;) {
			byte kind = this.dataInput.readByte();
			switch (kind) {
			case TC_OBJECT:
				return this.readRegularObject();
			case TC_CLASS:
				return this.readClass();
			case TC_ARRAY:
				return this.readArray();
			case TC_STRING:
				return this.readString();
			case TC_LONGSTRING:
				return this.readLongString();
			case TC_ENUM:
				return this.readEnum();
			case TC_CLASSDESC:
				this.readRegularClassDesc();
				break;
			case TC_PROXYCLASSDESC:
				this.readProxyClassDesc();
				break;
			case TC_REFERENCE:
				return this.readReference();
			case TC_NULL:
				return this.readNullReference();
			case TC_EXCEPTION:
				this.readException();
				break;
			case TC_RESET:
				this.reset();
				throw new ResetFoundException();
			case TC_BLOCKDATA:
				return this.readShortBlockData();
			case TC_BLOCKDATALONG:
				return this.readLongBlockData();
			default:
				throw new StreamCorruptedException("Invalid content kind code: " + kind);
			}
		}
	}

	private void addHandle(Element element) {
		this.handles.add(element);
	}

	/**
	 * Converts a wire handle to a list index, e.g. baseWireHandle + 2 selects the third registered
	 * element. It also stamps the handle number on the target so reference elements in the XML can
	 * be matched to it. A handle outside the list makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	private Element resolveHandle(int handle) {
		Element element = this.handles.get(handle - baseWireHandle);
		Attr handleAttr = newAttribute(ATT_HANDLE, Integer.toString(handle));
		element.setAttributeNode(handleAttr);
		return element;
	}

	/**
	 * Follows a reference element to the element it names and returns any other element unchanged.
	 * This is needed because descriptors may arrive as references.
	 */
	private Element resolveReference(Element element) {
		if (ELT_REFERENCE.equals(element.getNodeName())) {
			int handle = Integer.parseInt(element.getAttributeNS(XML_JSO_NAMESPACE_URI, ATT_HANDLE));
			return resolveHandle(handle);
		} else {
			return element;
		}
	}

	/**
	 * The class object's handle is added after its descriptor, because a new descriptor takes its
	 * own handle first.
	 */
	private Element readClass() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_CLASS);
		ret.appendChild(this.readClassDesc());
		this.addHandle(ret);
		return ret;
	}
	
	/**
	 * Only the four descriptor forms are accepted. TC_NULL yields a null element, which
	 * readSuperClass treats as the end of the superclass chain.
	 */
	private Element readClassDesc() throws IOException, BrokenStreamException {
		byte kind = this.dataInput.readByte();
		switch (kind) {
		case TC_CLASSDESC:
			return this.readRegularClassDesc();
		case TC_PROXYCLASSDESC:
			return this.readProxyClassDesc();
		case TC_REFERENCE:
			return this.readReference();
		case TC_NULL:
			return this.readNullReference();
		default:
			throw new StreamCorruptedException("Invalid content kind code: " + kind);
		}
	}

	private Element readSuperClass() throws IOException, BrokenStreamException {
		Element classDesc = this.readClassDesc();
		if (ELT_NULL.equals(classDesc.getNodeName())) {
			return null;
		}
		Element ret = newElement(ELT_SUPER_CLASS);
		ret.appendChild(classDesc);
		return ret;
	}

	/**
	 * Reads the name and serialVersionUID, then registers the handle before the flags, fields,
	 * annotation and superclass. Anything those nested parts register gets a later handle: for
	 * example, a descriptor at baseWireHandle gives its first new field type string baseWireHandle
	 * + 1.
	 */
	private Element readRegularClassDesc() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_CLASSDESC);
		ret.setAttributeNode(newAttribute(ATT_CLASS_NAME, this.dataInput.readUTF()));
		ret.setAttributeNode(newAttribute(ATT_SERIAL_VERSION_UID, Long.toString(this.dataInput.readLong())));
		this.addHandle(ret);
		ret.setAttributeNode(newAttribute(ATT_FLAGS, Byte.toString(this.dataInput.readByte())));
		readFields(ret);
		Element classAnnotation = readClassAnnotation();
		if (classAnnotation != null) {
			ret.appendChild(classAnnotation);
		}
		Element superClass = readSuperClass();
		if (superClass != null) {
			ret.appendChild(superClass);
		}
		return ret;
	}

	/**
	 * The handle is assigned before the interface count. Interface names are read as raw UTF
	 * strings, so they take no handles.
	 */
	private Element readProxyClassDesc() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_PROXY_CLASSDESC);
		this.addHandle(ret);
		int interfaceCount = this.dataInput.readInt();
		for (int i = 0; i < interfaceCount; i++) {
			ret.appendChild(newElement(ELT_INTERFACE, this.dataInput.readUTF()));
		}
		Element classAnnotation = readClassAnnotation();
		if (classAnnotation != null) {
			ret.appendChild(classAnnotation);
		}
		Element superClass = readSuperClass();
		if (superClass != null) {
			ret.appendChild(superClass);
		}
		return ret;
	}

	private void readFields(Element classDesc) throws IOException, BrokenStreamException {
		int fieldCount = this.dataInput.readShort();
		for (int i = 0; i < fieldCount; i++) {
			classDesc.appendChild(this.readFieldDesc());
		}
	}

	/**
	 * The typecode byte chooses the shape. '[' and 'L' carry a type name after the field name, and
	 * the primitive codes carry only the name.
	 */
	private Element readFieldDesc() throws IOException, BrokenStreamException {
		char typecode = (char) this.dataInput.readByte();
		switch (typecode) {
		case '[':
		case 'L':
			return this.readObjectFieldDesc(typecode);
		case 'B':
		case 'J':
		case 'C':
		case 'S':
		case 'Z':
		case 'I':
		case 'F':
		case 'D':
			return this.readPrimitiveFieldDesc(typecode);
		default:
			throw new StreamCorruptedException("Invalid field typecode " + (int) typecode);
		}
	}

	private Element readPrimitiveFieldDesc(char typecode) throws IOException {
		Element ret = newElement(ELT_PRIMITIVE_FIELD_DESC);
		ret.setAttributeNode(newAttribute(ATT_TYPECODE, Character.toString(typecode)));
		ret.setAttributeNode(newAttribute(ATT_NAME, this.dataInput.readUTF()));
		return ret;
	}

	/**
	 * The type is read through readObject, so it is either a new string, which takes a handle, or
	 * a reference to an earlier one.
	 */
	private Element readObjectFieldDesc(char typecode) throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_OBJECT_FIELD_DESC);
		ret.setAttributeNode(newAttribute(ATT_TYPECODE, Character.toString(typecode)));
		ret.setAttributeNode(newAttribute(ATT_NAME, this.dataInput.readUTF()));
		Element type = newElement(ELT_TYPE);
		type.appendChild(this.readObject());
		ret.appendChild(type);
		return ret;
	}

	/**
	 * Returns null when TC_ENDBLOCKDATA comes straight away, so an empty class annotation is left
	 * out of the descriptor.
	 */
	private Element readClassAnnotation() throws IOException {
		Element ret = newElement(ELT_ANNOTATION);
		this.readContents(ret, EndMarker.END_BLOCK);
		return ret.hasChildNodes() ? ret : null;
	}

	/**
	 * The handle is registered after the descriptor but before the length and elements, so
	 * elements that refer back to the array resolve. The element kind is the second character of
	 * the resolved descriptor's name: a name "[I" gives 'I' and reads ints, while
	 * "[Ljava.lang.String;" gives 'L' and reads objects.
	 */
	private Element readArray() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_ARRAY);
		Element desc = newElement(ELT_DESC);
		Element classDesc = this.readClassDesc();
		desc.appendChild(classDesc);
		ret.appendChild(desc);
		classDesc = resolveReference(classDesc);
		char typecode = classDesc.getAttributeNS(XML_JSO_NAMESPACE_URI, ATT_NAME).charAt(1);
		boolean isPrimitive = isPrimitiveTypecode(typecode);
		this.addHandle(ret);
		int size = this.dataInput.readInt();
		for (int i = 0; i < size; i++) {
			if (isPrimitive) {
				ret.appendChild(this.readPrimitiveValue(typecode));
			} else {
				ret.appendChild(this.readObject());
			}
		}
		return ret;
	}

	/**
	 * The handle is registered before the class data, so a field that refers to this same object
	 * resolves. Data is read once per class, from the topmost superclass down to the object's own
	 * class, matching the order of getClassHierarchy.
	 */
	private Element readRegularObject() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_REGULAR_OBJECT);
		Element desc = newElement(ELT_DESC);
		Element classDesc = this.readClassDesc();
		desc.appendChild(classDesc);
		ret.appendChild(desc);
		this.addHandle(ret);

		for (Element d : this.getClassHierarchy(classDesc)) {
			Element e = this.readClassData(d);
			if (e != null) {
				ret.appendChild(e);
			}
		}
		return ret;
	}

	/**
	 * Externalizable data is accepted only in block data mode. A descriptor with neither flag
	 * consumes no bytes and contributes no element.
	 */
	private Element readClassData(Element classDesc) throws IOException, BrokenStreamException {
		classDesc = resolveReference(classDesc);
		byte flags = getFlags(classDesc);

		if ((flags & SC_EXTERNALIZABLE) != 0) {
			if ((flags & SC_BLOCK_DATA) == 0) {
				throw new IOException("Unsupported stream feature: only externalizable data written in block data mode are accepted");
			} else {
				return readExternalizableClassData(classDesc);
			}
		} else if ((flags & SC_SERIALIZABLE) != 0) {
			return readSerializableClassData(classDesc, flags);
		}
		return null;
	}

	/**
	 * Field values are read in the order of the descriptor's field elements, which is the order
	 * they were read from the stream. Annotation and superclass children are skipped because they
	 * match neither field kind. A proxy descriptor yields an empty element and reads nothing.
	 */
	private Element readSerializableClassData(Element classDesc, int flags) throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_SERIALIZABLE_CLASS_DATA);
		if (ELT_CLASSDESC.equals(classDesc.getNodeName())) {
			NodeList classDescChildren = classDesc.getChildNodes();

			for (int i = 0; i < classDescChildren.getLength(); i++) {
				if (classDescChildren.item(i) instanceof Element) {
					Element child = (Element) classDescChildren.item(i);
					Element value = null;
					if (ELT_PRIMITIVE_FIELD_DESC.equals(child.getNodeName())) {
						char typecode = child.getAttributeNS(XML_JSO_NAMESPACE_URI, ATT_TYPECODE).charAt(0);
						value = readPrimitiveValue(typecode);						
					}
					else if (ELT_OBJECT_FIELD_DESC.equals(child.getNodeName())) {
						value = this.readObject();
					}
					
					if (value != null) {
						
						String fieldName = child.getAttributeNS(XML_JSO_NAMESPACE_URI, ATT_NAME);
						// Each value is tagged with its field name, since values are appended only
						// in stream order.
						value.setAttributeNode(newAttribute(ATT_FIELD, fieldName));
						ret.appendChild(value);
					}
				}
			}


			// SC_WRITE_METHOD means extra data follows the fields and runs up to TC_ENDBLOCKDATA.
			if ((flags & SC_WRITE_METHOD) != 0) {
				ret.appendChild(this.readObjectAnnotation());
			}
			return ret;
			
		}
		else
			return ret;
	}

	/**
	 * In block data mode, externalizable content is read like an annotation, up to
	 * TC_ENDBLOCKDATA.
	 */
	private Element readExternalizableClassData(Element proxyClassDesc) throws IOException {
		Element ret = newElement(ELT_EXTERNALIZABLE_CLASS_DATA);
		ret.appendChild(this.readObjectAnnotation());
		return ret;
	}

	/**
	 * Unlike readClassAnnotation, this always returns the element, even when it is empty.
	 */
	private Element readObjectAnnotation() throws IOException {
		Element ret = newElement(ELT_ANNOTATION);
		this.readContents(ret, EndMarker.END_BLOCK);
		return ret;
	}

	/**
	 * The short form's length is one unsigned byte, 0 to 255.
	 */
	private Element readShortBlockData() throws IOException {
		return this.readBlockData(this.dataInput.readUnsignedByte());
	}

	private Element readLongBlockData() throws IOException {
		return this.readBlockData(this.dataInput.readInt());
	}

	/**
	 * Reads at most 8192 bytes at a time, so a large declared size allocates only as bytes
	 * actually arrive. For a size of 20000, calls of up to 8192, 8192 and 3616 bytes are made, and
	 * read may return fewer. A size of 0 gives empty text. The bytes are decoded with the platform
	 * default charset.
	 */
	private Element readBlockData(int size) throws IOException {
		if (size < 0) {
			throw new StreamCorruptedException("Invalid block data length: " + size);
		}
		int chunkSize = Math.min(size, 8192);
		ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
		byte[] buffer = new byte[chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int read = this.dataInput.read(buffer, 0, Math.min(remaining, buffer.length));
			if (read < 0) {
				throw new EOFException();
			}
			data.write(buffer, 0, read);
			remaining -= read;
		}
		return newElement(ELT_BLOCK_DATA, new String(data.toByteArray()));
	}

	/**
	 * The handle is registered before the text. readUTF consumes a two-byte length followed by
	 * modified UTF-8.
	 */
	private Element readString() throws IOException {
		Element ret = newElement(ELT_STRING);
		this.addHandle(ret);
		ret.appendChild(this.document.createTextNode(this.dataInput.readUTF()));
		return ret;
	}

	/**
	 * readUTF's length prefix is 16 bits, so the 8-byte length is decoded in slices of at most
	 * 65535 bytes. An incomplete multi-byte character at a slice's end is carried in pending to
	 * the next slice. For 70000 bytes, if a 3-byte character starts at index 65534, the first
	 * slice decodes 65534 bytes and carries one byte forward, and the next reads 4465 more bytes
	 * after it.
	 */
	private Element readLongString() throws IOException {
		Element ret = newElement(ELT_STRING);
		this.addHandle(ret);
		long length = this.dataInput.readLong();
		StringBuilder sb = new StringBuilder();
		byte[] pending = new byte[0];
		while (length > 0) {
			int slice = (int) Math.min(length, Short.MAX_VALUE * 2 + 1 - pending.length);
			byte[] bytes = new byte[pending.length + slice];
			System.arraycopy(pending, 0, bytes, 0, pending.length);
			this.dataInput.readFully(bytes, pending.length, slice);
			length -= slice;
			// The split check applies only while bytes remain. The final slice is decoded whole.
			int end = sliceEnd(bytes, length > 0);
			pending = Arrays.copyOfRange(bytes, end, bytes.length);
			// Prefix each slice with a 2-byte length so that readUTF can decode it
			byte[] lengthBytes = new byte[] {
					(byte) (end >> 8),
					(byte) end,
			};
			InputStream lengthInput = new ByteArrayInputStream(lengthBytes);
			InputStream sequenceInput = new SequenceInputStream(lengthInput, new ByteArrayInputStream(bytes, 0, end));
			DataInputStream sliceData = new DataInputStream(sequenceInput);
			String part = sliceData.readUTF();
			assert(part.length() <= end);
			sb.append(part);
		}
		ret.appendChild(this.document.createTextNode(sb.toString()));
		return ret;
	}

	/**
	 * Backs over continuation bytes (10xxxxxx) to the lead byte, then gets the character's width
	 * from the lead: 110xxxxx gives 2, 1110xxxx gives 3, anything else 1. If the character runs
	 * past the end, the cut is moved before its lead. For a buffer of length n ending E2 82, start
	 * is n-2 and width 3, and n+1 > n, so n-2 is returned.
	 */
	private static int sliceEnd(byte[] bytes, boolean more) {
		int end = bytes.length;
		if (!more || end == 0) {
			return end;
		}
		int start = end - 1;
		while (start > 0 && (bytes[start] & 0xC0) == 0x80) {
			start--;
		}
		int b = bytes[start] & 0xFF;
		int width = (b & 0xE0) == 0xC0 ? 2 : (b & 0xF0) == 0xE0 ? 3 : 1;
		return start + width > end ? start : end;
	}


	/**
	 * The handle is registered after the descriptor and before the constant name, which is read as
	 * a string or a reference.
	 */
	private Element readEnum() throws IOException, BrokenStreamException {
		Element ret = newElement(ELT_ENUM);
		Element desc = newElement(ELT_DESC);
		desc.appendChild(this.readClassDesc());
		ret.appendChild(desc);
		this.addHandle(ret);
		Element constantName = newElement(ELT_CONSTANT_NAME);
		constantName.appendChild(this.readObject());
		ret.appendChild(constantName);
		return ret;
	}

	/**
	 * Resolving at once checks the handle and stamps the target. A separate reference element is
	 * returned because appending the shared element elsewhere would move it out of its first
	 * parent in the DOM.
	 */
	private Element readReference() throws IOException {
		Element ret = newElement(ELT_REFERENCE);
		int handle = this.dataInput.readInt();
		resolveHandle(handle);
		ret.setAttributeNode(newAttribute(ATT_HANDLE, Integer.toString(handle)));
		return ret;
	}

	private Element readNullReference() {
		return newElement(ELT_NULL);
	}

	/**
	 * Each primitive is read in DataInputStream's big-endian form, with 'C' taking two bytes.
	 */
	private Element readPrimitiveValue(char typecode) throws IOException {
		switch (typecode) {
		case 'B':
			return newElement(ELT_BYTE, Byte.toString(this.dataInput.readByte()));
		case 'C':
			return newElement(ELT_CHAR, Character.toString(this.dataInput.readChar()));
		case 'D':
			return newElement(ELT_DOUBLE, Double.toString(this.dataInput.readDouble()));
		case 'F':
			return newElement(ELT_FLOAT, Float.toString(this.dataInput.readFloat()));
		case 'I':
			return newElement(ELT_INTEGER, Integer.toString(this.dataInput.readInt()));
		case 'J':
			return newElement(ELT_LONG, Long.toString(this.dataInput.readLong()));
		case 'S':
			return newElement(ELT_SHORT, Short.toString(this.dataInput.readShort()));
		case 'Z':
			return newElement(ELT_BOOLEAN, Boolean.toString(this.dataInput.readBoolean()));
		default:
			throw new StreamCorruptedException("Invalid typecode " + typecode);
		}
	}

	/**
	 * Clears handles both before and after the exception object, so its handles start at
	 * baseWireHandle and none stay visible afterwards. It always throws.
	 */
	private Element readException() throws IOException, BrokenStreamException {
		this.reset();
		Element exceptionObject = this.readObject();
		this.reset();
		throw new ExceptionFoundException(exceptionObject);
	}

	private void readMagic() throws IOException {
		if (this.dataInput.readShort() != STREAM_MAGIC) {
			throw new JSOBadMagicException();
		}
	}

	private void readVersion() throws IOException {
		if (this.dataInput.readShort() != STREAM_VERSION) {
			throw new StreamCorruptedException("Unsupported Java Serialized Object version");
		}
	}

	/**
	 * Handles that were cleared no longer resolve, and the next addHandle takes index 0.
	 */
	private void reset() {
		this.handles.clear();
	}

	/**
	 * Recurses into the first superclass element before adding the descriptor, so the list runs
	 * root first: C extends B extends A gives [A, B, C]. An externalizable class stops the walk
	 * because all its data is one block.
	 */
	private void fillClassHierarchy(Element classDesc, List<Element> hierarchy) {
		classDesc = resolveReference(classDesc);
		if ((this.getFlags(classDesc) & SC_EXTERNALIZABLE) == 0) {
			NodeList superclassList = classDesc.getElementsByTagNameNS(XML_JSO_NAMESPACE_URI, ELT_SUPER_CLASS);
			if (superclassList.getLength() > 0) {
				Element superClass = (Element) superclassList.item(0);
				NodeList children = superClass.getChildNodes();
				if (children.getLength() > 0) {
					Element superClassDesc = (Element) children.item(0);
					this.fillClassHierarchy(superClassDesc, hierarchy);
				}
			}
		}
		hierarchy.add(classDesc);
	}

	/**
	 * A proxy descriptor counts as plain serializable. Any other element, such as a null element,
	 * throws IllegalStateException.
	 */
	private byte getFlags(Element resolvedClassDesc) {
		if (ELT_CLASSDESC.equals(resolvedClassDesc.getNodeName())) {
			return Byte.parseByte(resolvedClassDesc.getAttributeNS(XML_JSO_NAMESPACE_URI, ATT_FLAGS));
		} else if (ELT_PROXY_CLASSDESC.equals(resolvedClassDesc.getNodeName())) {
			return SC_SERIALIZABLE;
		} else {
			throw new IllegalStateException("Unsupported classDesc instance: " + resolvedClassDesc.getNodeName());
		}
	}
	
	private List<Element> getClassHierarchy(Element classDesc) {
		ArrayList<Element> ret = new ArrayList<Element>();
		this.fillClassHierarchy(classDesc, ret);
		return ret;
	}

	/**
	 * Any code other than 'L' or '[' counts as primitive here, and readPrimitiveValue rejects
	 * codes it does not know.
	 */
	private static boolean isPrimitiveTypecode(char typecode) {
		return typecode != 'L' && typecode != '[';
	}

}
