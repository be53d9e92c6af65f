// Stands in for the RongCloud call kit (io.rong.callkit): the kit's hooks. A plain stand-in: no calls here.
package io.rong.callkit;

import java.util.ArrayList;
import java.util.List;

public class RongCallKit {

    /** Answers the member ids of a group, for a group call; may answer later through the result. */
    public interface GroupMembersProvider {
        List<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        /** The members, or null when they could not be loaded. */
        void onGotMemberList(ArrayList<String> members);
    }

    private static GroupMembersProvider groupMembersProvider;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    static GroupMembersProvider getGroupMemberProvider() {
        return groupMembersProvider;
    }
}
