/*
 * The identity fields and the target file are fixed at construction. Status, the invalid flag, the
 * sizes and the detail model are volatile, since DownloadManager2's threads and the repository
 * write them while listeners read them on other threads. The task id joins series id and video id
 * with "_", so "s1" and "v9" give "s1_v9", the key DownloadRepository uses to spot an episode
 * already queued.
 */
package downloaditem;

import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel;
import com.ss.ttvideoengine.Resolution;

import java.io.File;

import downloadmodel.DownloadStatus;
import downloadtask.DownloadTask2;
import offlinevideo.OfflineVideoInfo;

/**
 * The repository's record of one episode's download: what it is, where it stands and where its file goes.
 */
public class DownloadItem implements DownloadTask2 {
    private final String taskId;
    private final String seriesId;
    private final String videoId;
    private final Resolution resolution;
    private final OfflineVideoInfo videoModelInfo;
    private final Integer audioDubInfoId;
    private final File file;
    private volatile SaasVideoDetailModel videoDetailModel;
    /**
     * A new item starts WAITING, the state that DownloadManager2's run checks before fetching.
     */
    private volatile DownloadStatus status = DownloadStatus.WAITING;
    private volatile boolean invalid;
    /**
     * Both sizes stay 0 until the first bytes arrive.
     */
    private volatile long videoSize;
    private volatile long downloadedSize;

    public DownloadItem(String seriesId, String videoId, Resolution resolution, SaasVideoDetailModel videoDetailModel,
                        OfflineVideoInfo videoModelInfo, Integer audioDubInfoId, File file) {
        this.taskId = seriesId + "_" + videoId;
        this.seriesId = seriesId;
        this.videoId = videoId;
        this.resolution = resolution;
        this.videoDetailModel = videoDetailModel;
        this.videoModelInfo = videoModelInfo;
        this.audioDubInfoId = audioDubInfoId;
        this.file = file;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public Resolution getResolution() {
        return resolution;
    }

    @Override
    public long getVideoSize() {
        return videoSize;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * When the server gives no length, DownloadManager2 also passes the bytes so far as the size,
     * so the two values match until the end.
     */
    public void setProgress(long downloadedSize, long videoSize) {
        this.downloadedSize = downloadedSize;
        this.videoSize = videoSize;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    @Override
    public SaasVideoDetailModel getVideoDetailModel() {
        return videoDetailModel;
    }

    public void setVideoDetailModel(SaasVideoDetailModel videoDetailModel) {
        this.videoDetailModel = videoDetailModel;
    }

    @Override
    public OfflineVideoInfo getVideoModelInfo() {
        return videoModelInfo;
    }

    @Override
    public Integer getAudioDubInfoId() {
        return audioDubInfoId;
    }

    /**
     * Not part of DownloadTask2; the partial download lives beside this file, at the same path
     * plus ".part".
     */
    public File getFile() {
        return file;
    }
}
