// Stand-in for the Amazon IVS player SDK, which the package registry used by this build does not
// serve: a text cue, used by the app's code only as a parameter type.
package com.amazonaws.ivs.player;

public class TextCue {
}
