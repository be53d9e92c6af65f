/*
 * Extends the io.rong imlib SearchConversationResult with one extra conversationTitle string. A
 * search result can then carry a title alongside the library's own fields, and it stays null until
 * setConversationTitle is called.
 */
package com.drabetro.reporter.model;

import io.rong.imlib.model.SearchConversationResult;

public class DrabetroSearchConversationResult extends SearchConversationResult {

    private String conversationTitle;

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }
}
