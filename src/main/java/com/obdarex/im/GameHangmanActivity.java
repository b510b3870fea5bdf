/*
 * Runs one fill-in-the-blank hangman round for the current question of a TestSet passed in the
 * launching Intent. onCreate shows the sentence with its gap, turns the correct answer into a row
 * of underscores and opens the keyboard. Each key press goes through handleKey, which reveals
 * matching letters through updatePuzzle and counts misses in drawHangman. A full reveal or a fifth
 * miss calls showResult, which records the answer, advances the TestSet index and locks input,
 * because isGameFinished reads the result bars' visibility. newGame then relaunches this screen
 * for the next question, or opens the results after ten questions.
 */
package com.obdarex.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.im.domain.TestSet;

import java.text.Normalizer;

public class GameHangmanActivity extends AppCompatActivity {

    /**
     * Number of wrong keys so far; drawHangman uses it as the index of the next picture to show.
     */
    private int score = 0;
    /**
     * Shared mutable state: showResult writes the given answer and the next index into it before
     * newGame passes it on.
     */
    private TestSet testSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.activity_game_hangman);

        testSet = (TestSet) getIntent().getExtras().get("testset");

        TextView description = (TextView) findViewById(R.id.description);
        description.setText(testSet.getTitle());

        TextView questionNo = (TextView) findViewById(R.id.question_number);
        questionNo.setText("" + (testSet.getIndex() + 1));

        String questionText  = testSet.getQuestions().get(testSet.getIndex()).getQuestion();
        TextView text = (TextView) findViewById(R.id.text);
        // The displayed text turns the dotted gap into a line, while the tag keeps the full
        // sentence with the answer in capitals for showResult to reveal.
        text.setText(questionText.replace(".........", "_______"));

        String correct = testSet.getQuestions().get(testSet.getIndex()).getCorrect();
        text.setTag(questionText.replace(".........", correct.toUpperCase()));

        // For type 3 the answer is marked with braces instead: for display they become HTML
        // underline tags, and in the tag the regex swaps a braced group of two or more characters
        // for the answer.
        if (testSet.getType() == 3) {
            text.setText(Html.fromHtml(questionText.replace("{", "<u>").replace("}", "</u>")));
            text.setTag(questionText.replaceAll("\\{.[^\\}]+\\}", correct.toUpperCase()));
        }
        setPuzzle(correct);
        // This flips whatever visibility the layout starts with, so the layout's initial keyboard
        // state decides what is shown here.
        toggleKeyboard(null);
    }


    public void refresh(View view) {
        // Leaves the game by closing this screen.
        finish();
    }

    /**
     * Swaps between the keyboard with the puzzle layers and the tap-to-guess prompt, and does
     * nothing once a result bar is showing.
     */
    public void toggleKeyboard(View view) {
        if (isGameFinished())
            return;

        LinearLayout keyboard_rows = (LinearLayout)findViewById(R.id.keyboard_rows);
        FrameLayout flash_puzzle = (FrameLayout)findViewById(R.id.puzzle_layers);
        TextView click_to_guess = (TextView)findViewById(R.id.guess);

        if (keyboard_rows.getVisibility() == View.VISIBLE) {
            keyboard_rows.setVisibility(View.GONE);
            flash_puzzle.setVisibility(View.GONE);
            click_to_guess.setVisibility(View.VISIBLE);
        }
        else {
            keyboard_rows.setVisibility(View.VISIBLE);
            flash_puzzle.setVisibility(View.VISIBLE);
            click_to_guess.setVisibility(View.GONE);
        }
    }

    /**
     * Game-over state lives only in the visibility of the two result bars, which showResult sets.
     */
    private boolean isGameFinished() {
        if (findViewById(R.id.result_bar_ok).getVisibility() == View.VISIBLE)
            return true;

        if (findViewById(R.id.result_bar_no).getVisibility() == View.VISIBLE)
            return true;

        return false;
    }

    /**
     * Builds the mask by turning each letter into an underscore and keeping every other character,
     * so the mask has the answer's length: "ice-cream" becomes "___-_____". The uppercased answer
     * is stored as the tag, and handleKey reads it as the solution.
     */
    private void setPuzzle(String puzzle) {
        TextView puzzleTV = (TextView) findViewById(R.id.puzzle);

        String text = "";
        for (char chr : puzzle.toCharArray()) {
            if (Character.isLetter(chr))
                text += "_";
            else
                text += chr;
        }

        puzzleTV.setText(text);
        puzzleTV.setTag(puzzle.toUpperCase());
    }

    public void handleKey(View view) {
        // A used key carries a non-null tag, so each key counts only once.
        final TextView keyTV = (TextView) view;
        if (keyTV.getTag() != null)
            return;

        if (isGameFinished())
            return;

        //mark key as used
        keyTV.setTag("tag");
        keyTV.setTextColor(0x88FAFAFA);

        char key = keyTV.getText().charAt(0);

        TextView puzzleTV = (TextView) findViewById(R.id.puzzle);
        String puzzle = (String) puzzleTV.getText();
        String solution = (String) puzzleTV.getTag();

        // Both strings are built position by position against the solution, which relies on the
        // mask having the same length. For solution "CAT", mask "___" and key A, asteriskString
        // becomes "_A_" (the new mask) and whiteString becomes "_ _" (the old mask with the new
        // letters blanked, for the flash overlay).
        String asteriskString = "";
        String whiteString = "";

        boolean match = false;
        for(int i = 0; i < solution.toCharArray().length; i++) {
            // isEqual does not fold case and the solution is uppercase, so a key matches only when
            // its label's case agrees.
            if (isEqual(key, solution.charAt(i) )) {
                asteriskString += solution.charAt(i);
                whiteString += " ";
                match = true;
            }
            else {
                asteriskString += puzzle.charAt(i);
                whiteString += puzzle.charAt(i);
            }
        }

        if (match) {
            updatePuzzle(whiteString, asteriskString);
        }

        // drawHangman repeats the match test itself and advances the drawing only on a miss.
        drawHangman(key, solution);

        //last letter type
        if (!asteriskString.contains("_")) {
            showResult(true);
        }
    }

    /**
     * Compares directly first, then by the first ASCII character of each after accents are
     * stripped, so a key 'E' matches 'É' in the solution.
     */
    private boolean isEqual(char chr1, char chr2) {
        if (chr1 == chr2)
            return true;

        char chr1Flat = flattenToAscii(""+chr1).charAt(0);
        char chr2Flat = flattenToAscii(""+chr2).charAt(0);

        if (chr1Flat == chr2Flat)
            return true;

        return false;
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and keeping only
     * chars up to U+007F leaves the base. For "é" the decomposed form is 'e' + U+0301, so the
     * result starts with 'e'.
     */
    private String flattenToAscii(String string) {
        char[] out = new char[string.length()];
        String norm = Normalizer.normalize(string, Normalizer.Form.NFD);
        int j = 0;

        for (int i = 0, n = norm.length(); i < n; ++i) {
            char c = norm.charAt(i);
            if (c <= '\u007F')
                out[j++] = c;
        }
        return new String(out);
    }

    private void updatePuzzle(String originalString, String asteriskString) {

        TextView puzzleTV = (TextView) findViewById(R.id.puzzle);
        TextView flash_puzzleTV = (TextView) findViewById(R.id.puzzle_bottom);
        flash_puzzleTV.setVisibility(View.VISIBLE);

        // Answers longer than 16 characters skip the flash overlay and show the new mask without
        // animation.
        if (asteriskString.length() > 16) {
            flash_puzzleTV.setVisibility(View.GONE);
            puzzleTV.setText(asteriskString);
            return;
        }

        AlphaAnimation animation1 = new AlphaAnimation(0f, 1.0f);
        animation1.setDuration(1000);

        // The bottom layer shows the old mask with the new letters blanked, while the top layer
        // with the new letters blinks in over it.
        flash_puzzleTV.setText(originalString);
        puzzleTV.setText(asteriskString);
        puzzleTV.startAnimation(AnimationUtils.loadAnimation(GameHangmanActivity.this, R.anim.blink_anim));
    }

    /**
     * Misses 1 to 4 show hangman1 to hangman4, using score 0 to 3 as the index and then
     * incrementing it. On the fifth miss score is already 4, so hangman5 is shown and the round is
     * lost.
     */
    private void drawHangman(char key, String solution) {

        boolean match = false;
        for(int i = 0; i < solution.toCharArray().length; i++) {
            if (isEqual(key, solution.charAt(i))) {
                match = true;
            }
        }

        if (!match) {
            if (score >= 4) {
                ImageView imageView = (ImageView)findViewById(R.id.hangman);
                imageView.setImageResource(R.drawable.hangman5);
                imageView.startAnimation(AnimationUtils.loadAnimation(GameHangmanActivity.this, R.anim.blink_hangman));
                showResult(false);
                return;
            }

            ImageView imageView = (ImageView)findViewById(R.id.hangman);
            int[] pictures = {
                    R.drawable.hangman1,
                    R.drawable.hangman2,
                    R.drawable.hangman3,
                    R.drawable.hangman4,
                    R.drawable.hangman5,
            };
            imageView.setImageResource(pictures[score]);
            imageView.startAnimation(AnimationUtils.loadAnimation(GameHangmanActivity.this, R.anim.blink_hangman));

            score++;
        }
    }

    private void showResult(boolean win) {
        if (win) {
            findViewById(R.id.result_bar_ok).setVisibility(View.VISIBLE);
            // A win stores the correct answer as the given one; a loss stores the marker
            // "UNRESOLVED".
            testSet.getQuestions().get(testSet.getIndex()).setAnswer(testSet.getQuestions().get(testSet.getIndex()).getCorrect());
        }
        else {
            findViewById(R.id.result_bar_no).setVisibility(View.VISIBLE);
            testSet.getQuestions().get(testSet.getIndex()).setAnswer("UNRESOLVED");
        }

        //increase index
        testSet.setIndex(testSet.getIndex() + 1);

        TextView textView = (TextView)findViewById(R.id.text);
        // Reveals the full sentence with the answer, taken from the tag set in onCreate.
        textView.setText((CharSequence)textView.getTag());

        Animation animation = AnimationUtils.loadAnimation(GameHangmanActivity.this,
                R.anim.rotate);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {}
            // The keyboard is hidden only after the rotate animation finishes, so the animation
            // plays on a visible view.
            @Override public void onAnimationEnd(Animation animation) {
                findViewById(R.id.keyboard_rows).setVisibility(View.GONE);
                findViewById(R.id.keyboard).setVisibility(View.GONE);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });

        findViewById(R.id.keyboard_rows).startAnimation(animation);
    }

    public void newGame(View view) {
        // Ten questions per round: indexes 0 to 9 relaunch this screen with the updated TestSet,
        // and index 10 or more goes to the results.
        if (testSet.getIndex() < 10) {
            Intent intent = new Intent(GameHangmanActivity.this, GameHangmanActivity.class);
            intent.putExtra("testset", testSet);
            intent.putExtra("task", "hangman");
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(GameHangmanActivity.this, TestResultsActivity.class);
            intent.putExtra("testset", testSet);
            intent.putExtra("task", "hangman");
            startActivity(intent);
        }
        // Closing this screen means the next question or the results replace it rather than
        // stacking on top of it.
        finish();
    }
}
