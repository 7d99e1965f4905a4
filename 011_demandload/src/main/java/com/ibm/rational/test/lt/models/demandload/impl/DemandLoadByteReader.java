package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

public class DemandLoadByteReader {

	protected class CachedByteArray {
	    
	    /**
	     * The position of the byte cache in relation to the start of
	     * the DataArea. (Zero at first chunk.) 
	     */
		public long dataAreaOffset;
	    /**
	     * The size of the underlying byte array.
	     */
		public int totalSize;
		/**
		 * The actual bytes read into memory.
		 */
		public byte[] bytes;
		
		/**
		 * @param dataAreaOffset
		 * 			The offset within the data area.
		 * @param size
		 * 			The number of bytes sought. 
		 * @return
		 * 			True if the requested bytes lie within this cache.
		 */
		public boolean satisfies(long dataAreaOffset, int size) {
			// The range must lie wholly inside the chunk. A chunk at 100 with size 50 satisfies
			// 140 and 10, but not 141 and 10.
			if (this.dataAreaOffset <= dataAreaOffset &&
			this.dataAreaOffset+this.totalSize >= dataAreaOffset+size) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * @param dataAreaOffset
		 * @param size
		 * @return
		 * 		The LocationOffset within the array.
		 */
		public LocationOffset calculateOffset(long dataAreaOffset, int size) {
			return new LocationOffset(dataAreaOffset-this.dataAreaOffset,size);
		}
		
		public CachedByteArray(long dataAreaOffset, int totalSize,
				byte[] bytes) {
			super();
			this.dataAreaOffset = dataAreaOffset;
			this.totalSize = totalSize;
			this.bytes = bytes;
		}		
	}
	
	/**
	 * Holds up to a fixed number of cached byte arrays, most recently
	 * used first. When full, the least recently used array is dropped.
	 * A size of zero means the cache is unbounded.
	 */
	protected class ByteArrayCache {
		
		private LinkedList<CachedByteArray> cache = null;
		private int capacity = 0;
		
		/**
		 * Zero maps to Integer.MAX_VALUE, which moveToFront and removeLast treat as the unbounded
		 * marker.
		 */
		public ByteArrayCache(int size) {
			cache = new LinkedList<CachedByteArray>();
			if (size == 0) {
				capacity = Integer.MAX_VALUE;
			}
			else {
				this.capacity = size;
			}
		}
		
		public void clear() {
			cache.clear();			
		}
		
		/**
		 * @param dataAreaOffset
		 * @param size
		 * @param locationOffset
		 * @return
		 * 		The CachedByteArray containing bytes or null.
		 */
		public CachedByteArray get(long dataAreaOffset,
				int size,
				LocationOffset locationOffset) {
			// The first match in list order wins, and that is the most recently used one. The
			// caller's LocationOffset is filled in because the returned array is shared.
			CachedByteArray cachedArray = null;
			
			Iterator<CachedByteArray>i = cache.iterator();
			while (i.hasNext()) {
				CachedByteArray array = i.next();
				if (array.satisfies(dataAreaOffset,size)) {
					cachedArray = array;
					break;
				}				
			}				
			if (cachedArray != null) {
				moveToFront(cachedArray);
				LocationOffset lo = cachedArray.calculateOffset(
						dataAreaOffset,
						size);
				locationOffset.setOffset(lo.getOffset());
				locationOffset.setLength(lo.getLength());
				return cachedArray;
			}
			return null;
		}
		
		public void put(CachedByteArray cachedArray) {
			// One entry is dropped before inserting, so a bounded cache never holds more than its
			// capacity.
			if (atCapacity()) {
				removeLast();				
			}
			insert(cachedArray);
		}
		
		private void insert(CachedByteArray cachedArray) {
			cache.add(0, cachedArray);			
		}

		private void moveToFront(CachedByteArray cachedArray) {
			// Unbounded caches keep no usage order.
			if (capacity == Integer.MAX_VALUE) {
				return;
			}
			// Get the current index.
			int index = cache.indexOf(cachedArray);
			if (index > 0) {
				CachedByteArray entry = cache.get(index);
				cache.remove(index);
				cache.addFirst(entry);
			}
		}
		
		private void removeLast() {
			// Unbounded caches never evict.
			if (capacity == Integer.MAX_VALUE) {
				return;
			}
			// Remove the last.
			cache.removeLast();
		}

		private boolean atCapacity() {
			
			// Use >= to accomodate items > capacity
			if (cache.size() >= capacity) {
				return true;
			}
			return false;
		}
		
	}
		
	/**
	 * This class is used when an underlying array of bytes is being reused.
	 * It describes a range within that array, somewhat like a substring.
	 */
	public class LocationOffset {
		
