package com.sytenex.mastdp.Interfaces;

/**
 * Listener para detectar el botón Home
 */
public interface OnHomePressedListener {
    /**
     * Long press and normal press of the Home button are reported separately.
     */
    void onHomeLongPressed();

    void onHomePressed();
}
