package com.ibm.rational.testrt.qares;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class QAResTest {

    @Test
    void searchSkipsASiblingWhoseTagIsAPrefixOfTheSegment() {
        // "id" is a prefix of both sibling tags "id_list" and "id_length", so search must match a
        // whole segment rather than the first tag that starts the same.
        QARes root = new QAResInt("id", 7);
        root.append(new QAResGroup("id_list", new QAResInt("n", 1)));
        root.append(new QAResInt("id_length", 4));
        assertEquals(4, root.search("id_length").toResInt().value());
        assertEquals(1, root.search("id_list.n").toResInt().value());
    }

    private static QARes parse(byte[] text) throws Exception {
        return new QAResParser().parse(new ByteArrayInputStream(text), new QAResTokenizer.Location("tp.ini", 1, 1));
    }

    @Test
    void aFractionBeforeACommaOrAtTheEndOfTheTextIsReadAsAFloat() throws Exception {
        // ".5" is followed by a comma and "1.5" ends the text; both must still come back as
        // floats.
        QARes res = parse("l = (.5, 2);\nx = 1.5".getBytes());
        assertEquals(2, res.search("l").toResList().count());
        assertEquals(0.5f, res.search("l").toResList().at(0).toResFloat().value());
        assertEquals(1.5f, res.search("x").toResFloat().value());
    }

    @Test
    void aStringIsReadBackAsWrittenWhateverItsCharacters() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Greek, euro and accented characters must survive write and parse unchanged.
        new QAResString("name", "\u03a9mega 20\u20ac caf\u00e9").write(out);
        assertEquals("\u03a9mega 20\u20ac caf\u00e9", parse(out.toByteArray()).toResString().value());
        // a two-digit escape needs no ";"
        assertEquals("Ab", parse("s = \"&#41b\";".getBytes()).toResString().value());
    }
}
