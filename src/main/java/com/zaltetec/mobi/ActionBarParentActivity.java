/*
 * Turns on the action bar's up arrow and answers it by starting HomeActivity, for any screen that
 * extends this class.
 */
package com.zaltetec.mobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Parent of the action-bar screens: its up button opens HomeActivity.
 */
public class ActionBarParentActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // The home item is still passed on to super, so the base class's return value decides
        // whether the selection counts as handled.
        return super.onOptionsItemSelected(item);
    }
}
