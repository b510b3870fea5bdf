/*
 * Shows a fixed list of readings, each row built from two parallel string-array resources, and
 * opens HelpActivity with a reading key when one of the first three rows is tapped. onCreate fills
 * the item list, hands it to the inner adapter that renders each row, wires the click listener,
 * and requests a banner ad unless the app is the full version. The activity and its adapter share
 * one list, filled once in onCreate.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ReadingsActivity extends ListActivity {
    private MyReadingsListItemAdapter m_adapter;
    private ArrayList<MyReadingsListItem> m_items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);

        m_items = new ArrayList<MyReadingsListItem>();
        // ArrayAdapter keeps this list as its data, so items appended below, before the list is
        // first drawn, appear without a notifyDataSetChanged call.
        m_adapter = new MyReadingsListItemAdapter(this, R.layout.activity_reading_list_item, m_items);
        setListAdapter(m_adapter);

        String[] menu_array = getResources().getStringArray(R.array.read_menu_array);
        String[] description_array = getResources().getStringArray(R.array.readings_description_menu_array);

        // The row count comes from menu_array alone, so description_array needs at least as many
        // entries or description_array[i] throws; extra descriptions are ignored.
        for (int i=0; i<menu_array.length; i++) {
            MyReadingsListItem new_item = new MyReadingsListItem();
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position picks the key HelpActivity receives under the "content"
                    // extra; rows 3 and beyond fall to default and start nothing, so a new reading
                    // needs both an array entry and a case here.
                    Intent intent = new Intent();
                    switch (position) {
                        case 0:
                            intent.setClass(ReadingsActivity.this, HelpActivity.class);
                            intent.putExtra("content", "christmas_postman");  // 参数名，参数
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(ReadingsActivity.this, HelpActivity.class);
                            intent.putExtra("content", "save_our_animals");
                            startActivity(intent);
                            break;
                        case 2:
                            intent.setClass(ReadingsActivity.this, HelpActivity.class);
                            intent.putExtra("content", "it_never_gets_you_anywhere");
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
            }

        });

        final AdView adView = (AdView) this.findViewById(R.id.adView);
        // Ads are requested only when util.Utils.isFullVersion returns false; otherwise the AdView
        // is left as the layout defines it.
        if (!com.obdarex.im.util.Utils.isFullVersion(this)) {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("AF4EED34234D44CA1EE553D7EE45F9EB!")
                    .build();
            adView.loadAd(request);
            // The view is made visible only from onAdLoaded, so a failed request never changes its
            // visibility.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private class MyReadingsListItemAdapter extends ArrayAdapter<MyReadingsListItem> {
        private ArrayList<MyReadingsListItem> items;

        public MyReadingsListItemAdapter(Context context, int textViewResourceId, ArrayList<MyReadingsListItem> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when the ListView offers one; otherwise the row layout
            // is inflated with no parent.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_reading_list_item, null);
            }
            MyReadingsListItem my_item = items.get(position);
            if (my_item != null) {
                ImageView srcIcon = (ImageView) v.findViewById(R.id.icon);
                TextView topText = (TextView) v.findViewById(R.id.toptext);
                TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
                if (srcIcon != null) {
                    // The value of getSrcIcon is used directly as a drawable resource id, and each
                    // view lookup is null-checked so a layout lacking one view still fills the
                    // others.
                    srcIcon.setImageResource(my_item.getSrcIcon());
                }
                if(topText != null){
                    topText.setText(my_item.getTopText());
                }
                if(bottomText != null){
                    bottomText.setText(my_item.getBottomText());
                }
            }

            return v;
        }

    }

}  // ReadingsActivity
