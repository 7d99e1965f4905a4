/*
 * Wraps one TPF behavior implementor as an editable statement in a tree of statements. The
 * constructor copies the first action of the implementor's block into local fields: its
 * properties, its file annotations as attachments, the "Type" property as the type, its
 * description as rich text and its name as the title. Most setters need a document context: they
 * push a deep undo snapshot while tracking, change the local state and set a dirty bit.
 * synchronizeStatement later writes each dirty part back into the model and clears its bit, and
 * undo and redo swap the current state with the context's stored snapshot through cloneSelf and
 * overwriteSelf.
 */
package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.documentmanager.context.DocumentContext;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.automation.core.utils.Guid;
import org.eclipse.hyades.models.common.common.impl.CMNAnnotationImpl;
import org.eclipse.hyades.models.common.common.impl.CommonFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.IBlock;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation;
import org.eclipse.hyades.models.common.testprofile.impl.TPFBehaviorImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTestComponentImpl;
import org.eclipse.hyades.models.common.testprofile.impl.TPFTestSuiteImpl;

/**
 * Parent and child links always point to TPFStatement objects, because the constructor and
 * setParent keep a parent only when it is one.
 */
class TPFStatement implements IStatement
{
	//=========
	// Constants
	//=========
	private static final int DISPLAY_TEXT_LENGTH = 32;
	/**
	 * Dirty bits, each a distinct power of two, so they combine with OR in one int; for example a
	 * description change plus a child change gives 1|8 = 9. synchronizeStatement has no branch for
	 * FLAG_TYPE; setType's value reaches the model through the "Type" property, which sets
	 * FLAG_PROPERTY.
	 */
	private static final int FLAG_DESCRIPTION    = 1;
	private static final int FLAG_TYPE           = 2;
	private static final int FLAG_ATTACHMENTS    = 4;
	private static final int FLAG_CHILDREN       = 8;
	private static final int FLAG_PROPERTY       = 16;

	/**
	 * Annotation type strings: the constructor compares a loaded annotation's type
	 * case-insensitively with ATTACHMENT_INTERNAL, and synchronizeStatement writes one of the two
	 * back.
	 */
	public  static final String ATTACHMENT_INTERNAL = "Internal";
	public  static final String ATTACHMENT_EXTERNAL = "External";


	//=========
	// Members
	//=========
	private int              m_type            = IStatement.TYPE_STEP;
	private TPFDocument      m_document        = null;
	private TPFStatement     m_parent          = null;
	/**
	 * Holds TPFStatement objects only; cloneSelf and synchronizeStatement cast every element.
	 */
	private ArrayList        m_children        = new ArrayList();
	/**
	 * A new Guid is made each time the model is loaded into a statement, so the id is not stable
	 * across loads; clones and restored snapshots keep it.
	 */
	private String           m_uniqueId        = null;
	private Properties       m_properties      = new Properties();
	private ArrayList        m_attachments     = new ArrayList();
	private DocumentContext  m_documentContext = null;
    private String 		     m_richText        = null;
    private int              m_dirtyFlags      = 0;
    private String           m_title           = null;
    

	//----
	// TPF specific members
	//----
	private List             m_tpfActions        = null; // TPF Actions
	/**
	 * Index 0 of m_tpfActions is this statement's own action; synchronizeStatement rewrites the
	 * entries after it as child invocations.
	 */
	private IImplementor     m_tpfImplementor    = null; // TPF Implementor
	private Resource         m_tpfResource       = null; // TPF Resource - the top level owner of document model.
	 
