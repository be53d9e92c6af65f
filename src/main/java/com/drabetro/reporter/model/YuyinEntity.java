package com.drabetro.reporter.model;

import java.util.List;

/**
 * One dictation result as the speech recogniser gives it in JSON: the words (ws), each with its
 * candidates (cw), the best candidate first.
 */
public class YuyinEntity {

    private List<Word> ws;

    /**
     * The recognised text: the best candidate of each word, in order. Empty when there is none.
     */
    public String getContent() {
        StringBuilder text = new StringBuilder();
        if (ws != null) {
            for (Word word : ws) {
                if (word != null && word.cw != null && !word.cw.isEmpty() && word.cw.get(0).w != null) {
                    text.append(word.cw.get(0).w);
                }
            }
        }
        return text.toString();
    }

    static class Word {
        List<Candidate> cw;
    }

    static class Candidate {
        String w;
    }
}
