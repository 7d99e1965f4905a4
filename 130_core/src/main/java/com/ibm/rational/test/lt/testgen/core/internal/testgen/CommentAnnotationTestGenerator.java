/*
 * Turns three annotation types into test elements added at the packet's end timestamp: comments
 * become comment elements, screenshots become pictures whose bytes come from the annotation's
 * "data" stream, and synchronization points become named sync points. A suppressed annotation is
 * consumed, while any other type or non-annotation packet returns false.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

public class CommentAnnotationTestGenerator extends BaseTestGenerator {

    public static final String ID = "com.ibm.rational.test.lt.testgen.core3.commentAnnotationGenerator";

    public CommentAnnotationTestGenerator() {
    }

    public boolean process(IRecorderPacket packet) throws CoreException {
        if (!(packet instanceof IRecorderAnnotationPacket)) {
            return false;
        }
        IRecorderAnnotationPacket p = (IRecorderAnnotationPacket) packet;
        RecorderAnnotation annotation = getContext().resolveAnnotation(p);
        // A null result means the annotation table suppressed this annotation; it is treated as
        // handled and produces no element.
        if (annotation == null) {
            return true;
        }
        if ("com.ibm.rational.test.lt.recorder.core.insertComment".equals(annotation.getType())) {
            LTComment comment = CommonFactory.eINSTANCE.createLTComment();
            comment.setCommentText(annotation.getString("comment"));
            // Added without being pushed, so the comment holds no children.
            getContext().getStack().add(comment, packet.getEndTimestamp(), false);
            return true;
        } else if ("com.ibm.rational.test.lt.recorder.core.screenshot".equals(annotation.getType())) {
            LTPicture picture = LttestFactory.eINSTANCE.createLTPicture();
            picture.setDescription(annotation.getString("comment"));
            // The picture is added to the stack before its bytes are loaded, so a failed read
            // still leaves a picture holding only its description.
            getContext().getStack().add(picture, packet.getEndTimestamp(), false);
            try {
                InputStream imageStream = annotation.getData("data");
                try {
                    picture.setByteStream(imageStream);
                } finally {
                    // Closed in finally, so the stream is released even if setByteStream throws.
                    imageStream.close();
                }
            } catch (IOException e) {
                // A read failure is logged and the packet still counts as processed.
                TestgenPlugin.getDefault().logError(e);
            }
            return true;
        } else if ("com.ibm.rational.test.lt.recorder.core.synchroPoint".equals(annotation.getType())) {
            CBSyncPoint syncPt = BehaviorFactory.eINSTANCE.createCBSyncPoint();
            syncPt.setName(annotation.getString("name"));
            getContext().getStack().add(syncPt, packet.getEndTimestamp(), false);
            return true;
        }
        // Other annotation types are left for other generators.
        return false;
    }

}
