package com.torlavex.rhapsody.core;

/**
 * Proxy for a diagram. Every method forwards to a native call that takes this proxy's handle,
 * m_COMInterface, as its last argument, and nothing is cached on the Java side.
 */
public class RPDiagram extends RPUnit implements IRPDiagram
{
	//## begin IRPDiagram.implementation%42AA5BF903E2.declarations preserve=yes

	//## end IRPDiagram.implementation%42AA5BF903E2.declarations

	public RPDiagram(int COMInterface)
	{
		// The superclass keeps the handle, which is sent unchanged with every call below.
		super(COMInterface);

		//## begin IRPDiagram.IRPDiagram%42AA5BF903E2.body preserve=yes
		//## end IRPDiagram.IRPDiagram%42AA5BF903E2.body
	}

	/**
	Adds a new edge of a predefined type.
*/
	public IRPGraphEdge addNewEdgeByType (String edgeType, IRPGraphElement fromElement, int x1, int y1, IRPGraphElement toElement, int x2, int y2)
	{
		//## begin RPDiagram.addNewEdgeByType%1107092968.body preserve=yes

		// call native method implementation
		return	AddNewEdgeByTypeNative(
				edgeType,
				fromElement == null ? 0 : ((RPGraphElement)fromElement).m_COMInterface,
				x1,
				y1,
				toElement == null ? 0 : ((RPGraphElement)toElement).m_COMInterface,
				x2,
				y2,
				m_COMInterface);

		//## end RPDiagram.addNewEdgeByType%1107092968.body
	}

	/**
	 * Native methods are bound by JNI through package, class and method name, so renaming one
	 * breaks the link on its first call. The argument order must match what the native side reads.
	 * Endpoints arrive as raw handles: addNewEdgeByType sends 0 for a null element and otherwise
	 * casts to RPGraphElement. Any other IRPGraphElement implementation therefore throws
	 * ClassCastException before this is reached.
	 */
	protected native IRPGraphEdge AddNewEdgeByTypeNative (String edgeType, int fromElement, int x1, int y1, int toElement, int x2, int y2, int COMInterface);

	/**
	Creates a graphic edge to represent the relationship element along with the two Graphic Nodes (GNs).
*/
	public IRPGraphEdge addNewEdgeForElement (IRPModelElement applyToElement, IRPGraphNode fromNode, int x1, int y1, IRPGraphNode toNode, int x2, int y2)
	{
		//## begin RPDiagram.addNewEdgeForElement%1111152964.body preserve=yes

		// call native method implementation
		return	AddNewEdgeForElementNative(
				applyToElement == null ? 0 : ((RPModelElement)applyToElement).m_COMInterface,
				fromNode == null ? 0 : ((RPGraphNode)fromNode).m_COMInterface,
				x1,
				y1,
				toNode == null ? 0 : ((RPGraphNode)toNode).m_COMInterface,
				x2,
				y2,
				m_COMInterface);
		//## end RPDiagram.addNewEdgeForElement%1111152964.body
	}

	/**
	 * Same handle rule as addNewEdgeByType: a null element or node becomes 0. Non-null ones must
	 * be RPModelElement and RPGraphNode instances, or the cast throws. Coordinates pass through
	 * unchanged.
	 */
	protected native IRPGraphEdge AddNewEdgeForElementNative (int applyToElement, int fromNode, int x1, int y1, int toNode, int x2, int y2, int COMInterface);

	/**
	Adds a new node of a predefined type to the Diagram view at a specific location.
*/
	public IRPGraphNode addNewNodeByType (String elementType, int x, int y, int width, int height)
	{
		//## begin RPDiagram.addNewNodeByType%1107092969.body preserve=yes

		// call native method implementation
		return	AddNewNodeByTypeNative(elementType, x, y, width, height, m_COMInterface);

		//## end RPDiagram.addNewNodeByType%1107092969.body
	}

