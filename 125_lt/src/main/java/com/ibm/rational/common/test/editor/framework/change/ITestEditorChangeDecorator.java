package com.ibm.rational.common.test.editor.framework.change;

/**
 * Adds to the changes that the editor's change factory makes, for instance checks that run
 * before a move.
 */
public interface ITestEditorChangeDecorator {

	IEditorChange decorateAddChange(IEditorChange change, IAddChangeContext context);

	IEditorChange decorateMoveChange(IEditorChange change, IAddChangeContext context, ICopiedElementDescriptor copiedElements);

	IEditorChange decorateRemoveChange(IEditorChange change, IRemoveChangeContext context);
}
