// Stand-in for the Vitamio player (not served by any registry here): only the listeners the app implements.
package io.vov.vitamio;

public class MediaPlayer {
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