	/**
	 * elementType and the geometry go to native code exactly as given, with no range or null check
	 * here.
	 */
	protected native IRPGraphNode AddNewNodeByTypeNative (String elementType, int x, int y, int width, int height, int COMInterface);

	/**
	Adds a new node for the given model element to the Diagram view at a specific location.
*/
	public IRPGraphNode addNewNodeForElement (IRPModelElement applyToElement, int x, int y, int width, int height)
	{
		//## begin RPDiagram.addNewNodeForElement%1111152963.body preserve=yes

		// call native method implementation
		return	AddNewNodeForElementNative(
				applyToElement == null ? 0 : ((RPModelElement)applyToElement).m_COMInterface,
				x,
				y,
				width,
				height,
				m_COMInterface);

		//## end RPDiagram.addNewNodeForElement%1111152963.body
	}

	/**
	 * A null element becomes handle 0, and a non-null one must be an RPModelElement. Position and
	 * size are not checked on this side.
	 */
	protected native IRPGraphNode AddNewNodeForElementNative (int applyToElement, int x, int y, int width, int height, int COMInterface);

	//## Other Operations (specified)
	/**
	Opens a view of this diagram.
*/
	/* 
	* Return an ActiveX control of this view in order to customize it.
	*/
	public IRPAXViewCtrl openDiagramView ()
	{
		//## begin IRPDiagram.openDiagramView%42AA5BF903E6.body preserve=yes 

		// call native method implementation
		return OpenDiagramViewNative(m_COMInterface);
		//## end IRPDiagram.openDiagramView%42AA5BF903E6.body
	}

	/**
	 * Returns the view control of the opened view, while openDiagram opens a view without
	 * returning anything.
	 */
	protected native IRPAXViewCtrl OpenDiagramViewNative (int COMInterface);

	/**
	Closes all instances of this diagram.
*/
	public void closeDiagram ()
	{
		//## begin IRPDiagram.closeDiagram%42AA5BF90411.body preserve=yes 

		// call native method implementation
		closeDiagramNative(m_COMInterface);
		//## end IRPDiagram.closeDiagram%42AA5BF90411.body
	}

	protected native void closeDiagramNative (int COMInterface);

	/**
	 * listOfES must be null, which is sent as 0, or an RPCollection. haveSameParents is an int
	 * flag passed through as given.
	 */
	public void completeRelations (IRPCollection listOfES, int haveSameParents)
	{
		//## begin RPDiagram.completeRelations%1107092971.body preserve=yes

		// call native method implementation
		completeRelationsNative(
			listOfES == null ? 0 : ((RPCollection)listOfES).m_COMInterface,
			haveSameParents,
			m_COMInterface);

		//## end RPDiagram.completeRelations%1107092971.body
	}

	protected native void completeRelationsNative (int listOfES, int haveSameParents, int COMInterface);

	/**
	Returns a collection of graphic elements associated with the model element passed in.
*/
	public IRPCollection getCorrespondingGraphicElements (IRPModelElement modelElement)
	{
		//## begin RPDiagram.getCorrespondingGraphicElements%1107092972.body preserve=yes

		// call native method implementation
		return	getCorrespondingGraphicElementsNative(
				modelElement == null ? 0 : ((RPModelElement)modelElement).m_COMInterface,
				m_COMInterface);

		//## end RPDiagram.getCorrespondingGraphicElements%1107092972.body
	}

	protected native IRPCollection getCorrespondingGraphicElementsNative (int modelElement, int COMInterface);

	/**
	Returns a collection of the model elements shown on the diagram.
*/
	public IRPCollection getElementsInDiagram ()
	{
		//## begin RPDiagram.getElementsInDiagram%1107092973.body preserve=yes

		// call native method implementation
		return	getElementsInDiagramNative(m_COMInterface);

		//## end RPDiagram.getElementsInDiagram%1107092973.body
	}

	protected native IRPCollection getElementsInDiagramNative (int COMInterface);

