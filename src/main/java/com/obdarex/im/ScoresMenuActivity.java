/*
 * Presents a scores menu built from parallel string arrays; tapping a row flashes it in a per-row
 * colour, then runs that row's action: open StatsActivity, show the millionaire score, open
 * Incorrects or toast when none are stored, or confirm deleting all scores. The ListView's tag is
 * shared state that blocks taps while a flash runs. The animation listener fires the action once,
 * on the first repeat, and clears the tag when the animation ends. The two getDialog overloads
 * build the score and delete dialogs, and a banner ad is requested unless the full version is
 * installed.
 */
package com.obdarex.im;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ScoresMenuActivity extends ListActivity {
    private MyScoresListItemAdapter m_adapter;
    private ArrayList<MyScoresListItem> m_items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores_menu);

        m_items = new ArrayList<MyScoresListItem>();
        // The adapter wraps m_items itself, so rows added in the loop below show once the list is
        // first drawn.
        m_adapter = new MyScoresListItemAdapter(this, R.layout.activity_scores_menu_list_item,
                m_items);
        setListAdapter(m_adapter);

        String[] menu_array = getResources().getStringArray(R.array.scores_menu_array);
        String[] description_array = getResources().getStringArray(R.array.scores_description_menu_array);

        // menu_array sets the row count; description_array must be at least as long or indexing it
        // throws.
        for (int i = 0; i < menu_array.length; i++) {
            MyScoresListItem new_item = new MyScoresListItem();
            new_item.setTopText(menu_array[i]);
            new_item.setBottomText(description_array[i]);
            // srcIcon数字要与strings.xml中menu数组参数顺序对应
            new_item.setSrcIcon(i);
            m_items.add(new_item);
        }

        final ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(final AdapterView<?> parent,final View view, final int position, long id) {
                // A non-null tag means a flash is still running, so taps are ignored until
                // onAnimationEnd sets it back to null; without this guard a second tap could start
                // a second action.
                if (listView.getTag()!=null) return;
                listView.setTag("itemClicked");

                // Alpha stays at 1.0 from start to end, so the animation changes nothing visible
                // and serves only as a timer for the colour flash and the callbacks.
                Animation anim = new AlphaAnimation(1.0f, 1.0f);
                anim.setDuration(500);
                // Duration 500 ms with repeat count 2 gives three runs, about 1500 ms in all, and
                // onAnimationRepeat fires twice, near 500 ms and 1000 ms.
                anim.setRepeatCount(2);

                // Indexed by row position, one colour per row; a fifth menu entry would make
                // colors[position] throw ArrayIndexOutOfBoundsException.
                final int[] colors = new int[]{0xFFFF5722, 0xFF673AB7, 0xFFFFEB3B, 0xFFE91E63};

                anim.setAnimationListener(new Animation.AnimationListener() {
                    // Set on the first repeat so the row action runs once even though
                    // onAnimationRepeat is called twice.
                    boolean isActionPerformed = false;

                    @Override public void onAnimationStart(Animation animation) {
                        // The row is highlighted and its title switches to the regular sans-serif
                        // face for the flash; onAnimationEnd restores a transparent background and
                        // the thin face.
                        view.setBackgroundColor(colors[position]);
                        TextView topTextView = (TextView) view.findViewById(R.id.toptext);
                        topTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        view.setBackgroundColor(Color.TRANSPARENT);
                        TextView topTextView = (TextView) view.findViewById(R.id.toptext);
                        topTextView.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                        listView.setTag(null);
                    }

                    @Override public void onAnimationRepeat(Animation animation) {
                        if (!isActionPerformed)	{
                            isActionPerformed = true;
                            // The action starts about 500 ms in, while the flash keeps running for
                            // its remaining repeat.
                            switch (position){
                                case 0:
                                    Intent stats = new Intent();
                                    stats.setClass(ScoresMenuActivity.this, StatsActivity.class);
                                    startActivity(stats);
                                    break;
                                case 1:
                                    // This Utils is the one in com.obdarex.im, not
                                    // com.obdarex.im.util.Utils used for isFullVersion.
                                    String score = new Utils(getApplicationContext()).getMillionaireScore();
                                    AlertDialog scoreDialog = getDialog(score);
                                    scoreDialog.show();
                                    break;
                                case 2:
                                    // An empty stored list gives a toast, sized by the "largeFont"
                                    // preference, instead of opening Incorrects.
                                    if (Utils.readIncorrect(getApplicationContext()).size() == 0){
                                        boolean isLargeFont = getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("largeFont", false);
                                        (new Utils(getApplicationContext())).showToast(isLargeFont, "The list of incorrect answers is empty!", Toast.LENGTH_LONG);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(ScoresMenuActivity.this, Incorrects.class);
                                        startActivity(intent);
                                    }
                                    break;
                                case 3:
                                    // Position 3 shows the parameterless getDialog, the
                                    // delete-all-scores confirmation.
                                    AlertDialog helpDialog = getDialog();
                                    helpDialog.show();
                                    break;
                            }
                        }
                    }
                });

                view.startAnimation(anim);
            }

        });

        final AdView adView = (AdView) this.findViewById(R.id.adView);
        // An ad is requested only outside the full version, and the view is shown only once
        // onAdLoaded reports success.
        if (!com.obdarex.im.util.Utils.isFullVersion(this)) {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("AF4EED34234D44CA1EE553D7EE45F9EB!")
                    .build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Builds the delete confirmation; setCancelable(false) means only the buttons close it, and
     * only Yes calls deleteScore before closing.
     */
    public AlertDialog getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete all scores?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new Utils(getApplicationContext()).deleteScore();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    /**
     * Shows the given message under a fixed title, with OK as the only way to close it since
     * cancelling is turned off.
     */
    public AlertDialog getDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setTitle("Millionaire score");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        return builder.create();
    }

    private class MyScoresListItemAdapter extends ArrayAdapter<MyScoresListItem> {
        private ArrayList<MyScoresListItem> items;

        public MyScoresListItemAdapter(Context context, int textViewResourceId, ArrayList<MyScoresListItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, else inflates the row layout with no
            // parent.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_scores_menu_list_item, null);
            }
            MyScoresListItem my_item = items.get(position);
            if (my_item != null) {
                ImageView srcIcon = (ImageView) v.findViewById(R.id.icon);
                TextView topText = (TextView) v.findViewById(R.id.toptext);
                TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
                if (srcIcon != null) {
                    // The value of getSrcIcon is passed straight on as a drawable resource id;
                    // each view lookup is null-checked so a missing view is skipped.
                    srcIcon.setImageResource(my_item.getSrcIcon());
                }
                if (topText != null) {
                    topText.setText(my_item.getTopText());
                }
                if (bottomText != null) {
                    bottomText.setText(my_item.getBottomText());
                }
            }

            return v;
        }

    }

}  // ScoresMenuActivity