	/**
	 * constructor that is specific to the TPF document specification.  
	 * @param document : parent document
	 * @param imp      : TPF implementor that contains the action
	 * @param parent   : parent statement or null.
	 * @param documentContext : document context
	 * @throws Throwable
	 */
	TPFStatement (TPFDocument document, IImplementor imp, IStatement parent, DocumentContext documentContext ) throws Throwable{
		// With a null implementor or block the statement becomes TYPE_DELETED and keeps every
		// other default, so it has no document, context, actions or resource.
		IBlock block = null;
		if (imp != null){
			block = imp.getBlock();
		}
		if (imp == null || block == null){
			// no point hanging onto this since it does not contain an action.
			m_type = IStatement.TYPE_DELETED;
		}else{
			m_tpfImplementor = imp;
			m_tpfActions = block.getActions();
			TPFTestSuiteImpl tpfTc = null;
			// The implementor must be a TPFBehaviorImpl. The owning suite is one container up, or
			// two when the behavior sits in a test component, and its resource gives getPath and
			// isLocal their path.
			TPFBehaviorImpl bi = (TPFBehaviorImpl)m_tpfImplementor;
			// Decision Box may be one level up, being contained by a TcInvoke.
			if ( bi.eContainer() instanceof TPFTestComponentImpl ){				
				TPFTestComponentImpl tc = (TPFTestComponentImpl)bi.eContainer();
				if(tc!= null){
					tpfTc = (TPFTestSuiteImpl)tc.eContainer();				
				}
			}
			else{
				tpfTc  = (TPFTestSuiteImpl)(bi.eContainer());
			}
			if(tpfTc!=null){
				m_tpfResource = tpfTc.eResource();
			}
			// Hopefully this is the only action I need to care about
			// as long as model is saved and reloaded upon creation.
			IAction action = (IAction) m_tpfActions.get(0);
			// Only the first action is read. Its properties are copied by name, so a later
			// duplicate name overwrites an earlier one.
			List properties = action.getActionProperties().getProperties();
			for(int i = 0; i < properties.size(); i++ ){
				IProperty property = (IProperty)properties.get(i);
				m_properties.put(property.getName(),property.getValue());
			}
			List annotations = ((IAction)m_tpfActions.get(0)).getActionAnnotations();
			Iterator iter = annotations.listIterator();
			while(iter.hasNext()){
				IAnnotation annotation = (IAnnotation)iter.next();
				// Only file annotations become attachments; each one keeps its annotation id and
				// is internal when its type matches "Internal" in any case.
				if(annotation.isFileAnnotation() == Boolean.TRUE.booleanValue()){
					org.eclipse.emf.common.util.URI uri = annotation.getFileAnnotation();
					File file2 = new File(uri.toFileString());
					m_attachments.add(new TPFAttachment(file2.getAbsolutePath(),((CMNAnnotationImpl)annotation).getId(),TPFStatement.ATTACHMENT_INTERNAL.equalsIgnoreCase(annotation.getType())));

				}
			}

			// A missing or non-numeric "Type" property makes Integer.valueOf throw, which fails
			// the constructor.
			String typeString = this.getProperty("Type");
			m_type = Integer.valueOf(typeString).intValue();
			m_uniqueId = (new Guid()).toString();
			m_document = document;

			m_richText = action.getDescription();
			// Freshly loaded state matches the model, so no part is marked for writing back.
			m_dirtyFlags = 0;
			m_title = ((IAction)m_tpfActions.get(0)).getName();

			// The statement appends itself to the parent's child list directly, without pushing
			// undo or setting the parent's FLAG_CHILDREN.
			if ( parent instanceof TPFStatement){
				m_parent = (TPFStatement)parent;
			}
			if (m_parent != null){
				m_parent.m_children.add(this);
			}
			m_documentContext = documentContext;
		}
	}

	/**
	 * private constructor 
	 *
	 */
	private TPFStatement ( )
	{
	}
	

	/**
	 * finalize override. 
	 */
	public void finalize ( )
	{
 		// - release old references
        m_richText = null;
		m_title = null;
		m_attachments.clear ( );
		m_attachments = null;
		m_children.clear ( );		
		m_children    = null;
		m_document = null;
		m_documentContext = null;
		m_parent = null;
		m_properties.clear ( );
		m_properties = null;		
		m_type = IStatement.TYPE_STEP;
		m_uniqueId = null;
		m_dirtyFlags = 0;
		//----
		m_tpfImplementor = null;
		m_tpfActions = null;
		m_tpfResource = null;
	}

	
	// --- Helper Methods
	private String getAttachmentId(org.eclipse.emf.common.util.URI uri)
	{
		// Returns the second-to-last URI segment, or null when there are fewer than three; for
		// example the segments [a, b, c, f.txt] give "c".
		String id = null;
		String[] segments = uri.segments();
		if(segments != null && segments.length > 2){
			int size = segments.length;
			id = segments[size-2];
		}
		return id;
	}
	
