package com.ibm.rational.testrt.qares;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class QAResTest {

    @Test
    void searchSkipsASiblingWhoseTagIsAPrefixOfTheSegment() {
        QARes root = new QAResInt("id", 7);
        root.append(new QAResGroup("id_list", new QAResInt("n", 1)));
        root.append(new QAResInt("id_length", 4));
        assertEquals(4, root.search("id_length").toResInt().value());
        assertEquals(1, root.search("id_list.n").toResInt().value());
    }
}
