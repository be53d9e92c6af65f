// Stands in for com.zt.player.ijk.widget.media.IjkPlayerSettings (a private ijkplayer wrapper that no
// registry serves): how a player view plays and renders.
package com.zt.player.ijk.widget.media;

/**
 * The render view a player uses: a TextureView (the default) or a SurfaceView; with neither, the
 * player plays the sound only. The stand-in plays every kind of player (ijk, exo, the platform's)
 * with android.media.MediaPlayer, so setPlayer has no effect.
 */
public class IjkPlayerSettings {

    private boolean enableSurfaceView;
    private boolean enableTextureView = true;

    public void setPlayer(int player) {
    }

    public void setEnableSurfaceView(boolean enableSurfaceView) {
        this.enableSurfaceView = enableSurfaceView;
    }

    public void setEnableTextureView(boolean enableTextureView) {
        this.enableTextureView = enableTextureView;
    }

    public boolean getEnableSurfaceView() {
        return enableSurfaceView;
    }

    public boolean getEnableTextureView() {
        return enableTextureView;
    }
}
