/*
 * Parses one test asset eagerly in the constructor into parallel arrays of ten. The arrays are
 * served through per-field getters, as MilGenerator uses them, or bundled by getTestSet for the
 * TestSet-based sheets. Parse errors are only printed, leaving the rest of the arrays null.
 */
package com.obdarex.im;

import android.content.Context;
import android.util.Xml;

import com.obdarex.im.domain.Question;
import com.obdarex.im.domain.TestSet;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the test asset "<type>/<test>.xml": ten <q> elements, each holding the question text,
 * its options "o" split by '|', the 0-based right option "c" and, for type 4, the key "k" and the
 * corrected sentence "s".
 */
public class XMLHelper {
	private int type, test;
	private String[] q = new String[10], a = new String[10], b = new String[10], c = new String[10],
			d = new String[10], key = new String[10], answer = new String[10];
	private int[] correct = new int[10];

	public XMLHelper(Context context, int type, int test) {
		this.type = type;
		this.test = test;
		try {
			InputStream input = context.getAssets().open(type + "/" + test + ".xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			int i = 0;
			// Every event except a q start tag is skipped; i counts questions, so more than ten q
			// elements would overflow the arrays.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG || !parser.getName().equals("q"))
					continue;
				// split takes a regex, so the pipe is escaped; fewer than three options throws and
				// ends the parsing.
				String[] options = parser.getAttributeValue(null, "o").split("\\|");
				a[i] = options[0];
				b[i] = options[1];
				c[i] = options[2];
				if (options.length > 3)
					d[i] = options[3];
				correct[i] = Integer.parseInt(parser.getAttributeValue(null, "c"));
				key[i] = parser.getAttributeValue(null, "k");
				answer[i] = parser.getAttributeValue(null, "s");
				// nextText reads the element's text and moves past its end tag, so the attributes
				// must be read before this call.
				q[i] = parser.nextText();
				i++;
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The test's name without its number. */
	public String getTestName() {
		// Drops a leading number and dot, so "12.Going to" becomes "Going to".
		return Const.getTestNamesLang(type)[test].replaceFirst("^\\d+\\.", "");
	}

	public String[] getQ() {
		return q;
	}

	public String[] getA() {
		return a;
	}

	public String[] getB() {
		return b;
	}

	public String[] getC() {
		return c;
	}

	/** Null for a test of three options. */
	public String[] getD() {
		// Only the first question decides, so all questions of a test are taken to have the same
		// number of options.
		return d[0] == null ? null : d;
	}

	public int[] getCorrect() {
		return correct;
	}

	public String[] getKey() {
		return key;
	}

	public String[] getAnswer() {
		return answer;
	}

	public TestSet getTestSet() {
		List<Question> questions = new ArrayList<Question>();
		for (int i = 0; i < q.length; i++) {
			List<String> options = new ArrayList<String>(Arrays.asList(a[i], b[i], c[i]));
			if (d[i] != null)
				options.add(d[i]);
			// correct indexes the options just built, so the right answer is stored as text; for
			// example, c = 1 gives the b option.
			questions.add(new Question(q[i], options, options.get(correct[i])));
		}
		// Builds a title such as "12. Going to".
		return new TestSet(test + ". " + getTestName(), type, test, questions);
	}
}
