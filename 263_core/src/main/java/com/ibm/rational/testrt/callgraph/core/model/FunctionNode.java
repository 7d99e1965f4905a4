package com.ibm.rational.testrt.callgraph.core.model;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.core.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The Node represents a function definition/declaration
 *
 */
public class FunctionNode extends ModelElement implements IConstraintElement {

	public IASTNode getFunction() {
		return function;
	}

	/**
	 * Only declarators and definitions are handled; any other node yields null when assertions are
	 * disabled.
	 */
	public IASTFunctionDeclarator getDeclarator() {
		if(function instanceof IASTFunctionDeclarator) {
			IASTFunctionDeclarator decl = (IASTFunctionDeclarator) function;
			return decl;
		} else if(function instanceof IASTFunctionDefinition) {
			IASTFunctionDeclarator decl = ((IASTFunctionDefinition) function).getDeclarator();
			return decl;
		} else {
			assert(false);
			return null;
		}
	}

	protected IASTNode function;

	protected List<Call> targetConnections = null;
	protected List<Call> sourceConnections = null;

	protected static Rectangle defaultConstraint = new PrecisionRectangle(new Rectangle(
			200,200,100,20));
	protected static Double defaultBarycenter = new Double(0.0);
	/**
	 * Constructors and clone use these key strings as literals, so a changed value here must
	 * change those literals too.
	 */
	public static final String BARYCENTER_PROP = "baricenter";
	public static final String CONSTRAINT_PROP = "constraint";
	public static final String CLUSTERID_PROP = "clusterid";
	public static final String STARCENTER_PROP = "starcenter";
	public static final String NAME_PROP = "modelElement_name";
	public static final String FILE_PROP = "modelElement_file";
	public static final String ID_PROP = "modelElement_id";

	public static final String BORDER_PROP = "dash";


	/**
	 * the default node constructor
	 */
	public FunctionNode() {
		super();
		setProperty("constraint", defaultConstraint);
		setProperty("baricenter", defaultBarycenter);
		setProperty("modelElement_id",  UUID.randomUUID().toString());
	}

    /**
     * The main constructor to use
     * @param function The Function declaration or definition
     * @param project The project used to resolve the file of the function
     */
    public FunctionNode(IASTNode function, ICProject project)
	{
		super();
		this.function = function;
		setProperty("constraint", defaultConstraint);
		setProperty("baricenter", defaultBarycenter);
		// The id comes from GraphTools, so it matches the keys used to look nodes up in the call
		// graph.
		setProperty("modelElement_name",GraphTools.computeFunctionName(function));
		setProperty("modelElement_id", GraphTools.computeNodeId(function, null));

		if(function instanceof IASTFunctionDeclarator) {
			IASTFunctionDeclarator decl = (IASTFunctionDeclarator) function;
			// The file property holds an IFile only when the location maps to an existing
			// workspace file; otherwise it holds a Path, and getFile returns null.
			IFile f = project.getProject().getWorkspace().getRoot().getFileForLocation(new Path(decl.getFileLocation().getFileName()));
			if ((f != null) && (f.exists())) {
				setProperty("modelElement_file", f);
			} else {
				setProperty("modelElement_file", new Path(decl.getFileLocation().getFileName()));
			}
		} else if(function instanceof IASTFunctionDefinition) {
			IASTFunctionDeclarator decl = ((IASTFunctionDefinition) function).getDeclarator();
			setProperty("modelElement_file", decl.getFileLocation().getFileName());
			IFile f = project.getProject().getWorkspace().getRoot().getFileForLocation(new Path(decl.getFileLocation().getFileName()));
			if ((f != null) && (f.exists())) {
				setProperty("modelElement_file", f);
			} else {
				setProperty("modelElement_file", new Path(decl.getFileLocation().getFileName()));
			}
		} else {
			assert(false);
		}

	}


	 /**
	  * Returns the declarator text as written in the source, or an empty string for any other node
	  * type.
	  */
	 public String getPrototype()
		{
			IASTFunctionDeclarator decl=null;
		 if(function instanceof IASTFunctionDeclarator) {
					decl = (IASTFunctionDeclarator) function;
				return decl.getRawSignature();
				} else if(function instanceof IASTFunctionDefinition) {
					decl = ((IASTFunctionDefinition) function).getDeclarator();
					return decl.getRawSignature();
				}
				return "";
			}



	 /**
	  * The node name
	  * @return name
	  */
	public String getName() {
		 // Default-constructed nodes have no name property, so they report an empty name.
		 if (this.getProperty("modelElement_name") == null){
			 return "";
		 } else {
		return this.getProperty("modelElement_name").toString();
		 }
	}