		long offset = 0L;
		int length = 0;
		
		public LocationOffset(long offset, int length) {
			this.offset = offset;
			this.length = length;
		}
		
		public long getOffset() {
			return offset;
		}
		public void setOffset(long offset) {
			this.offset = offset;
		}
		public int getLength() {
			return length;
		}
		public void setLength(int length) {
			this.length = length;
		}		
	}
		
	private HashMap<String, ByteArrayCache> cacheMap = new HashMap<String,ByteArrayCache>();
	// The channel provider to use for reading.
	private final FileChannelProvider inputChannelProvider;
	// Minimum chunk size read into the cache.
	private static final int MIN_BYTE_ARRAY_SIZE = 0x40000; // 256 k.
	private static boolean debugging = false;
	// Runtime character buffer.
	protected char[] characters;

	private final DemandLoadResourceImpl impl;
	public DemandLoadByteReader(FileChannelProvider inputChannelProvider,
			DemandLoadResourceImpl impl) {
		this.inputChannelProvider = inputChannelProvider;
		this.impl = impl;
		// The provider is given a back reference to this reader.
		inputChannelProvider.setByteReader(this);
	}

	public synchronized void clearCacheMap() {
		cacheMap.clear();		
	}
	
	/**
	 * The cached bytes are all in the context of the Data Area. Any thread that needs
	 * to access another segment does so relative to the data area start.
	 * 
	 * @param segmentStartOffset
	 * @param dataAreaOffset
	 * @param minSize
	 * @param locationOffset
	 * @return
	 * @throws IOException 
	 */
	private synchronized byte[] getCachedBytes(Long segmentStartOffset, long dataAreaOffset,int minSize, LocationOffset locationOffset) throws IOException
	{
		// Each segment, keyed by its start offset as a string, keeps its own cache of up to five
		// chunks. Offsets inside it are relative to that start.
		ByteArrayCache byteArrayCache = cacheMap.get(segmentStartOffset.toString());
		if (byteArrayCache == null) {
			byteArrayCache = new ByteArrayCache(5);
			cacheMap.put(segmentStartOffset.toString(), byteArrayCache);
		}
		
		CachedByteArray cba = byteArrayCache.get(dataAreaOffset, minSize, locationOffset);
	
		// If the cache didn't have the requested bytes at the requested
		// data area offset, create a new one, which automatically calculates
		// The offset.
		if (cba == null) {
			cba = createCachedByteArray(segmentStartOffset,dataAreaOffset, minSize, locationOffset);
			// Put is reached only after a miss, so the same range is not added twice by this path.
			byteArrayCache.put(cba);	
		}		
		return cba.bytes;
	}
	
	/** 
     * Remove the cached arrays that overlap the given range, if any.
	 * 
	 * @param dataAreaOffset
	 * @param size
	 */
	protected synchronized void clearAffectedCaches(Long segmentStartOffset, long dataAreaOffset, int size)
	{
		ByteArrayCache byteArrayCache = cacheMap.get(segmentStartOffset.toString());
		if (byteArrayCache == null) {
			return;
		}
		// Every array that overlaps the range, in whole or in part, is removed.
		Iterator<CachedByteArray> i = byteArrayCache.cache.iterator();
		while (i.hasNext()) {
			CachedByteArray cba = i.next();
			if (cba.dataAreaOffset < dataAreaOffset+size &&
			cba.dataAreaOffset+cba.totalSize > dataAreaOffset) {
				i.remove();
			}
		}
	}
	
