/*
 * Builds a 15-question quiz from random (type, test, question) triples drawn from types 0 and 1.
 * Each drawn question's text, four options and right index are copied into parallel public arrays
 * in draw order.
 */
package com.obdarex.im;

import android.content.Context;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Draws 15 different questions at random from the four-option gap-fill tests (types 0 and 1).
 */
public class MilGenerator {
	public String[] q = new String[15], a = new String[15], b = new String[15], c = new String[15],
			d = new String[15];
	public int[] correct = new int[15];

	public MilGenerator(Context context) {
		Random random = new Random();
		Set<String> drawn = new HashSet<String>();
		int i = 0;
		while (i < 15) {
			int type = random.nextInt(2);
			int test = 1 + random.nextInt(Const.getTestNamesLang(type).length - 1);
			int question = random.nextInt(10);
			// A triple already drawn makes add return false, so the loop retries without advancing
			// i, which keeps the 15 questions distinct; question numbers 0 to 9 assume ten
			// questions per test.
			if (!drawn.add(type + "/" + test + "/" + question))
				continue;
			XMLHelper xh = new XMLHelper(context, type, test);
			q[i] = xh.getQ()[question];
			a[i] = xh.getA()[question];
			b[i] = xh.getB()[question];
			c[i] = xh.getC()[question];
			d[i] = xh.getD()[question];
			correct[i] = xh.getCorrect()[question];
			i++;
		}
	}
}
