package com.drabetro.reporter.fragment;

/**
 * The picture-and-text live tab of the lives the member hosts: the same grouped list as
 * ParticipationFragment (on now, not started, in audit, ended), asked for with parttype
 * "mycompere".
 */
public class CompereFragment extends ParticipationFragment {

    @Override
    protected String getPartType() {
        return "mycompere";
    }
}