	/**
	 * The node ID
	 * @return id
	 */
	public String getId() {
		// Both constructors set an id, so this is not null unless the property is removed.
		return this.getProperty("modelElement_id").toString();
	}

	public IFile getFile() {
		if(getProperty("modelElement_file") instanceof IFile) {
			return (IFile) getProperty("modelElement_file");
		}
		return null;
	}

	/**
	 * getTargetConnections function
	 * @return List : List of target connected calls
	 */
	public List<Call> getTargetConnections() {
		// Connection lists are created on first use; only code in this package can add or remove
		// entries.
		if (targetConnections == null) {
			targetConnections = new ArrayList<Call>();
		}
		return targetConnections;
	}

	/**
	 * getSourceConnections function
	 * @return List : List of source connected calls
	 */
	public List<Call> getSourceConnections() {
		if (sourceConnections == null) {
			sourceConnections = new ArrayList<Call>();
		}
		return sourceConnections;
	}

	/**
	 * addSourceConnection : add a connection to a call in the source call of the Node
	 * @param call
	 */
	void addSourceConnection(Call call) {
		getSourceConnections().add(call);
	}

	/**
	 * addTargetConnection : add a connection to a call in the target call of the Node
	 * @param call
	 */
	void addTargetConnection(Call call) {
		getTargetConnections().add(call);
	}

	/**
	 * removeSourceConnection : remove the given call from the source call of the Node
	 * @param call
	 */
	void removeSourceConnection(Call call) {
		getSourceConnections().remove(call);
	}

	/**
	 * removeTargetConnection : remove the given call from the target call of the Node
	 * @param call
	 */
	void removeTargetConnection(Call call) {
		getTargetConnections().remove(call);
	}

	/**
	 * Kept in a field, apart from the "baricenter" property set in the constructors; setBarycenter
	 * does not change that property.
	 */
	Double _barycenter = new Double(0.0);

	public Double getBarycenter(){
		return _barycenter;
	}

	public void setBarycenter(Double barycenter){
		_barycenter = barycenter;
	}

	/*
	 * Get the node rectangle
	 */
	public Rectangle getConstraint() {
		return (Rectangle) getProperty(CONSTRAINT_PROP);
	}

	/*
	 * Set the node rectangle
	 */
	public void setConstraint(Rectangle constraint) {
		setProperty(CONSTRAINT_PROP, constraint);
	}

	/**
	 * getClusterId :
	 * Get the Cluster ID
	 * @return
	 */
	public Object getClusterId() {
		return getProperty(CLUSTERID_PROP);
	}

	/**
	 * setClusterId :
	 * Set the cluster ID
	 * @param clusterId
	 */
	public void setClusterId(Object clusterId) {
		setProperty(CLUSTERID_PROP, clusterId);
	}

    /**
     * setStarcenter :
     * @param isStarCenter
     */
    public void setStarCenter(boolean isStarCenter){
        setProperty(STARCENTER_PROP, isStarCenter);
    }

    /**
     * isStarcenter :
     * @return isStarCenter
     */
    public boolean isStarCenter(){
       Boolean r = (Boolean)getProperty(STARCENTER_PROP);
       // An unset flag reads as false.
       return (r!=null)?r.booleanValue():false;
    }

    /**
     * clone : Create a clone of the node
     * The targets and source connections are not cloned
     */
    @Override
    public FunctionNode clone()
    {
        // The default constructor's random id is overwritten below, so the clone equals the
        // original; constraint and barycenter go back to their defaults.
        FunctionNode node = new FunctionNode();
        node.function = this.function;
        node.setProperty("modelElement_name",this.getProperty("modelElement_name"));
        node.setProperty("modelElement_id",this.getProperty("modelElement_id"));
        node.setProperty("modelElement_file", this.getProperty("modelElement_file"));

        return node;

    }

    /**
     * equals : Compare with another function node
     * return true if the id is the same
     */
    @Override
    public boolean equals(Object o)
    {
        if(o instanceof FunctionNode)
        {
            // Equality is by id alone; the id property must hold a String or this cast fails.
            return ((String)this.getProperty("modelElement_id")).equals(((FunctionNode)o).getProperty("modelElement_id"));
        }
        return false;
    }

	public ICProject getProject() {
		try {
			// Nodes whose file is a plain Path, outside the workspace, have no project.
			if(getFile() == null) {
				return null;
			}
			return TestRTMBuild.getDefault().getCProject(getFile().getProject());
		} catch (CoreException e) {
			// A failed lookup is logged and reported as no project.
			Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, e);
			return null;
		}
	}
}
