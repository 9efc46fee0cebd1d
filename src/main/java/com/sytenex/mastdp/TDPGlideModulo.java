package com.sytenex.mastdp;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Present so Glide generates its app-level API used elsewhere as TDPGlide.
 */
public class TDPGlideModulo extends AppGlideModule {
}
