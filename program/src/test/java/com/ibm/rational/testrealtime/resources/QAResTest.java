/*
 * Tests the QARes resource chain. Nodes are linked with append and printed with toString or write
 * as "tag = value;" lines, and a group prints its child chain inside braces. search walks a dotted
 * path of tags, where an optional [n] picks the n-th sibling with that tag, and toResInt or
 * toResRGB converts the node found. The private tree() helper builds the nested chain that the
 * search tests share.
 */
package com.ibm.rational.testrealtime.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class QAResTest {

    @Test
    void writesChainOfIntAndRgbResources() throws Exception {
        QARes first = new QAResInt("count", 3);
        QARes color = new QAResRGB("color", 255, 0, 128);
        first.append(color);
        first.append(new QAResInt("offset", -1));
        // append adds at the end of the chain, so toString on the first node prints all three
        // nodes in the order they were appended.
        assertEquals("count = 3;\ncolor = rgb(255,0,128);\noffset = -1;\n", first.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write starts at the node it is called on, so the expected output drops "count", which
        // comes before color, and keeps "offset", which follows it.
        color.write(out);
        assertEquals("color = rgb(255,0,128);\noffset = -1;\n", out.toString());
        QARes group = new QAResGroup("cfg", new QAResInt("n", 1));
        group.append(new QAResInt("m", 2));
        // The braces hold only the group's child chain; m, appended to the group itself, prints
        // after the closing brace.
        assertEquals("cfg = {\nn = 1;\n}\nm = 2;\n", group.toString());
    }

    @Test
    void rgbKeepsGivenValueObjectAndNullMeansBlack() {
        QAResRGB.RGBValue value = new QAResRGB.RGBValue(1, 2, 3);
        QAResRGB rgb = new QAResRGB("c", value);
        rgb.setRGB(10, 20, 30);
        // setRGB writes into the RGBValue passed to the constructor, so the caller's object now
        // reads G = 20.
        assertEquals(20, value.G);
        assertEquals("c = rgb(0,0,0);\n", new QAResRGB("c", null).toString());
    }

    /**
     * Builds grp { item = 1; item = 2; sub { val = rgb(9,8,7); } } followed by n = 5.
     */
    private static QARes tree() {
        QARes items = new QAResInt("item", 1);
        items.append(new QAResInt("item", 2));
        items.append(new QAResGroup("sub", new QAResRGB("val", 9, 8, 7)));
        QARes root = new QAResGroup("grp", items);
        root.append(new QAResInt("n", 5));
        return root;
    }

    @Test
    void searchFollowsDottedPathWithZeroBasedIndexes() {
        QARes root = tree();
        assertEquals(1, root.search("grp.item").toResInt().value());
        assertEquals(2, root.search("grp.item[1]").toResInt().value());
        assertEquals(8, root.search("grp.sub.val").toResRGB().G());
        // toResInt gives null on an RGB node rather than throwing.
        assertNull(root.search("grp.sub.val").toResInt());
        assertNull(root.search("grp.item[2]"));
        assertNull(root.search("other"));
    }

    @Test
    void searchSkipsASiblingWhoseTagIsAPrefixOfTheSegment() {
        QARes root = new QAResInt("id", 7);
        root.append(new QAResGroup("id_list", new QAResInt("n", 1)));
        root.append(new QAResInt("id_length", 4));
        // "id" is a prefix of "id_length" and "id_list", so the search must match whole tags and
        // not stop at the first node whose tag starts the segment.
        assertEquals(4, root.search("id_length").toResInt().value());
        assertEquals(1, root.search("id_list.n").toResInt().value());
    }

    @Test
    void searchRejectsMalformedPaths() {
        QARes root = tree();
        assertNull(root.search(null));
        assertNull(root.search(""));
        assertNull(root.search(".grp"));
        assertNull(root.search("[0]"));
        // n is a plain int and has no children, so a path through it yields null.
        assertNull(root.search("n.x"));
        // A non-numeric index throws instead of returning null.
        assertThrows(NumberFormatException.class, () -> root.search("n[a]"));
    }
}
