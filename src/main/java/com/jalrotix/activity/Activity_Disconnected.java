/*
 * Gates the return to the splash screen on connectivity. Each Retry tap asks
 * checkNetworkConnection afresh; on success it starts a new splash screen and closes this one, and
 * otherwise it shows a short toast and stays. No result is kept between taps.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.StringDeclare;

/**
 * Shown by the splash screen when there is a stored login but no connection. Retry goes back to
 * the splash screen once the device is connected.
 */
public class Activity_Disconnected extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected);

        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkNetworkConnection()) {
                    startActivity(new Intent(getApplicationContext(), Activity_Splash_Screen.class));
                    // Finishing here removes this screen from the back stack, so Back from the
                    // splash screen does not land on it again.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected; a network that exists but is
        // not connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
