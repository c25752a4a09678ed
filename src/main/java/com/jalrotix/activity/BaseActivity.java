package com.jalrotix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A screen whose content view is the layout that it names. */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
    }
}
