package com.symera.tabuu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the rules of the game, opened from the menu's how-to-play image.
 */
public class HowToPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
    }
}