	/**
	 * Copies the snapshot's collections into new containers, so this statement and the
	 * snapshot do not share them afterwards.
	 */
	private void overwriteSelf(TPFStatement statement)
	{
		// The parent, document, context and TPF model references are shared with the snapshot, not
		// copied.
		m_attachments     = new ArrayList( statement.m_attachments );
		m_children        = new ArrayList( statement.m_children );
		m_document        = statement.m_document;
		m_documentContext = statement.m_documentContext;
		m_parent          = statement.m_parent;
		m_properties      = (Properties) statement.m_properties.clone( );
		m_type            = statement.m_type;
		m_uniqueId        = statement.m_uniqueId;
		m_richText        = statement.getRichText();
		// All five bits are forced on whatever the snapshot held, so the next synchronizeStatement
		// writes the whole restored state back into the model.
		m_dirtyFlags      = statement.m_dirtyFlags | FLAG_DESCRIPTION | FLAG_TYPE | FLAG_ATTACHMENTS | FLAG_CHILDREN | FLAG_PROPERTY;
		m_title			  = statement.m_title;
		//---
		m_tpfImplementor    = statement.m_tpfImplementor;
		m_tpfActions        = statement.m_tpfActions; // TPF Actions	
		m_tpfResource       = statement.m_tpfResource; // TPF Resource - the top level owner of document model.
	}
	
	/**
	 * Builds the snapshot used for undo and redo. Lists and properties get new containers, but the
	 * attachment objects are shared. With recurse, each child is cloned too, so later edits to
	 * children don't reach the snapshot; cloned children keep their m_parent, which points to the
	 * original, not to the clone.
	 */
	private TPFStatement cloneSelf(boolean recurse)
	{
		TPFStatement clone = new TPFStatement();
		clone.m_tpfImplementor = m_tpfImplementor;
		clone.m_tpfActions     = m_tpfActions;
		clone.m_tpfResource    = m_tpfResource;
		clone.m_type    	   = m_type;
		clone.m_document    	   = m_document;
		clone.m_parent = m_parent;
		clone.m_uniqueId = m_uniqueId;
		clone.m_documentContext = m_documentContext;
		clone.m_richText = ( m_richText != null ) ? new String(m_richText) : null;
		clone.m_title = m_title;
		clone.m_dirtyFlags = m_dirtyFlags;
		
		// - properties
		clone.m_properties.clear();
		// Entries are copied one by one, and each key is cast to String.
		Properties props = getProperties();
		Enumeration propsEnum = props.keys();
		while ( propsEnum != null && propsEnum.hasMoreElements() )
		{
			String key = (String) propsEnum.nextElement();
			String value = props.getProperty( key );
			clone.m_properties.put( key, value ); // won't change so we can share.
		}

		// - attachments
		clone.m_attachments.clear();
		for ( int i = 0; i < m_attachments.size(); i++ )
		{
			clone.m_attachments.add( m_attachments.get(i) ); 
		}
		
		// - childen
		clone.m_children.clear();
		for ( int i = 0; i < m_children.size(); i++ )
		{
			TPFStatement child = (TPFStatement) m_children.get(i);
			if ( recurse )
			{
				clone.m_children.add( child.cloneSelf( recurse ) );
			}
			else
			{
				clone.m_children.add( child );
			}
		}
		return clone;
	}

	//---- DIRTY FLAGS
	/**
	 * Private dirty flags methods 
	 * @return
	 */
	private int getDirtyFlag ( )
	{
		return m_dirtyFlags;
	}
	
