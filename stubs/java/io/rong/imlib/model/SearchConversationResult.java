// Stands in for the RongCloud IM SDK (io.rong.imlib.model): one conversation found by a message search.
package io.rong.imlib.model;

/** The conversation (its latest message is the newest match) and how many of its messages matched. */
public class SearchConversationResult {
    private Conversation conversation;
    private int matchCount;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
