/*
 * Declares the app's Glide module, which makes Glide's annotation processor generate the TDPGlide
 * entry point that the adapters use.
 */
package com.sytenex.mastdp;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule(glideName = "TDPGlide")
public class TDPGlideModulo extends AppGlideModule {
}
