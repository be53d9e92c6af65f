package com.drabetro.cloud.kitchen.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;

import ynurl.com.testrong.R;

/** A task's seeded interviews, opened from the task detail (its own backend: both are among the five it lists). */
public class TaskInterviewDetailTest extends JobTest {

    /** A task's interview opens in its detail; one that another reporter recorded shows the app's no-access message. */
    @Test
    public void openTheInterviewsOfATask() {
        AppDriver d = driver();
        TaskInterviewsJobTest.home(d);
        d.openModule("Tasks");
        Activity task = TaskJobTest.openRow(d, TaskJobTest.IN_HAND, "Mayor's year-end interview");
        ListView rows = TaskInterviewsJobTest.find(task.getWindow().getDecorView()).findViewById(R.id.manuscript_list_view);
        tap(d, rows, "Mayor on next year's budget");
        Activity mine = d.follow();
        EditText text = mine.findViewById(R.id.text_content);
        assertTrue(MaterialJobTest.waitLong(d, () -> "Roads come first next year.".equals(text.getText().toString())));
        d.current = task;
        tap(d, rows, "Mayor on the new metro line");
        Activity theirs = d.follow();
        String refused = theirs.getString(R.string.you_have_no_access_to_the_record_article);
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(theirs.getWindow().getDecorView(), refused) != null));
        assertFalse(theirs.findViewById(R.id.right_icon_two).isShown());
    }

    /** Taps the row of the task's interviews that holds this title. */
    private static void tap(AppDriver d, ListView rows, String title) {
        int[] at = {-1};
        assertTrue(MaterialJobTest.waitLong(d, () -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                if (title.equals(((InterviewListItemEntity) rows.getAdapter().getItem(i)).getTitle())) at[0] = i;
            }
            return at[0] >= 0;
        }));
        rows.performItemClick(null, at[0], 0);
        d.idle(300);
    }
}
