/*
 * Ties one upload's local path to the address it gets, its int progress and the ProcessImageView
 * that shows it, through plain accessors.
 */
package com.dordavio.chaoshi.app.model;

import com.dordavio.chaoshi.app.widget.ProcessImageView;

/** A photo being uploaded: its file, its address once sent, its progress and the view showing it. */
public class UploadItem {
    private String path;
    private String url;
    /**
     * progress starts at 0, and nothing here clamps it to any range.
     */
    private int progress;
    /**
     * Holds a strong reference to a view, so keeping the item longer than its screen keeps that
     * view alive too.
     */
    private ProcessImageView progressView;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ProcessImageView getProgressView() {
        return progressView;
    }

    public void setProgressView(ProcessImageView progressView) {
        this.progressView = progressView;
    }
}