	private void setDirtyFlag ( int mask )
	{
		// Replaces the whole mask, so callers OR a bit in or AND-NOT it out against the current
		// value.
		m_dirtyFlags = mask;
	}
	
	
	

	
	/**
	 * This method will synchronize the current {ITestComponent} implementor 
	 * so that it reflects local changes.
	 */
	boolean synchronizeStatement(boolean recurse)
	{	
		// Each branch tests the mask read at the start and clears its own bit only after it
		// finishes. An exception jumps to the catch, leaving that bit and any later bits set for
		// the next call, skipping the recursion and returning false.
		boolean status = true;
		try{
			// --- check for changes and synchrnoize with TPF Model
		    int flag = getDirtyFlag();
		
		    //---
		    if ( ( flag & FLAG_DESCRIPTION ) != 0 )
		    {
		    	IAction action = (IAction)m_tpfActions.get(0);
		    	// FLAG_DESCRIPTION writes both the title and the rich text.
		    	action.setName(m_title);
		    	action.setDescription(m_richText);
		        setDirtyFlag( getDirtyFlag() & ~FLAG_DESCRIPTION );
		    }
	    
		    //---
		    if ( ( flag & FLAG_PROPERTY ) != 0 )
		    {
		    	IAction action = (IAction)m_tpfActions.get(0);
		    	// - clear old
		    	action.getActionProperties().getProperties().clear();

		    	// - add new.
		        Enumeration propsEnum = m_properties.keys( );
		        // The action's property list was emptied just above, so a property removed locally
		        // disappears from the model. Each local entry is then created, or updated if the
		        // lookup by name still finds one.
		        while ( propsEnum.hasMoreElements( ) )
		        {
		        	String name = (String) propsEnum.nextElement( );
		            String value = m_properties.getProperty( name );
		            IProperty tpfProp = action.getActionProperties().getPropertyByName(name);
		            if(tpfProp == null){
		            	tpfProp = TPFDocumentFactory.GetFactory().createProperty();
		            	tpfProp.setName(name);
		            	tpfProp.setValue(value);
		            	action.getActionProperties().getProperties().add(tpfProp);
		            }
		            else{
		            	tpfProp.setValue(value);
		            }
		        }
		        setDirtyFlag( getDirtyFlag() & ~FLAG_PROPERTY );
		    }
	    
		    //---
		    if ( ( flag & FLAG_ATTACHMENTS ) != 0 )
		    {
		    	IAction action = (IAction)m_tpfActions.get(0);
		    	// Every existing annotation is detached from its file and dropped. Then each local
		    	// attachment, cast to TPFAttachment, becomes a new annotation with a file URI
		    	// built from its absolute path.
		    	List annotations = action.getActionAnnotations();
				Iterator  listIterator = annotations.listIterator();
				while(listIterator.hasNext()){
					IAnnotation annotation = (IAnnotation)listIterator.next();
					annotation.removeFileAnnotation();
				}
				annotations.clear();
				for(int i = 0; m_attachments !=null && i< m_attachments.size(); i ++){
					TPFAttachment attachment = (TPFAttachment) m_attachments.get( i );
					File fAttachment = new File(attachment.getAttachmentPath());
					org.eclipse.emf.common.util.URI fUri = org.eclipse.emf.common.util.URI.createFileURI(fAttachment.getAbsolutePath());
					CMNAnnotationImpl annotation = (CMNAnnotationImpl) CommonFactoryImpl.eINSTANCE.createCMNAnnotation();
					// An attachment that cannot be turned into an annotation stops the
					// synchronization. FLAG_ATTACHMENTS then stays set.
					try{
						annotation.putFileAnnotation(fUri);
						annotation.setType(attachment.isInternalAttachment() ? TPFStatement.ATTACHMENT_INTERNAL:TPFStatement.ATTACHMENT_EXTERNAL);
						annotations = action.getActionAnnotations();
						annotations.add(annotation);
					}catch(Exception ex){
						throw ex;
					}				
				}
				
		        setDirtyFlag( getDirtyFlag() & ~FLAG_ATTACHMENTS );
		    }
	    
		    //---
		    if ( ( flag & FLAG_CHILDREN ) != 0 )
		    {		    	
		    	// -- Save children hierarchy
				// - remove 
		    	int nrChildren;
				// Removes index 1 repeatedly until only the own action is left; a list of 4 runs
				// the loop 3 times. Then child i is inserted at i+1 as an invocation of the
				// suite's first test component on that child's implementor, so the model follows
				// m_children order.
				for(nrChildren = m_tpfActions.size()-1; nrChildren > 0; nrChildren--)
				{
					m_tpfActions.remove(1);
				}
				
				// - create new TCIs
				ITestComponent testComponent = ((m_document.getTestSuite()).getITestComponents()).get(0);				
				nrChildren = getChildrenCount();
				for(int i = 0; i< nrChildren; i++ )
				{
					TPFStatement child = (TPFStatement)m_children.get( i );
					ITestComponentInvocation childTci= TPFDocumentFactory.GetFactory().createTestComponentInvocation(testComponent,child.getImplementor());					
					m_tpfActions.add( i+1, childTci );	
				}
				
				// - finally clear flag.
		        setDirtyFlag( getDirtyFlag() & ~FLAG_CHILDREN );
		    }
	    
		    //--- recurse if needed.
		    if ( recurse )
		    {
		    	// Children are synchronized only after this statement's own branches have
		    	// succeeded.
		    	int nrChildren = getChildrenCount();
	            for ( int i = 0; i < nrChildren; i++ )
	            {
	                TPFStatement child = (TPFStatement) getChild( i );
	                // Any failing child makes the returned value false; the remaining children
	                // are still synchronized.
	                status = child.synchronizeStatement( recurse ) && status;
	            }
		    }
		}catch(Exception x){
			status = false;
		}
		
		return status;
	}
	
