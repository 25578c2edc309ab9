package downloadtask;

import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel;
import com.ss.ttvideoengine.Resolution;

import downloadmodel.DownloadStatus;
import offlinevideo.OfflineVideoInfo;

/**
 * One episode's download as the series services report it.
 */
public interface DownloadTask2 {
    String getTaskId();

    DownloadStatus getStatus();

    String getSeriesId();

    String getVideoId();

    Resolution getResolution();

    long getVideoSize();

    long getDownloadedSize();

    boolean isInvalid();

    /** An invalid (expired) download can no longer be played. */
    default boolean isExpired() {
        return isInvalid();
    }

    SaasVideoDetailModel getVideoDetailModel();

    OfflineVideoInfo getVideoModelInfo();

    Integer getAudioDubInfoId();
}
