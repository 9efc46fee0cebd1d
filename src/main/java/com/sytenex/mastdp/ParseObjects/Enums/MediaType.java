/*
 * Integer constants naming the two media kinds, television and radio.
 */
package com.sytenex.mastdp.ParseObjects.Enums;

public @interface MediaType {
    int TELEVISION = 0;
    int RADIO = 1;
}
