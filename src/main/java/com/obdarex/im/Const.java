/*
 * Holds the fixed catalogue the rest of the app indexes into: one array of test names per type and
 * the list of translation languages. Each name array has the instructions entry at index 0, so a
 * test number equals its array index. MilGenerator, RandomGenerator and StatsActivity count a
 * type's tests as its array length minus one. XMLHelper strips the leading "n." from a name to
 * build a title, so the count and order of names must match the asset files.
 */
package com.obdarex.im;

/**
 * Test names per type and the languages offered for translation. Index 0 of each name array is the
 * instructions entry; index n is test n, stored in the asset "<type>/<n>.xml".
 */
public class Const {

	/**
	 * The row index is the test type, 0 to 4, and callers pass the type in unchecked, so type 5
	 * throws ArrayIndexOutOfBoundsException. For example, type 1 has length 4, so its tests are 1
	 * to 3.
	 */
	private static final String[][] TEST_NAMES = {
		{"Instructions", "1.Present simple", "2.Present continuous", "3.Present simple or continuous",
			"4.Past simple", "5.Past continuous", "6.Present perfect", "7.Present perfect continuous",
			"8.Present perfect or past simple", "9.Past perfect", "10.Past perfect continuous",
			"11.Future with will", "12.Going to", "13.Future continuous", "14.Future perfect",
			"15.Time clauses", "16.Can and could", "17.Must and have to", "18.Should and ought to",
			"19.May and might", "20.Modals of deduction", "21.First conditional",
			"22.Second conditional", "23.Third conditional", "24.Mixed conditionals", "25.Wishes",
			"26.Passive: present and past", "27.Passive: perfect and future", "28.Have something done",
			"29.Reported statements", "30.Reported questions", "31.Reported commands", "32.Questions",
			"33.Question tags", "34.Relative clauses", "35.Gerund or infinitive", "36.Verbs and objects",
			"37.Used to and would", "38.Be used to", "39.Articles", "40.Countable and uncountable nouns",
			"41.Some and any", "42.Much, many and a lot of", "43.Few and little", "44.Quantifiers",
			"45.Pronouns", "46.Possessives", "47.Reflexive pronouns", "48.Comparatives",
			"49.Superlatives", "50.Adjectives and adverbs", "51.Adjective order", "52.So and such",
			"53.Too and enough", "54.Phrasal verbs", "55.Linking words", "56.Prepositions of time",
			"57.Prepositions of place", "58.Word order", "59.The Christmas Postman I",
			"60.The Christmas Postman II", "61.The Christmas Postman III", "62.The Christmas Postman IV",
			"63.Make and do", "64.Say and tell", "65.Save Our Animals I", "66.Save Our Animals II",
			"67.Save Our Animals III", "68.It Never Gets You Anywhere I", "69.It Never Gets You Anywhere II",
			"70.It Never Gets You Anywhere III", "71.It Never Gets You Anywhere IV",
			"72.It Never Gets You Anywhere V"},
		{"Instructions", "1.Food and drink", "2.Work and jobs", "3.Travel"},
		{"Instructions", "1.Prepositions after verbs", "2.Prepositions after adjectives",
			"3.Prepositions of movement"},
		{"Instructions", "1.Feelings", "2.Work and money", "3.Time and effort"},
		{"Instructions", "1.Tenses", "2.Nouns and articles", "3.Word forms"}
	};

	/**
	 * Index 0 is a display label, not a language code; the other entries are two-letter codes.
	 */
	private static final String[] LANGUAGES = {"Device language", "de", "es", "fr", "it", "pl", "pt", "ru", "tr"};

	/**
	 * Returns the shared array itself, so a caller that writes into it changes the names seen by
	 * every later caller.
	 */
	public static String[] getTestNamesLang(int type) {
		return TEST_NAMES[type];
	}

	public static String[] getLanguages() {
		return LANGUAGES;
	}
}
