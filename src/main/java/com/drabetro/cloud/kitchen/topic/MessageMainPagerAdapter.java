/*
 * Supplies one conversation list fragment per Column to a ViewPager, using the column name as the
 * tab title. All fragments are built eagerly in the constructor, so the page count and order
 * follow the columns list as it stood then. getItem returns those prebuilt instances rather than
 * creating new ones.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drabetro.reporter.fragment.ConversationListFragmentEx;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

public class MessageMainPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<ConversationListFragmentEx> fragments = new ArrayList<>();
    private List<Column> columns;

    public MessageMainPagerAdapter(FragmentManager fm, Context context, List<Column> columns) {
        super(fm);
        this.context = context;
        this.columns = columns;
        initFragments();
    }

    private ConversationListFragmentEx createFragment(int columnId) {
        ConversationListFragmentEx conversationListFragment = new ConversationListFragmentEx();
        // The column id is handed to the fragment before the pager ever sees it.
        conversationListFragment.setConversationUri(context, columnId);
        return conversationListFragment;
    }

    private void initFragments() {
        for (int i = 0; i < columns.size(); i++) {
            // Index i in fragments matches index i in columns, which getPageTitle relies on.
            fragments.add(createFragment(columns.get(i).getId()));
        }
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads columns directly, so titles line up with pages only while that list stays
        // unchanged.
        return columns.get(position).getName();
    }
}
