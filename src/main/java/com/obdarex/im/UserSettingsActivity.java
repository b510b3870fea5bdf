/*
 * Settings screen with a banner ad, a dialog for choosing personalized or non-personalized ads,
 * and buttons that open system settings pages. Each settings button handler starts a system
 * settings activity and shows a toast if it cannot start.
 */
package com.obdarex.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UserSettingsActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        
        AdView adView = (AdView)findViewById(R.id.adView);
        // The ad is requested here without any full-version check.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void userConsent(View view) {
        final Dialog dialog = new Dialog(UserSettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_consent);
        // The dialog is not cancellable, so it closes only through the two consent buttons; the
        // policy link opens HelpActivity on top without dismissing it.
        dialog.setCancelable(false);

        TextView privacy_policy_link = (TextView) dialog.findViewById(R.id.privacy_policy_link);
        privacy_policy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSettingsActivity.this, HelpActivity.class);
                intent.putExtra("content", "privacy_policy");
                startActivity(intent);
            }
        });

        Button yes = (Button) dialog.findViewById(R.id.personalized);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the choice to Utils.setUserConsent and then closes the dialog; the other
                // button does the same with NON_PERSONALIZED.
                Utils.setUserConsent(UserSettingsActivity.this, ConsentStatus.PERSONALIZED);
                dialog.dismiss();
            }
        });

        Button no = (Button) dialog.findViewById(R.id.no_personalized);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setUserConsent(UserSettingsActivity.this, ConsentStatus.NON_PERSONALIZED);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void display(View view) {
        try {
            // Request codes 1 to 4 tag which settings page each button opened. If no activity
            // handles the action, the exception is caught and its message is shown.
            startActivityForResult(
                    new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS),
                    1);
        } catch (Exception e) {
            handleException(e);
        }
    }

    public void accessibility(View view) {
        try {
            startActivityForResult(
                    new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS),
                    2);
        } catch (Exception e) {
            handleException(e);
        }
    }

    public void voiceInput(View view) {
        try {
            startActivityForResult(
                    new Intent(android.provider.Settings.ACTION_VOICE_INPUT_SETTINGS),
                    3);
        } catch (Exception e) {
            handleException(e);
        }
    }

    public void settings(View view) {
        try {
            startActivityForResult(
                    new Intent(android.provider.Settings.ACTION_SETTINGS),
                    4);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Reports a failed launch to the user as a long toast with the exception's message.
     */
    private void handleException(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
