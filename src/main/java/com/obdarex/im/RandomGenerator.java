/*
 * Chooses one random test: a type from 0 to 3, so type 4 is never picked, then a test number that
 * exists for that type.
 */
package com.obdarex.im;

import android.content.Context;

import java.util.Random;

/**
 * Picks a random existing test of types 0 to 3.
 */
public class RandomGenerator {
	public int type;
	public int test;

	public RandomGenerator(Context context) {
		Random random = new Random();
		type = random.nextInt(4);
		// Name index 0 is the instructions entry, so tests run from 1.
		test = 1 + random.nextInt(Const.getTestNamesLang(type).length - 1);
	}
}
