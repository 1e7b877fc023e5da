/*
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (RxFFmpeg, an ffmpeg build for Android, is not served by
 * Maven Central). It hands each command on to the machine's ffmpeg program (Debian's ffmpeg package),
 * run with the same arguments: the command's first word, "ffmpeg", is the program. The command runs
 * on an RxJava io thread; its progress, parsed from ffmpeg's "Duration:" and "time=" output, its
 * finish and its errors (a non-zero exit, with ffmpeg's last output lines) reach the subscriber on
 * the main thread. Cancelling the subscription stops ffmpeg.
 */
package io.microshow.rxffmpeg;

import android.text.TextUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    /** How many of ffmpeg's last output lines an error message holds. */
    private static final int ERROR_LINES = 5;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs command (e.g. {"ffmpeg", "-i", in, out}) when subscribed. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) {
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (Exception e) {
            emitter.tryOnError(e);
            return;
        }
        emitter.setCancellable(process::destroy);
        Deque<String> lastLines = new ArrayDeque<>();
        long[] durationMs = {-1};
        try {
            process.getOutputStream().close();
            // ffmpeg ends its progress lines with '\r', its other lines with '\n'.
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    readLine(line.toString(), lastLines, durationMs, emitter);
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            readLine(line.toString(), lastLines, durationMs, emitter);
            int exit = process.waitFor();
            if (exit == 0) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new RuntimeException("ffmpeg exited with " + exit + ":\n"
                        + TextUtils.join("\n", lastLines)));
            }
        } catch (Exception e) {
            process.destroy();
            emitter.tryOnError(e);
        }
    }

    private static void readLine(String line, Deque<String> lastLines, long[] durationMs,
                                 FlowableEmitter<RxFFmpegProgress> emitter) {
        line = line.trim();
        if (line.isEmpty()) {
            return;
        }
        lastLines.addLast(line);
        if (lastLines.size() > ERROR_LINES) {
            lastLines.removeFirst();
        }
        if (durationMs[0] < 0 && line.startsWith("Duration: ")) {
            durationMs[0] = parseTime(line.substring("Duration: ".length()));
        }
        int at = line.indexOf("time=");
        if (at >= 0) {
            long time = parseTime(line.substring(at + "time=".length()));
            if (time >= 0) {
                int progress = durationMs[0] > 0 ? (int) Math.min(100, time * 100 / durationMs[0]) : 0;
                emitter.onNext(new RxFFmpegProgress(progress, time));
            }
        }
    }

    /** "hh:mm:ss.xx" at the start of text, in milliseconds, or -1 when it isn't one. */
    private static long parseTime(String text) {
        int end = 0;
        while (end < text.length() && "0123456789:.".indexOf(text.charAt(end)) >= 0) {
            end++;
        }
        String[] parts = text.substring(0, end).split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                    + Double.parseDouble(parts[2])) * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
