// Stand-in for a video player library's VideoView: a dark View that remembers its source and
// play state but decodes no video.
package com.android.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.view.View;

public class VideoView extends View {
    public int zoomModel;
    public boolean loop;
    public boolean soundMute;
    /** The last source given: a String path/URL or an AssetFileDescriptor. */
    public Object dataSource;
    public boolean playing;

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setDataSource(AssetFileDescriptor afd) {
        this.dataSource = afd;
    }

    /** Starts playing. */
    public void start() {
        playing = true;
    }

    public void release() {
        playing = false;
        dataSource = null;
    }
}
