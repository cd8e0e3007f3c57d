/*
 * Shows the settings screen built from game_preferences. PreferenceActivity writes each change to
 * the default shared preferences, which the game screens read.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pridera.chessfivemaster.R;

/**
 * 游戏设置(音效、让子、先后手、棋子样式、难度), 存在默认的 SharedPreferences 中
 */
public class GameSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("游戏设置");
        addPreferencesFromResource(R.xml.game_preferences);
    }
}
