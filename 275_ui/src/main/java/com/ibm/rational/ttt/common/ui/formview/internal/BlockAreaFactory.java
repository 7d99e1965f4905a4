/*
 * Builds a tree of BlockArea widgets from objects exposed by an IFormContentProvider, choosing the
 * area type from the provider's kind (TEXT, ITEM, LIST) and flag bits, where 4 marks editable, 2
 * movable and 0x10 an initially expanded text. createArea is the recursive entry point: each
 * container it creates calls createArea again for its value or elements, so the block tree mirrors
 * the provider's data. Children of editable or movable lists are wrapped in decoration areas, and
 * nested lists and complex items usually in a FoldableArea holding an expanded and a collapsed
 * variant. updateBlock later applies change details to an existing tree. List changes act on the
 * first ListArea below the changed block, text, state and element changes act on the deepest block
 * sharing its data, and SET_VALUE rebuilds the whole item.
 */
package com.ibm.rational.ttt.common.ui.formview.internal;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.LazyWidgetFormViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BlockAreaFactory instances are saved in the viewer and used if the contents
 * must be updated. They provide functionality (such as exploring the blocks' children)
 * which is required in that context.
 */
public class BlockAreaFactory {

	private LazyWidgetFormViewer viewer;
	private IFormContentProvider provider;
	
	public BlockAreaFactory(IFormContentProvider provider, LazyWidgetFormViewer viewer){
		this.provider = provider;
		this.viewer = viewer;
	}
	
	/**
	 * True for null, for text, for an item whose value is single-line, and for an empty list with
	 * neither the movable nor the editable bit; anything else is false. For example, item -> text
	 * gives true, while item -> item gives false at once because the value's kind is ITEM.
	 */
	private boolean isSingleLine(Object object){
		if (object == null)
			return true;
		switch (provider.getKind(object)){
		case TEXT:
			return true;
		case ITEM:
			Object value = provider.getValue(object);
			if (provider.getKind(value) != IFormContentProvider.Kind.ITEM)
				return isSingleLine(value);
			break;
		case LIST:
			int flags = provider.getFlags(object);
			// neither movable (2) nor editable (4)
			if ((flags & 6) == 0) {
				// A fixed list with elements breaks out, so only an empty fixed list fits on one
				// row.
				if(provider.getElements(object).length == 0)
					return true;
			}
				
			break;
		}
		return false;
	}
	
	/**
	 * allows to quickly build a block containing a single data
	 */
	public BlockArea createArea(BlockArea parent, Object object){
		if (object == null)
			throw new IllegalArgumentException();
		switch (provider.getKind(object)){
		case TEXT:
			return createTextArea(parent, object);
		case ITEM:
			return createItemArea(parent, object);
		case LIST:
			return createListArea(parent, object);
		}
		throw new IllegalStateException();
	}
	
	private BlockArea createTextArea(BlockArea parent, Object object){
		int flags = provider.getFlags(object);
		// single-line text unless flag 4 is set
		if ((flags & 4) == 0){
			if (doesNeedActionDecoration(parent)){
				// The decoration is the list's child and the text's parent, so the decoration
				// rather than the text is returned.
				SingleLineDecorationArea decoration = new SingleLineDecorationArea(parent, viewer, object);
				TextArea textArea = new TextArea(decoration, viewer, object);
				decoration.setChild(textArea);
				return decoration;
			} else {
				TextArea textArea = new TextArea(parent, viewer, object);
				return textArea;
			}
		}
		boolean expanded = (flags & 0x10) != 0;
		if (doesNeedActionDecoration(parent)){
			SingleLineDecorationArea decoration = new SingleLineDecorationArea(parent, viewer, object);
			ExpandableTextArea text = new ExpandableTextArea(decoration, viewer, object, expanded);
			decoration.setChild(text);
			return decoration;
		} else {
			ExpandableTextArea text = new ExpandableTextArea(parent, viewer, object, expanded);
			return text;
		}		
	}
	
	private BlockArea createListArea(BlockArea parent, Object object){
		int flags = provider.getFlags(object);
		// The editable bit is tested first, so flags 6 take the editable path.
		if ((flags & 4) != 0){
			return createEditableListArea(parent, object);
		} else if ((flags & 2) != 0){
			return createShuffleListArea(parent, object);
		}
		return createFixedListArea(parent, object);
	}
	
	private BlockArea createItemArea(BlockArea parent, Object object){
		// Single-line items become a horizontal row, decorated only inside editable or movable
		// lists.
		if (isSingleLine(object)){
			if (doesNeedActionDecoration(parent)){
				SingleLineDecorationArea decoration = new SingleLineDecorationArea(parent, viewer, object);
				HorizontalItemArea i = createRowHorizontalBasicItemArea(decoration, object);
				decoration.setChild(i);
				return decoration;
			} 
			return createRowHorizontalBasicItemArea(parent, object);
			
		}
		// complex elements: follow a more complex decoration pattern
		if (doesNeedActionDecoration(parent))
			return createItemInList((ListArea)parent, object);
		return createItemInItemOrSequence(parent, object);
		
	}
	
	private BlockArea createItemInList(ListArea parent, Object object){
		FoldableArea fold = new FoldableArea(parent, viewer, object);
		
		// Holds the item's value first when that value is an editable list, then the item itself;
		// the expanded and collapsed decorations share this one collection.
		Collection<Object> actions = new java.util.ArrayList<Object>();
		Object itemValue = provider.getValue(object);
		if (provider.getKind(itemValue) == IFormContentProvider.Kind.LIST){
			if ((provider.getFlags(itemValue) & 4) != 0)
				actions.add(itemValue);
		}
		actions.add(object);
		
		ExpandedFullDecorationArea decoration = new ExpandedFullDecorationArea(fold, viewer, object, actions);
		decoration.setChild(createArea(decoration, itemValue));
		fold.setChild(decoration);
		
		CollapsedFullDecorationArea c = new CollapsedFullDecorationArea(fold, viewer, object, actions);
		
		fold.setCollapsedBlock(c);
		
		return fold;
	}
	
	private BlockArea createItemInItemOrSequence(BlockArea parent, Object object){
		// if the sub-type is an editable list, give it a full decoration
		// carrying the list actions
		Object itemValue = provider.getValue(object);
		// An editable list value gets full decoration carrying that list as its action target,
		// whatever the parent is.
		if (provider.getKind(itemValue) == IFormContentProvider.Kind.LIST){
			if ((provider.getFlags(itemValue) & 4) != 0){
				FoldableArea fold = new FoldableArea(parent, viewer, object);
				
				Collection<Object> actions = new java.util.ArrayList<Object>();
				actions.add(itemValue);
				
				ExpandedFullDecorationArea decoration = new ExpandedFullDecorationArea(fold, viewer, object, actions);
				decoration.setChild(createArea(decoration, itemValue));
				fold.setChild(decoration);
				
				CollapsedFullDecorationArea c = new CollapsedFullDecorationArea(fold, viewer, object, actions);
				
				fold.setCollapsedBlock(c);
				
				return fold;
			}
		}
		
		// Reached only outside action lists, so a ListArea parent here is neither editable nor
		// movable and gets the light decoration.
		if (parent instanceof ListArea){
			// create minimum light decoration
			FoldableArea fold = new FoldableArea(parent, viewer, object);
			
			ExpandedLightDecorationArea light = new ExpandedLightDecorationArea(fold, viewer, object);
			BlockArea childBlock = createArea(light, provider.getValue(object));
			light.setChild(childBlock);
			fold.setChild(light);
			
			CollapsedLightDecorationArea c = new CollapsedLightDecorationArea(fold, viewer, object);
			
			fold.setCollapsedBlock(c);
			
			return fold;
		}
		
		// Any other parent gets a vertical item whose only child is the value's area.
		VerticalItemArea item = new VerticalItemArea(parent, viewer, object);
		item.setChild(createArea(item, itemValue));
		return item;
	}
	
	private boolean doesNeedActionDecoration(BlockArea parent){
		// only the blocks that are direct children of editable or movable lists need decoration
		if (parent instanceof ListArea){
			ListArea list = (ListArea)parent;
			if (list.isEditable() || list.isMovable())
				return true;
		}
		return false;		
	}
		
	private HorizontalItemArea createRowHorizontalBasicItemArea(
			BlockArea parent, Object object) {
		HorizontalItemArea i = new HorizontalItemArea(parent, viewer, object);
		Object value = provider.getValue(object);
		// A null value leaves the row without a child.
		if (value != null){
			BlockArea child = createArea(i, value);
			i.setChild(child);
		}
		return i;
	}
	
	private BlockArea createFixedListArea(BlockArea parent, Object object){
		if (parent instanceof ListArea){
			ListArea list = (ListArea)parent;
			
			// we need a foldable area to remove it anyway
			FoldableArea fold = new FoldableArea(parent, viewer, object);
			if (list.isEditable() || list.isMovable()) { 
				// we need full decoration for this sublist
				Collection<Object> actions = new java.util.ArrayList<Object>();
				actions.add(object);
				ExpandedFullDecorationArea decoration = new ExpandedFullDecorationArea(fold, viewer, object, actions);
				decoration.setChild(createRawList(decoration, object, 0/*fixed*/));
				fold.setChild(decoration);
				CollapsedFullDecorationArea c = new CollapsedFullDecorationArea(fold, viewer, object, actions);
				
				fold.setCollapsedBlock(c);
				
				return fold;
			} else if (!list.isEditable() && !list.isMovable()){ 
				// we don't need full decoration for this sublist,
				// we can just show a foldable area with blank named decoration below the maximized state
				// and a light one below the folded state
				ExpandedLightDecorationArea decoration = new ExpandedLightDecorationArea(fold, viewer, object);
				ListArea child = createRawList(decoration, object, 0/*fixed*/);
				decoration.setChild(child);
				fold.setChild(decoration);
				CollapsedLightDecorationArea c = new CollapsedLightDecorationArea(fold, viewer, object);
				
				// Setting the collapsed block completes the fold whether or not it is finally
				// returned.
				fold.setCollapsedBlock(c);
				
				// an empty list needs no fold
				if (provider.getElements(object).length > 0)
					return fold;
				// For an empty list the fold just built is dropped and a bare list with no
				// children is returned.
				return createRawList(parent, object, 0/*fixed*/);
			} else {
				// we don't need decoration for this, in this case just create the raw list
				return createRawList(parent, object, 0/*fixed*/);
			}
		} else {
			return createRawList(parent, object, 0/*fixed*/);
		}
	}
	
	private BlockArea createEditableListArea(BlockArea parent, Object object){
		// editable (4) and movable (2)
		int flags = 6;
		// A list nested in another list gets a fold with full decoration targeting the list
		// itself; otherwise it is the root and a bare list is returned.
		if (parent instanceof ListArea){ // he's not rooted, so let's provide action and all this stuff
			Collection<Object> actions = new java.util.ArrayList<Object>();
			actions.add(object);

			FoldableArea fold = new FoldableArea(parent, viewer, object);
			ExpandedFullDecorationArea decoration = new ExpandedFullDecorationArea(fold, viewer, object, actions);
			decoration.setChild(createRawList(decoration, object, flags));
			fold.setChild(decoration);
			CollapsedFullDecorationArea c = new CollapsedFullDecorationArea(fold, viewer, object, actions);
			
			fold.setCollapsedBlock(c);
			
			return fold;
		} 
		// in this case we are rooted, so directly return the list
		return createRawList(parent, object, flags);
	}
	
	private BlockArea createShuffleListArea(BlockArea parent, Object object) {
		FoldableArea fold = new FoldableArea(parent, viewer, object);
		// Inside an editable or movable list, the fold gets full decoration with the list as its
		// action target.
		if (doesNeedActionDecoration(parent)){
			Collection<Object> actions = new java.util.ArrayList<Object>();
			actions.add(object);

			ExpandedFullDecorationArea decoration = new ExpandedFullDecorationArea(fold, viewer, object, actions);
			decoration.setChild(createRawList(decoration, object, 2));
			fold.setChild(decoration);
			CollapsedFullDecorationArea c = new CollapsedFullDecorationArea(fold, viewer, object, actions);
			
			fold.setCollapsedBlock(c);
			
			return fold;
		}
		else if (parent instanceof ListArea){
			ExpandedLightDecorationArea expanded = new ExpandedLightDecorationArea(fold, viewer, object);
			expanded.setChild(createRawList(expanded, object, 2));
			fold.setChild(expanded);
			CollapsedLightDecorationArea collapsed = new CollapsedLightDecorationArea(fold, viewer, object);
			fold.setCollapsedBlock(collapsed);
			
			return fold;
		} 
		// in this case we are rooted, no need of decoration
		return createRawList(parent, object, 2);
	}
	
	private ListArea createRawList(BlockArea parent, Object object, int flags){
		// The list exists before its children so each child can be created with the list as
		// parent; setChildren installs them all at once, keeping the provider's order.
		ListArea list = new ListArea(parent, viewer, object, flags);
		Object[] elements = provider.getElements(object);
		BlockArea[] children = new BlockArea[elements.length];
		for(int i = 0; i < elements.length; i++){
			Object element = elements[i];
			children[i] = createArea(list, element);
		}
		list.setChildren(children);
		return list;
	}
	
	private ListArea getList(BlockArea block){
		// A ListArea start is returned unchanged; otherwise the first children are followed, for
		// example fold -> decoration -> list, and null comes back when the chain ends without a
		// list.
		while (!(block instanceof ListArea)){
			// follow the first child down to the list
			BlockArea child = block.getChildren().length > 0 ? block.getChildren()[0] : null;
			if (child == null)
				return null;
			block = child;
			
		}
		return ((ListArea)block);
	}
	
	private BlockArea getMostSpecificBlock(BlockArea start){
		// traverse all children that have the same data
		Object startData = start.getData();
		BlockArea block = start;
		// Descends first children while their data equals the start's. A same-data leaf is
		// returned directly; otherwise the parent of the first differing block, the deepest
		// same-data block, is returned. For fold(A) -> decoration(A) -> text(B) that is the
		// decoration.
		while (block != null && block.getData().equals(startData)){
			BlockArea[] children = block.getChildren();
			if (children.length > 0)
				block = children[0];
			else
				return block;
		}
		return block.getParent();
	}
	
	/**
	 * update list actions, list content and item content through refresh
	 */
	public void updateBlock(BlockArea changedBlock, List<FormObjectChange.ChangeDetail> details){
		// Details run in order, and index-based ones read the provider's current elements, so the
		// provider must already reflect every change.
		for (FormObjectChange.ChangeDetail detail : details){
			switch (detail.getKind()){
			case ADD_CHILD:
				addChild(changedBlock, detail.getNewIndex());
				break;
			case REMOVE_CHILD:
				removeChild(changedBlock, detail.getOldIndex());
				break;
			case REPLACE_CHILD:
				replaceChild(changedBlock, detail.getNewIndex());
				break;
			case MOVE_CHILD:
				moveChild(changedBlock, detail.getOldIndex(), detail.getNewIndex());
				break;
			case SET_VALUE:
				// the whole block is rebuilt, remaining details are not needed
				setValue(changedBlock);
				return;
			case SET_STATE:
				setState(changedBlock);
				break;
			case SET_ELEMENTS:
				setElements(changedBlock);
				break;
			case SET_TEXT:
				setText(changedBlock);
				break;
			}
		}
	}
	
	private void setText(BlockArea changedBlock) {
		// Text areas and titles are refreshed; any other target only logs a warning.
		BlockArea block = getMostSpecificBlock(changedBlock);
		if (block instanceof TextArea)
			((TextArea)block).refreshContent();
		else if (block instanceof ExpandableTextArea)
			((ExpandableTextArea)block).refreshContent();
		else if (block instanceof ITitleOwner) {
			TitleControl title = ((ITitleOwner)block).getTitle();
			if (title != null)
				title.refreshContent();
		}
		else {
			LoggingUtil.INSTANCE.warning("Unable to handle setText event on destination block", getClass()); //$NON-NLS-1$
		}
		// Layout is requested even when nothing was refreshed.
		viewer.setLayoutNeeded();
	}
	
	private void setValue(BlockArea changedBlock) {
		BlockArea parentBlock = changedBlock.getParent();
		// The changed data is rebuilt as an item under the same parent, and the parent's type
		// decides how the new block replaces the old one; a null parent makes it the new root.
		BlockArea newItemBlock = createItemArea(parentBlock, changedBlock.getData());
		
		if(parentBlock == null)
			viewer.setRootBlock(newItemBlock, true);
		else if (parentBlock instanceof ListArea){
			((ListArea)parentBlock).replaceChild(changedBlock, newItemBlock);
		}
		else if (parentBlock instanceof ItemArea){
			((ItemArea)parentBlock).replaceChild(newItemBlock);
		}
		else if (parentBlock instanceof ExpandedLightDecorationArea)
			((ExpandedLightDecorationArea)parentBlock).replaceChild(newItemBlock);
		else if (parentBlock instanceof ExpandedFullDecorationArea)
			((ExpandedFullDecorationArea)parentBlock).replaceChild(newItemBlock);
	}

	private void setState(BlockArea changedBlock) {
		BlockArea block = getMostSpecificBlock(changedBlock);
		if (block instanceof ITitleOwner){
			// Only a title owner can show the new state, through its title's selection.
			TitleControl title = ((ITitleOwner)block).getTitle();
			if (title != null)
				title.setSelection();
		} 
		else{
			LoggingUtil.INSTANCE.warning("Unable to handle setState event on destination block", getClass()); //$NON-NLS-1$
		}
	}
	
	private void setElements(BlockArea changedBlock) {
		BlockArea block = getMostSpecificBlock(changedBlock);
		if (block instanceof ITitleOwner){
			TitleControl title = ((ITitleOwner)block).getTitle();
			if (title != null){
				// The title's elements are reset before its selection is applied again.
				title.setElements();
				title.setSelection();
			}
		} 
		else{
			LoggingUtil.INSTANCE.warning("Unable to handle setElements event on destination block", getClass()); //$NON-NLS-1$
		}
	}

	private void moveChild(BlockArea changedBlock, int oldIndex, int newIndex) {
		ListArea list = getList(changedBlock);
		// No list below the block means the change is ignored; the same holds for removeChild,
		// replaceChild and addChild.
		if (list != null)
			list.moveChild(oldIndex, newIndex);
	}

	private void replaceChild(BlockArea changedBlock, int index) {
		ListArea list = getList(changedBlock);
		if (list != null){
			// The replacement is built from the provider's element at that index, so an index
			// beyond the current elements raises ArrayIndexOutOfBoundsException.
			Object object = provider.getElements(changedBlock.getData())[index];
			list.replaceChild(createArea(list, object), index);
		}
	}

	private void removeChild(BlockArea changedBlock, int oldIndex) {
		ListArea list = getList(changedBlock);
		if (list != null)
			list.removeChild(oldIndex);
	}

	private void addChild(BlockArea changedBlock, int index) {
		ListArea list = getList(changedBlock);
		if (list != null){
			// The provider must already contain the new element at index for the block to be built
			// from it.
			Object object = provider.getElements(changedBlock.getData())[index];
			list.addChild(createArea(list, object), index);
		}
	}

}
