/*
 * Stand-in for the Unity engine's player view (the game view), which is not on any registry.
 * It draws no game: it is a plain FrameLayout that ad overlays can be added to.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Adds the view over the game, filling the player.
     */
    public void addViewToPlayer(View view, boolean flag) {
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
