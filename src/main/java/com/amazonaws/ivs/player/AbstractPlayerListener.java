/*
 * Gives every Player.Listener callback an empty body, so a subclass overrides only the events it
 * cares about and every other event is ignored.
 */
package com.amazonaws.ivs.player;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * This class provides empty default implementations of {@link com.amazonaws.ivs.player.Player.Listener} methods
 * which you can extend instead of implementing {@link com.amazonaws.ivs.player.Player.Listener} directly.
 */
public class AbstractPlayerListener implements Player.Listener {
    /**
     * Each override here does nothing, so a subclass that overrides one of them has no default
     * behavior to keep by calling super.
     */
    @Override
    public void onQualityChanged(@NonNull Quality quality){}

    @Override
    public void onError(@NonNull PlayerException exception){}

    @Override
    public void onRebuffering(){}

    @Override
    public void onStateChanged(@NonNull Player.State state){}

    @Override
    public void onVideoSizeChanged(int width,
                                   int height){}

    @Override
    public void onDurationChanged(long duration){}

    @Override
    public void onSeekCompleted(long position){}

    /**
     * Metadata and analytics events are also dropped unless a subclass overrides these methods.
     */
    @Override
    public void onMetadata(@NonNull String type,
                           @NonNull ByteBuffer data){}

    @Override
    public void onAnalyticsEvent(@NonNull String type,
                                 @NonNull String params){}
}