	/** 
	 * @param segmentStartOffset
	 * @param dataAreaOffset
	 * @param minSize
	 * @param locationOffset
	 * @throws IOException 
	 */
	private CachedByteArray createCachedByteArray(long segmentStartOffset, long dataAreaOffset, int minSize, LocationOffset locationOffset) throws IOException {
		// Read the chunk.
		long startOffset;
		// Near the start of the data area the chunk cannot back up a full 256 k, so it starts at
		// zero.
		if (dataAreaOffset < MIN_BYTE_ARRAY_SIZE) {
			startOffset = 0L;
		} else {
			startOffset = dataAreaOffset-MIN_BYTE_ARRAY_SIZE;
		}
		int size = minSize;
		if (minSize < MIN_BYTE_ARRAY_SIZE) {
			size = MIN_BYTE_ARRAY_SIZE;
		}
		// The chunk starts up to 256 k before the requested offset and spans at least twice the
		// minimum, so nearby reads on either side also hit. For offset 0x50000 and minSize 100, it
		// reads 0x80000 bytes from 0x10000, and the request sits at array offset 0x40000.
		size = size * 2;
		
		// This is the number of bytes left in the file from the chunk's absolute start. The size
		// is clamped only when that count fits in an int, so the cast cannot overflow, and the
		// last chunk is never read past the end of the file.
		long maxSize = inputChannelProvider.getFileLength() - (startOffset+segmentStartOffset);
		if (maxSize<Integer.MAX_VALUE && size>(int)maxSize) {
			size = (int)maxSize;
		}
		byte[] bytes;
         // The read holds the provider's monitor, so it does not interleave with other code that
         // locks the same provider.
         synchronized(inputChannelProvider) {
			 ByteBuffer buf = ByteBuffer.allocate(size);
			 inputChannelProvider.read(buf, startOffset+segmentStartOffset);
			 bytes = buf.array();
         }
		CachedByteArray cba = new CachedByteArray(startOffset,size,bytes);
		// The caller gets the position inside the new array, which is dataAreaOffset minus the
		// chunk start.
		LocationOffset lo = cba.calculateOffset(dataAreaOffset, minSize);
		locationOffset.setOffset(lo.offset);
		locationOffset.setLength(lo.length);
		return cba;
	}

	// --------------------------------------------------------------
	// Static reader methods.
	// --------------------------------------------------------------
	public static byte readByte(InputStream is) throws IOException {
		int result = is.read();
		if (result == -1) {
			throw new IOException("Unexpected end of stream");
		}
		return (byte) result;
	}

	public static boolean readBoolean(InputStream is) throws IOException {
		boolean value = readByte(is) != 0;
		if (debugging) System.out.println(value);
		return value;
	}

	public char readChar(InputStream is) throws IOException {
		return (char) (readByte(is) << 8 & 0xFF00 | readByte(is) & 0xFF);
	}

	public short readShort(InputStream is) throws IOException {
		return (short) (readByte(is) << 8 & 0xFF00 | readByte(is) & 0xFF);
	}

	public static int readInt(InputStream is) throws IOException {
		// Each byte is sign-extended when shifted, so every lower byte is masked to keep its high
		// bits from overwriting the bytes above.
		int value = readByte(is) << 24 | readByte(is) << 16 & 0xFF0000 | readByte(is) << 8 & 0xFF00	| readByte(is) & 0xFF;
		if (debugging) System.out.println(value);
		return value;
	}
	
	public static long readLong(InputStream is) throws IOException {
		// Java evaluates the left operand first, so the first int read is the high half. The
		// second int is masked so its sign bit does not spread into the high half.
		long value = (long)readInt(is) << 32 | readInt(is) & 0xFFFFFFFFL;
		if (debugging) System.out.println(value);
		return value;
	}

	public float readFloat(InputStream is) throws IOException {
		float value = Float.intBitsToFloat(readInt(is));
		if (debugging) System.out.println(value);
		return value;
	}

	public static Double readDouble(InputStream is) throws IOException {
		Double value = Double.longBitsToDouble(readLong(is));
		if (debugging) System.out.println(value);
		return value;
	}

	/**
	 * The top two bits of the first byte give how many more bytes follow (0 to 3). The low six
	 * bits and those bytes form a big-endian value stored plus one, so a stored 0 decodes to -1.
	 * For example, 0x41 0x00 decodes to 0x100 - 1 = 255.
	 */
	public static int readCompressedInt(InputStream is) throws IOException {
		byte initialByte = readByte(is);
		int code = initialByte >> 6 & 3;
		int value = readCompressedInt(is, initialByte, code);
		if (debugging) System.out.println(value);
		return value;
	}

	private static int readCompressedInt(InputStream is, byte initialByte, int code)
			throws IOException {
		switch (code) {
		case 0:
			// With code 0 the byte is in 0 to 0x3F, so the result is in -1 to 62.
			return initialByte - 1;
		case 1:
			return (initialByte << 8 & 0x3F00 | readByte(is) & 0xFF) - 1;
		case 2:
			return (initialByte << 16 & 0x3F0000 | readByte(is) << 8 & 0xFF00 | readByte(is) & 0xFF) - 1;
		default:
			return (initialByte << 24 & 0x3F000000 | readByte(is) << 16 & 0xFF0000 | readByte(is) << 8
					& 0xFF00 | readByte(is) & 0xFF) - 1;
		}
	}

	public String readString(InputStream is) throws IOException {
		int length = readCompressedInt(is);
		String value = readString(is, length);
		if (debugging) System.out.println(value);
		return value;
	}

