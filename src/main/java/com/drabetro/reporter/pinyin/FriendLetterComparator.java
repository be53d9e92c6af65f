package com.drabetro.reporter.pinyin;

import com.drabetro.reporter.model.Friend;

import java.util.Comparator;

/**
 * Friends list sort comparator: "@" sorts first, "#" sorts last.
 */
public class FriendLetterComparator implements Comparator<Friend> {
    public static FriendLetterComparator instance;

    public static FriendLetterComparator getInstance() {
        if (instance == null) {
            instance = new FriendLetterComparator();
        }
        return instance;
    }

    @Override
    public int compare(Friend friend, Friend friend1) {
        // Both letters must be non-null. "@" on the left or "#" on the right is tested first, so
        // two "@" or two "#" entries return -1, never 0.
        if (friend.getLetters().equals("@")
                || friend1.getLetters().equals("#")) {
            return -1;
        } else if (friend.getLetters().equals("#")
                || friend1.getLetters().equals("@")) {
            return 1;
        } else {
            return friend.getLetters().compareTo(friend1.getLetters());
        }
    }

}
