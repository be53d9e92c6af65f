/*
 * Hosts ContactsFragment in group-selection mode and closes itself when a launched screen returns
 * result code 301. onCreate sets the layout and immediately swaps the fragment into its container.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drabetro.reporter.fragment.ContactsFragment;

import ynurl.com.testrong.R;

public class SelectFriendsActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 301 closes this screen; any other code leaves it open.
        if (resultCode == 301) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group);
        showContactsFragment();
    }

    public void showContactsFragment() {
        Fragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this flag from its arguments to run in group-selection mode.
        bundle.putBoolean("isGroupSelect", true);
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.select_contacts_content, fragment);
        // Commits even if the activity state was already saved; in that case the swap can be lost
        // when the state is restored.
        transaction.commitAllowingStateLoss();
    }
}
