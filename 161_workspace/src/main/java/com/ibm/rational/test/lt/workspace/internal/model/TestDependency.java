/*
 * Represents one dependency edge from an owning TestFile to a target file or container, with a
 * dependency type and a disabled flag; all of these are final, and only the marker id can change.
 * isResourceInvolved filters edges by a bit-flag mask. XML writing refers to owner and target
 * through IdMap ids, except that a target in another test project is written as its portable path,
 * prefixed with "C" for containers. YAML writes target path, type and disabled flag. COMPARATOR
 * orders edges by target path string, then type id.
 */
package com.ibm.rational.test.lt.workspace.internal.model;

import com.hcl.test.serialization.parser.yaml.YamlWriter;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceDependencyType;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Comparator;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IPath;

public class TestDependency extends TestResourceModelElement implements ITestDependency {

	protected static final String ATTR_TYPE = "type"; //$NON-NLS-1$
	protected static final String ATTR_OWNER = "owner"; //$NON-NLS-1$
	protected static final String ATTR_TARGET = "target"; //$NON-NLS-1$
	protected static final String ATTR_DISABLED = "disabled"; //$NON-NLS-1$
	protected static final String ATTR_PATH = "path"; //$NON-NLS-1$
	
	private final TestResourceDependencyType type;
	private final TestFile owner;
	private final TestResource target;
	private final boolean disabled;
	
	/**
	 * -1 until setMarkerId is called; nothing in this class reads it beyond the getter.
	 */
	private long markerId = -1;
	
	public TestDependency(TestResourceDependencyType type, TestFile owner, TestResource target, boolean disabled) {
		this.type = type;	
		this.owner = owner;
		this.target = target;
		this.disabled = disabled;
	}
	
	public String getType() {
		return type.getId();
	}
	
	public TestResourceDependencyType getInternalType() {
		return type;
	}
	
	public TestFile getOwner() {
		return owner;
	}
	
	public IPath getOwnerPath() {
		return owner.getPath();
	}
	
	public TestResource getTarget() {
		return target;
	}
	
	@Override
	public IPath getTargetPath() {
		return target.getPath();
	}
	
	public boolean isDisabled() {
		return disabled;
	}
	
	public TestContainer.MemberKind getTargetKind() {
		return target instanceof ITestFile ? TestContainer.MemberKind.FILE : TestContainer.MemberKind.CONTAINER;
	}
	
	private boolean isForeign() {
		// Compares project objects by reference; a different project makes the target foreign.
		if( target.getTestProject() != owner.getTestProject() ) return true;
		return false;
	}
	
	@Override
	public boolean isFileInvolved( ITestFile file, int flags ) {
		return isResourceInvolved(file, flags);
	}
	
	/**
	 * Bit 8 rejects optional types and 0x10 rejects non-cluster types before any match. Bit 1
	 * matches the owner and bit 2 the target. Without bit 4, an optional dependency whose target
	 * does not exist never matches. Example: flags 2 with an optional type and missing target
	 * gives false; flags 6 gives true.
	 */
	@Override
	public boolean isResourceInvolved( ITestResource resource, int flags ) {
		
		if( (flags & 8) != 0
				&& type.isOptional() ) return false;
		
		if( (flags & 0x10) != 0
				&& !type.isCluster() ) return false;
		
		boolean match = false;
		if( (flags & 1) != 0)
			if( resource == owner ) match = true;
		if( (flags & 2) != 0)
			if( resource == target ) match = true;
		
		if( match && (flags & 4) == 0
				&& type.isOptional() && !target.exists() ) match = false;
		
		return match;
	}

	protected String getElementName() {
		return "dependency"; //$NON-NLS-1$
	}

	@Override
	protected void writeXMLAttributes(XMLStreamWriter writer, TestResourceModelElement.IdMap ids) throws XMLStreamException {
		super.writeXMLAttributes(writer, ids);
		writer.writeAttribute(ATTR_TYPE, type.getId());
		
		// Only a warning on stderr; the dependency is still written.
		if( owner.getTestProject() == null ) {
			System.err.println("Writing a dependency on a file not belonging any more to its project");
		}
		
		writer.writeAttribute(ATTR_OWNER, ids.assignId(owner));
		
		// Foreign targets get no id; a container at "/Q/d" is written as "C/Q/d" so the reader can
		// tell it from a file path.
		if( isForeign() ) {
			String targetId = getTargetPath().toPortableString();
			if( target instanceof TestContainer ) {
				targetId = "C" + targetId; //$NON-NLS-1$
			}
			writer.writeAttribute(ATTR_TARGET, targetId);
		} else {
			writer.writeAttribute(ATTR_TARGET, ids.assignId(target));
		}
		
		if( isDisabled() ) {
			writer.writeAttribute(ATTR_DISABLED, "true"); //$NON-NLS-1$
		}
	}
	
	void writeYamlAttributes(YamlWriter writer) {
		writer.startObject();
		writer.writePairName(ATTR_PATH);
		// YAML uses the target path's toString instead of ids and does not write the owner.
		writer.writeValue(target.getPath().toString());
		writer.writePairName(ATTR_TYPE);
		writer.writeValue(type.getId());
		if( disabled )
		{
			writer.writePairName(ATTR_DISABLED);
			writer.writeValue(true);
		}
		writer.endObject();
	}
	
	public long getMarkerId() {
		return markerId;
	}
	
	public void setMarkerId( long markerId ) {
		this.markerId = markerId;
	}
	
	/**
	 * Only target path and type id are compared, so edges differing only in owner or disabled flag
	 * compare as equal.
	 */
	final static Comparator<TestDependency> COMPARATOR = (dep1, dep2) -> {
		String p1 = dep1.target.getPath().toString();
		String p2 = dep2.target.getPath().toString();
		int c = p1.compareTo(p2);
		if( c != 0 ) return c;
		return dep1.type.getId().compareTo(dep2.type.getId());
	};
}