	public IRPCollection getGraphicalElements ()
	{
		//## begin RPDiagram.getGraphicalElements%1107092974.body preserve=yes

		// call native method implementation
		return	getGraphicalElementsNative(m_COMInterface);

		//## end RPDiagram.getGraphicalElements%1107092974.body
	}

	protected native IRPCollection getGraphicalElementsNative (int COMInterface);

	/**
	Returns the time the graphics changed last.
*/
	public String getLastVisualizationModifiedTime ()
	{
		//## begin IRPDiagram.getLastVisualizationModifiedTime%42AA63FF03E6.body preserve=yes 

		// call native method implementation
		return getLastVisualizationModifiedTimeNative(m_COMInterface);
		//## end IRPDiagram.getLastVisualizationModifiedTime%42AA63FF03E6.body
	}

	protected native String getLastVisualizationModifiedTimeNative (int COMInterface);

	/**
	Saves the diagram view to the given file.
*/
	public void getPicture (String applyToFileName)
	{
		//## begin RPDiagram.getPicture%1107092975.body preserve=yes

		// call native method implementation
		getPictureNative(
			applyToFileName,
			m_COMInterface);

		//## end RPDiagram.getPicture%1107092975.body
	}

	protected native void getPictureNative (String applyToFileName, int COMInterface);

	/**
	 * The map collection is sent twice, first as a handle (0 when null) and then as the Java
	 * object itself. The native signature expects both, in that order.
	 */
	public IRPCollection getPictureAs (String applyToFileName, String imageFormat, int includeElementProperties, IRPCollection valuesToMaintainInMap)
	{
		//## begin RPDiagram.getPictureAs%1107092976.body preserve=yes

		// call native method implementation
		return	getPictureAsNative(
				applyToFileName,
				imageFormat,
				includeElementProperties,
				valuesToMaintainInMap == null ? 0 : ((RPCollection)valuesToMaintainInMap).m_COMInterface,
				valuesToMaintainInMap,
				m_COMInterface);

		//## end RPDiagram.getPictureAs%1107092976.body
	}

	/**
	 * valuesToMaintainInMap1 is the same collection as valuesToMaintainInMap, passed as an object
	 * rather than as a handle.
	 */
	protected native IRPCollection getPictureAsNative (String applyToFileName, String imageFormat, int includeElementProperties, int valuesToMaintainInMap, IRPCollection valuesToMaintainInMap1, int COMInterface);

	/**
	Returns the picture of the diagram as a collection of divided metafiles.
*/
	public IRPCollection getPictureAsDividedMetafiles (String applyToFileName)
	{
		//## begin RPDiagram.getPictureAsDividedMetafiles%1107092977.body preserve=yes

		// call native method implementation
		return	getPictureAsDividedMetafilesNative(applyToFileName, m_COMInterface);

		//## end RPDiagram.getPictureAsDividedMetafiles%1107092977.body
	}

	protected native IRPCollection getPictureAsDividedMetafilesNative (String applyToFileName, int COMInterface);

	/**
	Saves the diagram view to the given file in the given image format.
*/
	public void getPictureEx (String applyToFileName, String imageFormat, int includeElementProperties)
	{
		//## begin RPDiagram.getPictureEx%1107092978.body preserve=yes

		// call native method implementation
		getPictureExNative(
			applyToFileName,
			imageFormat,
			includeElementProperties,
			m_COMInterface);

		//## end RPDiagram.getPictureEx%1107092978.body
	}

	protected native void getPictureExNative (String applyToFileName, String imageFormat, int includeElementProperties, int COMInterface);

	/**
	 * Same double passing of valuesToMaintainInMap as in getPictureAs, without an image format or
	 * property flag.
	 */
	public IRPCollection getPicturesWithImageMap (String applyToFileName, IRPCollection valuesToMaintainInMap)
	{
		//## begin RPDiagram.getPicturesWithImageMap%1107092979.body preserve=yes

		// call native method implementation
		return	getPicturesWithImageMapNative(
				applyToFileName,
				valuesToMaintainInMap == null ? 0 : ((RPCollection)valuesToMaintainInMap).m_COMInterface,
				valuesToMaintainInMap,
				m_COMInterface);

		//## end RPDiagram.getPicturesWithImageMap%1107092979.body
	}

