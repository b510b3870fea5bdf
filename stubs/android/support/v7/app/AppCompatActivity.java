// Stand-in for appcompat-v7's AppCompatActivity, served only as an AAR with resources of its own
// that Maven puts on no class path. GameHangmanActivity uses only Activity members.
package android.support.v7.app;

import android.app.Activity;

/**
 * Adds none of AppCompat's features.
 */
public class AppCompatActivity extends Activity {
}
