/*
 * Identifies one question by type, test and question number so it can be serialized and sorted.
 * compareTo orders by type, then test, then question, so comparing (1, 2, 3) with (1, 2, 5) gives
 * -2.
 */
package com.obdarex.im;

import java.io.Serializable;

class Incorrect implements Comparable<Incorrect>, Serializable {
    private static final long serialVersionUID = -5257004796389614746L;
    public int type;
    public int test;
    public int question;

    Incorrect(int type, int test, int question){
        this.type=type;
        this.test=test;
        this.question=question;
    }

    @Override
    public int compareTo(Incorrect another) {
        int delta = type - another.type;
        if (delta == 0)
            delta = test - another.test;
        if (delta == 0)
            delta = question - another.question;
        return delta;
    }
}
