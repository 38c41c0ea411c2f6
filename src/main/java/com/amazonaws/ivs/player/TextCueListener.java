/*
 * Receives each batch of text cues as an array.
 */
package com.amazonaws.ivs.player;

interface TextCueListener {
    void onCues(TextCue[] cues);
}
