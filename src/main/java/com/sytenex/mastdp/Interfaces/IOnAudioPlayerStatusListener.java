/*
 * Callbacks an audio player uses to report play, pause and teardown.
 */
package com.sytenex.mastdp.Interfaces;

public interface IOnAudioPlayerStatusListener {
    void listenerPlay();
    void listenerPause();
    void listenerDestroy();
}