	//---- IDocumentStatement
	/**
	 * Return the Title of the Statement.
	 */
	public String getTitle() 
	{
		return m_title;
	}
	
	/**
	 * The title can't be set here; it comes from the action name at load time or from a restored
	 * snapshot.
	 */
	public void setTitle(String title)
	{
		// n/a for TPF
	}

	
	/**
	 * Return the Text of the Statement (Human readable).
	 */
	public String getPlainText() 
	{
		String plainText = getRichText();
		if ( plainText != null )
		{
			// A null description stays null; otherwise the markup is stripped.
			plainText = HtmlUtil.StripHtml(plainText,true);
		}
		return plainText;
	}
	
	/**
	 * Return the content of the Statement (usually HTML).
	 */
	public String getRichText()
	{
		return m_richText;
	}

    
	public void setRichText ( String description ) throws DocumentException 
	{
		// Unlike the other setters, it throws DocumentException when there is no context instead
		// of ignoring the call. The snapshot is taken before the change, so undo brings back the
		// old text.
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			m_richText = description;
			setDirtyFlag( getDirtyFlag( ) |FLAG_DESCRIPTION );
		}
		else
		{
			throw new DocumentException( );
		}
	}
	
	/**
	 * Return a short text for the Statement.
	 */
	public String getDisplayText() 
	{
		// The title is preferred, the stripped text is the fallback, and the result is cut to 32
		// characters; a 40-character title returns its first 32.
		String text = getTitle();
		if ( ( text == null ) || ( text.length() == 0 ) )
		{
			text = getPlainText( );
		}
		if ( ( text != null ) && ( text.length() > DISPLAY_TEXT_LENGTH ) )
		{
			text = text.substring( 0, DISPLAY_TEXT_LENGTH );
		}
		return text;
	}
	
	public int getType( ) 
	{
		return m_type;
	}
	
	/**
	 * @param type information.
	 * @see TPFDocument.
	 */
	public void setType ( int type )
	{
		// While tracking, setProperty and its removeProperty call each push their own snapshot
		// too, all taken before any change here. Without a context the call does nothing.
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			String typeString = String.valueOf(type);
			setProperty("Type",typeString);
			m_type = type;
			setDirtyFlag( getDirtyFlag( ) |FLAG_TYPE );
		}
	}
	
	public boolean isLocal ( ) 
	{
		// True only when the statement's resource file path equals the document's path; a null on
		// either side gives false.
		boolean local = false;
		String thisPath = this.getPath( );
		String documentPath = m_document.getPath( );
		if ( ( thisPath != null ) && ( documentPath != null ) )
		{
			local = documentPath.equals( thisPath );
		}
		return local;
	}
	
	/**
	 * Return the ID of the statement's TPF implementor, or null if there is none.
	 **/
	public String getId ( )
	{
		// The id belongs to the model implementor, unlike the session-local m_uniqueId; a deleted
		// statement returns null.
		String id = null;
		if ( m_tpfImplementor != null )
		{
			id = m_tpfImplementor.getId();
		}	
		return id;
	}
	
	
	/**
	 * get UniqueId assocaited with the statement.
	 */
	public String getUniqueId()
	{
		return m_uniqueId;
	}

	
	public String getTargetStatementId( )
	{
		String targetId = null;
		return targetId;
	}
	
	
	/**
	 * got to be careful here since it is a package protected method.
	 * @return
	 */
	IImplementor getImplementor()
	{
		return m_tpfImplementor;
	}

	public String getPath ( )
	{
		String path = null;
		// Null for a deleted statement, which has no resource; EMF's toFileString also gives null
		// for a URI that is not a file URI.
		if ( m_tpfResource  != null ){ 
			path = m_tpfResource.getURI().toFileString();
	}
	
		return path;
	}
	
	
	public void setPath( String sPath )
	{
		// noop for TPF
	}
	
	//---- Hierarchy Methods (from IStatementHierarchicalItem)
	public IStatement getParent ( )
	{
		return m_parent;
	}
	
	
	private void setParent(IStatement parent)
	{
		// Any parent other than a TPFStatement, null included, clears the link.
		if ( parent instanceof TPFStatement)
		{
			m_parent = (TPFStatement)parent;
		}
		else
		{
			m_parent = null;
		}
	}
	
	private boolean isRootStatement ( )
	{
		// Compares identity, not equality.
		return ( this == m_document.getRootStatement( ) );
	}
	
	
	public List getChildren ( ) 
	{
		List children = null;
		// Returns null, not an empty list, when there are no children; otherwise it returns the
		// live list, so changes made through it skip undo and dirty bits.
		if ( m_children.size( ) > 0 )
		{
			children = m_children;
		}
		return children;
	}
	
	public int getChildrenCount ( )
	{
		List children = getChildren();
		int count = 0;
		if ( children != null )
		{
			count = children.size();
		}
		return count;
	}	
	
	public List getLocalChildren ( ) 
	{
		return null;
	}
	
	public void addChild( IStatement child )
	{
		addChild( child, m_children.size() );
	}
	
	public void addChild( IStatement child, int position )
	{
		// Position must be from 0 to the current size, and the child must be a TPFStatement. The
		// child is not removed from any previous parent's list, and without a context nothing
		// happens.
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			m_children.add( position, child );
			((TPFStatement)child).setParent( this );
   			setDirtyFlag( getDirtyFlag( ) |FLAG_CHILDREN );
		}
	}
	
	public void removeChild( IStatement child )
	{
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			// Removal uses equals. A child that isn't in the list still has its parent cleared,
			// and FLAG_CHILDREN is still set.
			m_children.remove( child );
			((TPFStatement)child).setParent( null );
			setDirtyFlag( getDirtyFlag( ) | FLAG_CHILDREN );
		}
	}
	
	
	public IStatement getChild ( int position )
	{
		IStatement child = null;
		// A position past the end gives null; a negative position makes ArrayList throw.
		if ( position < m_children.size( ) )
		{
			child = (IStatement)m_children.get( position );
		}
		return child;
	}	
	
	public IStatement getRootStatement()
	{
		return m_document.getRootStatement( );
	}
	
	public List getStatementHierarchyAsList ( ) 
	{
		ArrayList list = new ArrayList();
		list.clear();
		// Collects the subtree depth-first in pre-order, starting with this statement; a root with
		// children A (holding A1) and B gives [root, A, A1, B].
		getStatementHierarchyAsList( (IStatement)this, (List)list );
		return list;
	}
	
	private void getStatementHierarchyAsList(IStatement rootStatement, List list)
	{	
		list.add(rootStatement);				
		List children = rootStatement.getChildren();
		
		if(children != null && children.size() > 0){
			for(int i = 0; i < children.size(); i++ ){
				getStatementHierarchyAsList((IStatement)children.get(i),list);
				
			}
		}else{
			return;
		}
	}
	
	public IDocument getDocument ( )
	{
		return m_document;
	}	
	
	
	public int getIndentLevel ( ) 
	{
        // Counts ancestors minus one, so a top statement gives -1, its child 0 and a grandchild 1.
        IStatement root = m_parent;
        int level = -1;
        while ( root != null )
        {
            root = root.getParent( );
            level++;
        }
        return level;
	}

	
	//---- Properties Methods

	public Properties getProperties() 
	{
		// Returns the live Properties object, so changes made through it skip undo and dirty bits.
		return m_properties;
	}

	public String getProperty ( String key )
	{
		String propValue = null;
		if ( m_properties.containsKey( key ) )
		{
			propValue = m_properties.getProperty( key );
		}
		return propValue; 
	}
	
	public void setProperty ( String key, String value )
	{
		// The old value is removed first; a null key or value makes Properties.put throw. Without
		// a context the call does nothing.
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			removeProperty ( key );
			m_properties.put ( key, value);
   			setDirtyFlag( getDirtyFlag( ) | FLAG_PROPERTY );
		}
	}

	public void removeProperty ( String key )
	{
		// Nothing happens when the key is absent or there is no context.
		if ( m_properties.containsKey( key ) && ( m_documentContext != null ) )
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			m_properties.remove( key );
			setDirtyFlag( getDirtyFlag( ) | FLAG_PROPERTY );
		}
	}
	
	public boolean hasAttachments()
	{
		if(m_attachments != null && m_attachments.size()>0){
			return true;
		}		
		return false;
	}
	
	public List getAttachments ( )
	{
		return m_attachments;
	}
	
	public void addAttachment ( IAttachment attachment ) 
	{
		// An attachment whose file is not on disk is silently skipped, with no snapshot and no
		// dirty bit.
		if (m_documentContext != null)
		{
			File fAttachment = new File( attachment.getAttachmentPath() );
			if ( fAttachment.exists() )
			{
				if ( m_documentContext.isTracking() )
				{
					m_documentContext.pushUndo( this, cloneSelf( true ) );
				}
				m_attachments.add( attachment );
				setDirtyFlag( getDirtyFlag( ) | FLAG_ATTACHMENTS );
			}
		}
	}
	
	public void removeAttachment (String attachmentString)
	{
		if (m_documentContext != null)
		{
			if ( m_documentContext.isTracking() )
			{
				m_documentContext.pushUndo( this, cloneSelf( true ) );
			}
			// Removes every attachment whose path matches case-insensitively; i-- keeps the index
			// on the element that moved into the freed slot. FLAG_ATTACHMENTS is set even when
			// nothing matched.
			for(int i = 0; m_attachments !=null && i< m_attachments.size(); i ++){			
				TPFAttachment attachment = (TPFAttachment) m_attachments.get( i );
				String attachmentPath = attachment.getAttachmentPath();
				if( attachmentPath.equalsIgnoreCase(attachmentString) == true ){
					m_attachments.remove(i);
					i--;
				}				
			}		
			setDirtyFlag( getDirtyFlag( ) | FLAG_ATTACHMENTS );			
		}
	}
	
	//=========
	// Undo/Redo methods
	//=========
    public void undo ( )
    {
        if ( m_documentContext != null )
        {
            // The stored snapshot is read first, then the current state is pushed for redo, then
            // the snapshot's state is copied into this object. The object itself stays in place,
            // so other statements that reference it see the restored state.
            TPFStatement statementCopy = (TPFStatement) m_documentContext.getStoredObject( );
            m_documentContext.pushRedo( this, cloneSelf( true ) );
            overwriteSelf( statementCopy );
        }
    }
    
    public boolean canUndo ( )
    {
        // False without a context; otherwise the context decides.
        boolean status = false;
        if ( m_documentContext != null )
        {
            status = m_documentContext.canUndo( );
        }
        return status;
    }
    
    public void redo ( )
    {
        if ( m_documentContext != null )
        {
            TPFStatement statementCopy = (TPFStatement) m_documentContext.getStoredObject( );
            // Mirrors undo: the current state goes onto the undo stack before the stored snapshot
            // is applied.
            m_documentContext.pushUndo( this, cloneSelf( true ) );
            overwriteSelf( statementCopy );
        }
    }
    
    public boolean canRedo ( )
    {
        boolean status = false;
        if ( m_documentContext != null )
        {
            status = m_documentContext.canRedo( );
        }
        return status;
    }
}
