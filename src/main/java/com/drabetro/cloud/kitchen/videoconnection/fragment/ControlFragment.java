/*
 * Builds the in-call control panel and forwards each button press to the host activity through
 * ControlListener. onAttach casts the activity to that interface, and onCreateView wires the
 * buttons. Each toggle callback returns the new enabled state, and that state picks the icon
 * shown. readOnly and audioOnly are read only while the view is created, so setAudioOnly must be
 * called before onCreateView to take effect. The host also drives the call timer and feeds three
 * log views, two of which update only while the log panel is shown.
 */
package com.drabetro.cloud.kitchen.videoconnection.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * This fragment shows the control panel.
 */
public class ControlFragment extends Fragment {

    private ImageButton disconnectButton;
    private Chronometer timer;
    private ImageButton cameraSwitchButton;
    private ImageButton beautyButton;
    private ImageButton microphoneButton;
    private ImageButton speakerButton;
    private ImageButton logToggleButton;
    private ImageButton cameraButton;
    private LinearLayout logContainer;
    private TextView audioLogView;
    private TextView videoLogView;
    private TextView remoteLogView;

    private TextView backIcon;
    private Activity activity;
    private View rootView;

    private boolean cameraVisible = true;
    private boolean logVisible = false;
    private boolean readOnly = false;
    private boolean audioOnly = false;
    /**
     * Created lazily on the first appendRemoteLog call and never cleared, so remote log lines
     * accumulate for the fragment's lifetime.
     */
    private StringBuffer remoteLogBuffer;

    private ControlListener listener;

    /**
     * Set the audio only mode.
     */
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host activity must implement ControlListener; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        listener = (ControlListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_room, container, false);

        disconnectButton = (ImageButton) rootView.findViewById(R.id.disconnect_button);
        cameraSwitchButton = (ImageButton) rootView.findViewById(R.id.camera_switch_button);
        beautyButton = (ImageButton) rootView.findViewById(R.id.beauty_button);
        microphoneButton = (ImageButton) rootView.findViewById(R.id.microphone_button);
        speakerButton = (ImageButton) rootView.findViewById(R.id.speaker_button);
        cameraButton = (ImageButton) rootView.findViewById(R.id.camera_button);
        logToggleButton = (ImageButton) rootView.findViewById(R.id.log_shown_button);
        logContainer = (LinearLayout) rootView.findViewById(R.id.log_text);

        videoLogView = (TextView) rootView.findViewById(R.id.local_log_text_video);
        // ScrollingMovementMethod lets each log text view scroll its own content once the text
        // outgrows the view's height.
        videoLogView.setMovementMethod(ScrollingMovementMethod.getInstance());
        audioLogView = (TextView) rootView.findViewById(R.id.local_log_text_audio);
        audioLogView.setMovementMethod(ScrollingMovementMethod.getInstance());

        remoteLogView = (TextView) rootView.findViewById(R.id.remote_log_text);
        remoteLogView.setMovementMethod(ScrollingMovementMethod.getInstance());
        timer = (Chronometer) rootView.findViewById(R.id.timer);

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.disconnect();
            }
        });

        backIcon = (TextView) rootView.findViewById(R.id.back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        IconFontUtils.setIconText(activity, backIcon, R.string.new_txicon_back);

        // In read-only or audio-only mode the camera switch and beauty buttons get no click
        // listener, so tapping them does nothing.
        if (!readOnly) {
            if (!audioOnly) {
                cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.switchCamera();
                    }
                });
            }
        }

        if (!readOnly) {
            if (!audioOnly) {
                beautyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggleBeauty returns the state after toggling: true shows the open icon
                        // and false the closed one. The microphone, camera and speaker buttons
                        // below follow the same pattern.
                        boolean enable = listener.toggleBeauty();
                        beautyButton.setImageResource(enable ? R.drawable.face_beauty_open : R.drawable.face_beauty_close);
                    }
                });
            }
        }

        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = listener.toggleMicrophone();
                microphoneButton.setImageResource(enable ? R.drawable.microphone : R.drawable.microphone_disable);
            }
        });

        if (!readOnly && !audioOnly) {
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = listener.toggleCamera();
                    cameraButton.setImageResource(enable ? R.drawable.video_open : R.drawable.video_close);
                }

            });
        } else {
            // With no listener, the camera button stays fixed on the closed-video icon to show
            // that video is off.
            cameraButton.setImageResource(R.drawable.video_close);
        }

        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = listener.toggleSpeaker();
                speakerButton.setImageResource(enable ? R.drawable.loudspeaker : R.drawable.loudspeaker_disable);
            }
        });
        logToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logVisible still holds the old state at this point. If it was true the panel
                // becomes INVISIBLE, otherwise VISIBLE, and the flag is flipped afterwards.
                // INVISIBLE keeps the panel's space in the layout.
                logContainer.setVisibility(logVisible ? View.INVISIBLE : View.VISIBLE);
                logVisible = !logVisible;
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // cameraVisible starts true, so the switch button is hidden only when that flag is false
        // at onStart.
        if (!cameraVisible) {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stop the timer.
     */
    public void stopTimer() {
        timer.stop();
    }

    /**
     * Append the log from remote.
     */
    public void appendRemoteLog(String logString) {
        if (remoteLogBuffer == null) {
            remoteLogBuffer = new StringBuffer();
        }
        // Lines that arrive before onCreateView has set logContainer are dropped. After that, each
        // call appends the line plus a newline to the buffer and shows the whole buffer.
        if (logContainer != null) {
            remoteLogView.setText(remoteLogBuffer.append(logString + "\n"));
        }
    }

    /**
     * Set the video log.
     */
    public void setVideoLog(String logString) {
        // Updates made while the log panel is hidden are discarded, not queued. Once the panel is
        // visible, only strings arriving from then on are shown. Call this only after
        // onCreateView, because logContainer is read here.
        if (logContainer.getVisibility() == View.VISIBLE) {
            videoLogView.setText(logString);
        }
    }

    /**
     * Start the timer.
     */
    public void startTimer() {
        // Resetting the base to the current elapsed time makes the chronometer count from zero on
        // every start, rather than resuming.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    /**
     * Set the local audio log.
     */
    public void setAudioLog(String logString) {
        if (logContainer.getVisibility() == View.VISIBLE) {
            audioLogView.setText(logString);
        }
    }

    /**
     * Implemented by the host activity. The boolean methods toggle a feature and return whether it
     * is now enabled.
     */
    public interface ControlListener {
        public void disconnect();

        public boolean toggleSpeaker();

        public boolean toggleMicrophone();

        public boolean toggleCamera();

        public boolean toggleBeauty();

        public void switchCamera();
    }
}
