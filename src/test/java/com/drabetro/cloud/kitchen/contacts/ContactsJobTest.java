package com.drabetro.cloud.kitchen.contacts;

import static org.junit.Assert.assertEquals;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.ConversationActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.DrabetroContactsDetailActivity;

import org.junit.Test;

import ynurl.com.testrong.R;

/** J19: the contacts tab, the organisation and a colleague's card. */
public class ContactsJobTest extends JobTest {

    @Test
    public void findsAMemberThroughTheOrganisationAndOpensTheirCard() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_contacts).performClick();
        tap(d, "Organization");
        d.follow();
        d.save();
        tap(d, "Newsroom");
        tap(d, "City desk");
        d.save();
        tap(d, "Desk Editor");
        DrabetroContactsDetailActivity card = (DrabetroContactsDetailActivity) d.follow();
        TextView name = card.findViewById(R.id.user_name);
        assertTrue(d.await(() -> "Desk Editor".contentEquals(name.getText())));
        assertEquals("City desk", ((TextView) card.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("13800000023", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
        d.save();
        // The card opens a private chat with them (the IM kit's intent, through the manifest's filter).
        card.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(Steps.open(d) instanceof ConversationActivity);
        assertTrue(Steps.shows(d, "Desk Editor"));
    }
}