	/**
	 * Not synchronized. The characters scratch pad area is shared,
	 * so callers must synchronize around it.
	 * 
	 * @param is
	 * @param length
	 * @return
	 * @throws IOException
	 */
	private String readString(InputStream is, int length) throws IOException {
		// Null strings return a length of -1.
		if (length == -1) {
			return null;
		}
		// The scratch buffer only grows and is shared by every call, which is why callers must
		// synchronize.
		if (characters == null || characters.length < length) {
			characters = new char[length];
		}
		// Nonzero bytes are taken one char each. A zero byte switches the rest of the string to
		// two-byte chars, and no further markers are read.
		for (int i = 0; i < length;) {
			byte value = readByte(is);
			if (value != 0) {
				characters[i++] = (char)value;
			} else {
				do
					characters[i] = readChar(is);
				while (++i < length);
				break;
			}
		}
		String retString = new String(characters, 0, length);
		return retString;
	}

	/** Byte reader functions which benefit from cache, and therefore
	 *  operate on dataAreaOffset values.
	 */
	private byte[] getObjectBytes(long dataAreaStart, long dataAreaOffset, LocationOffset locationOffset) throws IOException {
		// Each object is prefixed by a 4-byte size, and a size of zero means no object. The cached
		// range starts after the prefix.
		int size = this.readInt(dataAreaStart, dataAreaOffset);
		if (size == 0) {
			return null;
		}
		// First look in the cache.
		byte[] cachedBytes = getCachedBytes(dataAreaStart,dataAreaOffset+4/* Don't include the size */,size,locationOffset);
		if (cachedBytes!=null) {
			return cachedBytes;
		}
		// TODO  Need to implement a scheme for uncached bytes read
		throw new IOException("Need to implement scheme for uncached bytes");
	}	
	
	public Integer readInt(long dataAreaStart, long dataAreaOffset) throws IOException {
		LocationOffset locationOffset = new LocationOffset(0L,0);
		byte []cachedBytes = getCachedBytes(dataAreaStart, dataAreaOffset, 4, locationOffset);
		if (cachedBytes!=null) {
			// This is big-endian, masked as in the stream reader. The indexes are shifted by the
			// position of the value inside the shared cached chunk.
			int value = cachedBytes[0+(int)locationOffset.offset] << 24 | cachedBytes[1+(int)locationOffset.offset] << 16
					& 0xFF0000 | cachedBytes[2+(int)locationOffset.offset] << 8 & 0xFF00 | cachedBytes[3+(int)locationOffset.offset] & 0xFF;
			if (debugging) System.out.println(value);
			return value;
		}
		// TODO  Need to implement a scheme for uncached bytes read
		throw new IOException("Need to implement scheme for uncached bytes");
	}

	public long readLongFromDataArea(long dataAreaStart, long offset) throws IOException {
		int firstInt = this.readInt(dataAreaStart, offset);
		int secondInt = this.readInt(dataAreaStart,offset+4);
		long value = (long)firstInt << 32 | secondInt & 0xFFFFFFFFL;
		if (debugging) System.out.println(value);
		return value;
	}
	
	public InputStream getObjectStream(long dataAreaStart, long dataAreaOffset) throws IOException {
		LocationOffset lo = new LocationOffset(0L,0);
		byte[] bytes = getObjectBytes(dataAreaStart, dataAreaOffset, lo);
		if (bytes == null) {
			return null;
		}
		// The stream covers only this object's bytes inside the shared chunk.
		ByteArrayInputStream is = new ByteArrayInputStream(bytes, (int)lo.offset, lo.length);
		return is;
	}

	public FileChannelProvider getInputChannelProvider() {
		return inputChannelProvider;
	}

