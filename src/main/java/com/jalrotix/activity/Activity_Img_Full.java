/*
 * Shows one image full screen in a zoomable view and blocks screenshots; the image location comes
 * in the launching Intent, and any action-bar item closes the screen.
 */
package com.jalrotix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.TouchImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class Activity_Img_Full extends AppCompatActivity {
    private TouchImageView imgDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_full_screen);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String selectedImg =getIntent().getStringExtra("SELECTED_IMAGE_FULL");
        imgDisplay = findViewById(R.id.imgDisplay);

                // Both NO_CACHE policies make each opening fetch the image again instead of
                // reusing a cached copy, and fit() waits until the view is measured before scaling
                // the image inside its bounds.
                Picasso.get()
                        .load(selectedImg)
                        .placeholder(R.drawable.app_icon)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .centerInside()
                        .into(imgDisplay);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        finish();
        return true;
    }

}
