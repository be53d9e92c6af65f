/*
 * Drives the main screen after sign-in and checks its tabs, the message pager and the unread mark
 * on the message tab. tap, messageList and tapConversation are static so other tests can reuse
 * them. tap climbs from a shown text to something it can click. messageList opens one page of the
 * message pager and waits until it has rows. tapConversation clicks a conversation row by its
 * target id.
 */
package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.fragments.KitchenContactsFragment;
import com.drabetro.cloud.kitchen.mine.MyFragment;
import com.drabetro.cloud.kitchen.newselect.SelectTopicListFragment;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.fragment.WorkbenchFragment;

import org.junit.Test;

import io.rong.imkit.model.UIConversation;
import ynurl.com.testrong.R;

/** The main screen's five tabs, the three message lists with the unread mark, the switch to the topics tab. */
public class MainScreenJobTest extends JobTest {

    /** Clicks the shown view with this text (its clickable parent, or its row of a list), as a user taps it. */
    public static void tap(View root, String text) {
        // The assert fails with the text when nothing on screen shows it.
        View view = AppDriver.find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", view);
        // The view climbs parent by parent until a clickable one is reached. If an AdapterView is
        // met first, the current view is its row, so the list gets an item click at that row's
        // position and id instead.
        while (!view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list of one message column (0 chats, 1 groups, 2 notices) once it shows rows. */
    public static ListView messageList(AppDriver driver, DrabeTroActivity main, int column) {
        // The message tab is clicked before the pager is read, so the pager's page is the one
        // shown.
        main.findViewById(R.id.main_tab_message).performClick();
        ViewPager pager = main.findViewById(R.id.main_message_pager);
        pager.setCurrentItem(column);
        // The page's fragment comes from the pager's adapter so that its view can be checked.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, column);
        // The page's root view is taken to be the ListView. Its adapter must count more than one
        // row before the list is returned.
        driver.await(() -> page.getView() != null && ((ListView) page.getView()).getAdapter().getCount() > 1);
        return (ListView) page.getView();
    }

    /** Taps the row of the conversation with this target id. */
    public static void tapConversation(ListView list, String target) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Only UIConversation rows are matched; other row types are skipped.
            if (row instanceof UIConversation && target.equals(((UIConversation) row).getConversationTargetId())) {
                // The position is also passed as the id. Child i is the row at position i only
                // while the list shows from its first row.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no conversation " + target);
    }

    @Test
    public void eachTabShowsItsScreenAndSwitchMainMenuMovesToTopics() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        // Tabs and expected fragments are paired by index; each fragment is looked up with its
        // tab's id as the tag.
        int[] tabs = {R.id.main_tab_topic, R.id.main_tab_contacts, R.id.main_tab_mine, R.id.main_tab_workbench};
        Class<?>[] screens = {SelectTopicListFragment.class, KitchenContactsFragment.class, MyFragment.class, WorkbenchFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            driver.idle(500);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabs[i]));
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.isVisible());
            driver.save();
        }
        // The tap climbs to the clickable view around the label text.
        tap(main.getWindow().getDecorView(), "Switch main menu");
        driver.idle(300);
        // Afterwards the topic tab must be the checked button in main_tabs.
        assertEquals(R.id.main_tab_topic, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void theMessagesTabHasThreeListsAndMarksUnreadNotices() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        TextView messageTab = main.findViewById(R.id.main_tab_message);
        // The tab's text becomes the unread label once the notices have loaded.
        assertTrue(driver.await(() -> main.getString(R.string.main_tab_message_unread).contentEquals(messageTab.getText())));
        ListView notices = messageList(driver, main, 2);
        driver.save();
        ViewPager pager = main.findViewById(R.id.main_message_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Notices", pager.getAdapter().getPageTitle(2));
        // The seeded notices: the editor's Notice, Dispatch, Contents and Topic conversations, nothing else.
        assertEquals(4 + 1, notices.getAdapter().getCount());
        tapConversation(notices, "Dispatch");
        // follow returns the screen the tap opened; its intent must name the tapped target.
        assertEquals("Dispatch", driver.follow().getIntent().getStringExtra("targetId"));
    }
}
