package com.torvalio.weather.view.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.RawRes;

import java.io.IOException;

/**
 * Plays a raw video resource on a TextureView, looping and muted, so it can sit inside a dialog
 * layout. setRawData prepares the player, start plays once both the player and the surface are
 * ready, stop releases everything. A video that cannot be read or played leaves the view blank.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean playRequested;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Replaces any earlier video with the given raw resource and starts preparing it. Throws
     * IOException when the resource cannot be opened or is not a playable source; the view is then
     * left without a player.
     */
    public void setRawData(@RawRes int rawRes) throws IOException {
        release();
        AssetFileDescriptor afd;
        try {
            afd = getResources().openRawResourceFd(rawRes);
        } catch (RuntimeException e) {
            // A compressed or missing resource cannot be opened as a file descriptor.
            throw new IOException("Cannot open raw resource " + rawRes, e);
        }
        if (afd == null) {
            throw new IOException("Cannot open raw resource " + rawRes);
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            player.release();
            throw e;
        } catch (RuntimeException e) {
            player.release();
            throw new IOException("Cannot play raw resource " + rawRes, e);
        } finally {
            afd.close();
        }
        player.setLooping(true);
        player.setVolume(0f, 0f);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playRequested) {
                mp.start();
            }
        });
        // A broken video is dropped quietly: the view stays blank.
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            return true;
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        mediaPlayer = player;
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            release();
            throw new IOException("Cannot prepare raw resource " + rawRes, e);
        }
    }

    /**
     * Plays the video set by setRawData, now if it is prepared, else as soon as it is.
     */
    public void start() {
        playRequested = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops playback and releases the player. Safe to call at any time and more than once; a new
     * setRawData is needed before the next start.
     */
    public void stop() {
        playRequested = false;
        release();
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.reset();
            } catch (RuntimeException ignored) {
                // Already in an error state; release below still frees it.
            }
            player.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
