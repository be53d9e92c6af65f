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
        // Both letters must be non-null. Equal letters return 0; otherwise "@" on the left or
        // "#" on the right is tested first.
        if (friend.getLetters().equals(friend1.getLetters())) {
            return 0;
        } else if (friend.getLetters().equals("@")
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
