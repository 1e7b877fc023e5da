/*
 * Stand-in for RxFFmpeg's progress item (RxFFmpeg is not served by Maven Central): how far a
 * running ffmpeg command is, as RxFFmpegInvoke reads it from ffmpeg's own output.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Per cent of the first input's duration done (0 to 100), or 0 when that duration is unknown. */
    public final int progress;
    /** Milliseconds of media done (ffmpeg's "time="). */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