	protected native IRPCollection getPicturesWithImageMapNative (String applyToFileName, int valuesToMaintainInMap, IRPCollection valuesToMaintainInMap1, int COMInterface);

	/**
	Returns whether this diagram is currently being displayed.
*/
	/* 
	* You can use this method to find out whether a given 
	* diagram view is opened at this time.
	*/
	public int isOpen ()
	{
		//## begin IRPDiagram.isOpen%42AA5BF903E8.body preserve=yes 

		// call native method implementation
		return isOpenNative(m_COMInterface);
		//## end IRPDiagram.isOpen%42AA5BF903E8.body
	}

	/**
	 * Returns an int rather than a boolean, passed on exactly as the native side gives it.
	 */
	protected native int isOpenNative (int COMInterface);

	/**
	 * The frame setting travels as an int both here and in setShowDiagramFrame, with no conversion
	 * on this side.
	 */
	public int isShowDiagramFrame ()
	{
		//## begin RPDiagram.isShowDiagramFrame%1107092980.body preserve=yes

		// call native method implementation
		return	isShowDiagramFrameNative(m_COMInterface);

		//## end RPDiagram.isShowDiagramFrame%1107092980.body
	}

	protected native int isShowDiagramFrameNative (int COMInterface);

	/**
	Opens a view of this diagram.
*/
	public void openDiagram ()
	{
		//## begin IRPDiagram.openDiagram%42AA5BF90400.body preserve=yes 

		// call native method implementation
		openDiagramNative(m_COMInterface);
		//## end IRPDiagram.openDiagram%42AA5BF90400.body
	}

	protected native void openDiagramNative (int COMInterface);

	/**
	 * Either collection may be null and is then sent as 0. Non-null ones must be RPCollection
	 * instances. layoutAlgorithm is passed as given.
	 */
	public void populateDiagram (IRPCollection listOfElements, IRPCollection listOfTypes, String layoutAlgorithm)
	{
		//## begin RPDiagram.populateDiagram%1107092981.body preserve=yes

		// call native method implementation
		populateDiagramNative(
			listOfElements == null ? 0 : ((RPCollection)listOfElements).m_COMInterface,
			listOfTypes == null ? 0 : ((RPCollection)listOfTypes).m_COMInterface,
			layoutAlgorithm,
			m_COMInterface);

		//## end RPDiagram.populateDiagram%1107092981.body
	}

	protected native void populateDiagramNative (int listOfElements, int listOfTypes, String layoutAlgorithm, int COMInterface);

	/**
	Removes the given graphic elements from the diagram.
*/
	public void removeGraphElements (IRPCollection graphElements)
	{
		//## begin RPDiagram.removeGraphElements%1107092982.body preserve=yes

		// call native method implementation
		removeGraphElementsNative(
			graphElements == null ? 0 : ((RPCollection)graphElements).m_COMInterface,
			m_COMInterface);

		//## end RPDiagram.removeGraphElements%1107092982.body
	}

	/**
	 * A null collection arrives here as 0. A non-null one must have been an RPCollection.
	 */
	protected native void removeGraphElementsNative (int graphElements, int COMInterface);

	public void setShowDiagramFrame (int setting)
	{
		//## begin RPDiagram.setShowDiagramFrame%1107092983.body preserve=yes

		// call native method implementation
		setShowDiagramFrameNative(setting, m_COMInterface);

		//## end RPDiagram.setShowDiagramFrame%1107092983.body
	}

	protected native void setShowDiagramFrameNative (int setting, int COMInterface);

	//## begin IRPDiagram.implementation%42AA5BF903E2.epilog preserve=yes
	//## end IRPDiagram.implementation%42AA5BF903E2.epilog
}