	public void unloadCache() {
		cacheMap.clear();		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void readPagingDataList(StatisticalDemandLoadResourceExtendedImpl impl,
			InternalEObject internalEObject, DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData, InputStream is)
			throws IOException {
		
		// Anything other than double or int is treated as String.
		Class theClass = null;
		// Instance class names of primitive types are "double" and "int". Boxed and other types
		// fall through to String.
		String theClassName = eStructuralFeatureData.eStructuralFeature.getEType().getInstanceClass().getName();
		if (theClassName.equals("double")) {
			theClass = Double.class;
		} else if (theClassName.equals("int")) {
			theClass = Integer.class;
		} else {
			theClass = String.class;
		}
		// The paging list must be installed before eGet, so that the list fetched next is the
		// fresh one read from the stream.
		impl.overrideWithPagingList(internalEObject,
				-1,
				eStructuralFeatureData.name,
				eStructuralFeatureData.featureID,
				theClass, true);
		
		// Get the freshly created paging list, read from it, and save the result.
		DemandLoadVirtualDataTypeList pagingList = (DemandLoadVirtualDataTypeList)
		internalEObject.eGet(eStructuralFeatureData.featureID,false,true);
		// Load the paging list from disk.
		pagingList.setSize(this.readInt(is));
		pagingList.setDataType(this.readInt(is));
		// Data types: 0 int, 1 double, 2 String.
		switch (pagingList.getDataType()) {
		case 0:
			pagingList.setLastValue(this.readInt(is));
			break;
		case 1:
			pagingList.setLastValue(this.readDouble(is));
			break;
		case 2:
			pagingList.setLastValue(this.readString(is));
			break;
		// An unknown data type reads no last value and goes on to the chunk definitions.
		default:
			break;
		}
		pagingList.readChunkDefsFromStream(is);		
	}

	public void setDebugging(boolean debugging) {
		DemandLoadByteReader.debugging = debugging;
	}
	
	/** EFactory optimizations /////////////////////////////////////////////////////////////////////////////
	 * 
	 */
	 public List<DemandLoadResourceImpl.EPackageData> loadEPackageDataList(ByteArrayInputStream is)
		throws IOException {
			List<DemandLoadResourceImpl.EPackageData> list = null;

				int size = readCompressedInt(is);
				list = new ArrayList<DemandLoadResourceImpl.EPackageData>(size);
				for (int i = 0; i < size; i++) {
					DemandLoadResourceImpl.EPackageData data = loadEPackageData(is);
					list.add(data);
				}
			return list;
		}

	private DemandLoadResourceImpl.EPackageData loadEPackageData(ByteArrayInputStream is) throws IOException {
		DemandLoadResourceImpl.EPackageData ePackageData = impl.new EPackageData();
		ePackageData.id = readCompressedInt(is);
		String nsURI = readString(is);
		int countActualClasses = readCompressedInt(is);
		ePackageData.ePackage = EPackage.Registry.INSTANCE.getEPackage(nsURI);
		// The array is sized to every classifier in the package, so a stored class id indexes it
		// directly. Only classes present in the stream are filled, and the rest stay null.
		ePackageData.eClassData = new DemandLoadResourceImpl.EClassData[ePackageData.ePackage.getEClassifiers().size()];
		for (int i = 0; i < countActualClasses; i++) {
			loadEClassData(ePackageData,is);
		}
		impl.ePackageDataList.add(ePackageData);
		impl.ePackageDataMap.put(ePackageData.ePackage, ePackageData);
		return ePackageData;
	}

	private DemandLoadResourceImpl.EClassData loadEClassData(DemandLoadResourceImpl.EPackageData ePackageData, ByteArrayInputStream is)
			throws IOException {
		DemandLoadResourceImpl.EClassData eClassData = impl.new EClassData();
		int id = readCompressedInt(is);
		String name = readString(is);
		eClassData.id = id;
		eClassData.eClass = (EClass) ePackageData.ePackage.getEClassifier(name);
		eClassData.eFactory = ePackageData.ePackage.getEFactoryInstance();
		int featureCount = eClassData.eClass.getFeatureCount();
		eClassData.eStructuralFeatureData = new DemandLoadResourceImpl.EStructuralFeatureData[featureCount];
		for (int i = 0; i < featureCount; i++) {
			DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData = eClassData.eStructuralFeatureData[i] = impl.new EStructuralFeatureData();
			EStructuralFeature.Internal eStructuralFeature = (EStructuralFeature.Internal)eClassData.eClass.getEStructuralFeature(i);
			eStructuralFeatureData.name = eStructuralFeature.getName();
			eStructuralFeatureData.eStructuralFeature = eStructuralFeature;
			eStructuralFeatureData.featureID = i;
			// A container reference that does not resolve proxies is treated as transient, as well
			// as features marked transient.
			eStructuralFeatureData.isTransient = eStructuralFeature.isTransient() ||
					(eStructuralFeature.isContainer() && !eStructuralFeature.isResolveProxies());
			eStructuralFeatureData.kind = DemandLoadResourceImpl.FeatureKind.get(eStructuralFeature,impl);
			if (eStructuralFeature instanceof EAttribute) {
				EAttribute eAttribute = (EAttribute) eStructuralFeature;
				EDataType eDataType = eAttribute.getEAttributeType();
				eStructuralFeatureData.eDataType = eDataType;
				eStructuralFeatureData.eFactory = eDataType.getEPackage().getEFactoryInstance();
			}
		}
		// The id comes from the stream and must be below the package's classifier count.
		ePackageData.eClassData[id] = eClassData;
		impl.eClassDataMap.put(eClassData.eClass, eClassData);
		return eClassData;
	
	}




}
