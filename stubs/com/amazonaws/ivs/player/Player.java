// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: only the nested types that the helper classes in this package use.
package com.amazonaws.ivs.player;

import java.nio.ByteBuffer;

public interface Player {

    /** Playback events, as AbstractPlayerListener overrides them. */
    interface Listener {
        void onQualityChanged(Quality quality);

        void onError(PlayerException exception);

        void onRebuffering();

        void onStateChanged(State state);

        void onVideoSizeChanged(int width, int height);

        void onDurationChanged(long duration);

        void onSeekCompleted(long position);

        void onMetadata(String type, ByteBuffer data);

        void onAnalyticsEvent(String type, String params);
    }

    /** A playback state. The app's code names none of the states. */
    enum State {
    }
}
