/*
 * Callback that receives the Elementos entry of a clicked menu item.
 */
package com.sytenex.mastdp.Interfaces;

import com.sytenex.mastdp.ParseObjects.App.Elementos;

public interface RTVEMenuItemClickListener {
    void onMenuItemClick(Elementos item);
}
