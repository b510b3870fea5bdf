/*
 * Holds a test type and test number pair as public fields.
 */
package com.obdarex.im;


class TypeTest {
	public int type;
	public int test;

	TypeTest(int type, int test) {
		this.type = type;
		this.test = test;
	}
}
