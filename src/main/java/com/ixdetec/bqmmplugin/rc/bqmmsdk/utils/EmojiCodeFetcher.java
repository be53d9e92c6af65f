/*
 * Turns a list of emoji codes into Emoji objects, taking each code from the local searcher when it
 * has an image path and from the server otherwise. fetchEmojisByCode removes duplicate codes and
 * sorts each one into found or missing. If nothing is missing it answers at once; otherwise
 * fetchEmojisFromServer requests the missing codes and hands the converted results to
 * EmojiDataManager before the caller's callback runs. matchEmojisByCode then puts the answer back
 * in the caller's original order, keeping duplicates and filling unknown codes with bare
 * placeholder Emojis.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.utils;

import android.text.TextUtils;

import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.manager.EmojiDataManager;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.EmojiListCallback;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.EmojiSearcher;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;
import com.ixdetec.bqmmplugin.rc.sop.api.client.ApiCallback;
import com.ixdetec.bqmmplugin.rc.sop.api.client.impl.open.emoticon.EmoticonRequest;
import com.ixdetec.bqmmplugin.rc.sop.api.models.ApiResponse;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.modelinfos.Emoticon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmojiCodeFetcher {
    /**
     * For each requested code, in order, this takes the first emoji with an equal code, or a new
     * Emoji that holds only the code, so the result is always as long as codes. Example: codes [a,
     * b, a] with emojis [a] gives [a, placeholder b, a], with the same a object twice.
     */
    private static List<Emoji> matchEmojisByCode(List<String> codes, List<Emoji> emojis) {
        List<Emoji> rets = new ArrayList<>();
        for(String code: codes) {
            boolean have =false;
            for (Emoji emoji : emojis) {
                if (TextUtils.equals(emoji.getEmoCode(),code)) {
                    rets.add(emoji);
                    have = true;
                    break;
                }
            }
            if(!have) {
                Emoji newEmoji = new Emoji();
                newEmoji.setEmoCode(code);
                rets.add(newEmoji);
            }
        }
        return rets;
    }

    public static void fetchEmojisByCode(final List<String> codes, final IFetchEmojisByCodeListCallback callback) {
        // An empty list returns here without calling either onSuccess or onError on the callback.
        if (codes.size() == 0) {
            return;
        }
        EmojiSearcher searcher = EmojiSearcher.getInstance();
        // Passing through a HashSet means each code is looked up and requested only once, but the
        // order is lost, which is why the final answer is matched against the original codes list.
        final List<String> newCodes = new ArrayList<String>(new HashSet<String>(codes));
        List<String> missingCodes = new ArrayList<>();
        final List<Emoji> foundEmojis = new ArrayList<>();
        for (int i = 0; i < newCodes.size(); i++) {
            String code = newCodes.get(i);
            List<Emoji> emojis = searcher.findByCode(code);
            // A local hit counts only when the first result has a non-empty image path; any other
            // result, including null or an empty list, sends the code to the server.
            if (emojis != null && emojis.size() > 0 && !TextUtils.isEmpty(emojis.get(0).getPathofImage())) {
                foundEmojis.add(emojis.get(0));
            } else {
                missingCodes.add(code);
            }
        }
        // Each code in newCodes lands in exactly one of the two lists, so equal sizes means no
        // code is missing.
        if (foundEmojis.size() == newCodes.size()) {
            callback.onSuccess(matchEmojisByCode(codes, foundEmojis));
        } else {
            fetchEmojisFromServer(missingCodes, new EmojiListCallback() {
                @Override
                public void onSuccess(List<Emoji> fetchedEmojis) {
                    // Server results are appended to the local ones; if the server returned fewer
                    // codes than requested, matchEmojisByCode fills the gaps with placeholders.
                    foundEmojis.addAll(fetchedEmojis);
                    callback.onSuccess(matchEmojisByCode(codes, foundEmojis));
                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                }
            });
        }
    }

    /**
     * A response is passed on only when its code is 0 and its data list is non-empty. Success is
     * then reported through EmojiDataManager.saveEmojis, which receives the callback, and not from
     * this method. Both an empty list and a non-zero code become onError carrying the response
     * message.
     */
    private static void fetchEmojisFromServer(List<String> codes, final EmojiListCallback callback) {
        new EmoticonRequest().requestByCodes(codes, new ApiCallback<Emoticon>() {
            @Override
            public void onResponse(ApiResponse<Emoticon> response) {
                if(response.getCode() == 0) {
                    List<Emoticon> emoticons = response.getData();
                    if(emoticons != null && emoticons.size() != 0) {
                        List<Emoji> emojis = new ArrayList<>();
                        for(Emoticon emoticon: emoticons) {
                            emojis.add(EmoticonConverter.toEmoji(emoticon));
                        }
                        EmojiDataManager.getInstance().saveEmojis(emojis, callback);
                    }
                    else {
                        callback.onError(new Exception(response.getMessage()));
                    }
                }
                else {
                    callback.onError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onError(e);
            }
        });
    }

}
