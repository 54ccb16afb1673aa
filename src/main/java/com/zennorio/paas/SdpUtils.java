/*
 * Rewrites SDP text held as CRLF-separated lines: preferCodec reorders an m= line's payload types,
 * getIceUfrag reads an ICE username fragment from a media section, and setCodecBitrate adds
 * bitrate hints to a codec's fmtp line. Each splits the description on CRLF, scans with regular
 * expressions, some built from the codec name, and returns the input unchanged when the needed
 * lines are missing. preferCodec rebuilds lines through setPayloadTypes and joinLines; the other
 * two read or rebuild directly.
 */
package com.zennorio.paas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdpUtils {
    public static final String VIDEO_MEDIA_PREFIX = "m=video";
    public static final String AUDIO_MEDIA_PREFIX = "m=audio";
    public static final String APPLICATION_MEDIA_PREFIX = "m=application";

    /**
     * @param prefix 应该满足的前缀
     * @param lines  输入的所有行
     * @return 第一个满足的行数
     */
    private static int findLineWithPrefix(String prefix, String[] lines) {
        // The trailing space makes "m=video" match "m=video 9 ..." but not a longer token such as
        // "m=videox"; the first match wins.
        final String prefixWithSpace = prefix + " ";
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(prefixWithSpace)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the payload types of the specified codec to the front of the given m= line.
     *
     * @param codec          编码名称
     * @param sdpDescription 原始sdp
     * @param mediaLine      m= line
     * @return 修改后的sdp；无法修改时返回原始sdp
     */
    public static String preferCodec(String codec, String sdpDescription, String mediaLine) {
        String[] lines = sdpDescription.split("\r\n");
        //查找第一个满足的行
        int mLineIndex = findLineWithPrefix(mediaLine, lines);
        if (mLineIndex == -1) {
            Logger2.warn("No mediaDescription line, so can't prefer " + codec);
            return sdpDescription;
        }
        //收集满足condec的payload
        final ArrayList<String> orderedPayloadTypes = new ArrayList<>();
        // The codec name is inserted into the regex unescaped, so regex characters in it take
        // their regex meaning. Every rtpmap line in the whole description is scanned, not only the
        // chosen section, and payload types keep their order of appearance.
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
        for (String sdpLine : lines) {
            Matcher codecMatcher = codecPattern.matcher(sdpLine);
            if (codecMatcher.matches()) {
                orderedPayloadTypes.add(codecMatcher.group(1));
            }
        }
        if (orderedPayloadTypes.isEmpty()) {
            Logger2.warn("No payload types with name " + codec);
            return sdpDescription;
        }
        String newMLine = setPayloadTypes(orderedPayloadTypes, lines[mLineIndex]);
        if (newMLine == null) {
            return sdpDescription;
        }
        Logger2.debug("Change media description from: " + lines[mLineIndex] + " to " + newMLine);
        lines[mLineIndex] = newMLine;
        // Joining with a trailing CRLF means the result always ends in CRLF, even if the input did
        // not.
        return joinLines(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);
    }

    private static String setPayloadTypes(List<String> payloadTypes, String mediaLine) {
        // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
        final List<String> origLineParts = Arrays.asList(mediaLine.split(" "));
        // Three or fewer tokens means no payload types follow the header, so null tells
        // preferCodec to keep the original.
        if (origLineParts.size() <= 3) {
            Logger2.error("Wrong SDP media description format: " + mediaLine);
            return null;
        }
        List<String> header = origLineParts.subList(0, 3);
        List<String> unpreferredPayloadTypes =
                new ArrayList<>(origLineParts.subList(3, origLineParts.size()));
        // removeAll drops every occurrence, so preferred types are not repeated. Example: "m=video
        // 9 UDP/TLS/RTP/SAVPF 96 97 98" with preferred [98] becomes "m=video 9 UDP/TLS/RTP/SAVPF
        // 98 96 97".
        unpreferredPayloadTypes.removeAll(payloadTypes);
        // Reconstruct the line with `payloadTypes` moved to the beginning of the payload types.
        final ArrayList<String> newLineParts = new ArrayList<>();
        newLineParts.addAll(header);
        newLineParts.addAll(payloadTypes);
        newLineParts.addAll(unpreferredPayloadTypes);
        return joinLines(newLineParts, " ", false /* delimiterAtEnd */);
    }

    private static String joinLines(Iterable<? extends CharSequence> lines,
                                    String separator, boolean delimiterAtEnd) {
        StringBuilder sb;
        Iterator<? extends CharSequence> iter = lines.iterator();
        // An empty input returns "" without the end delimiter.
        if (iter.hasNext()) {
            sb = new StringBuilder(iter.next());
        } else {
            return "";
        }
        while (iter.hasNext()) {
            sb.append(separator).append(iter.next());
        }
        if (delimiterAtEnd) {
            sb.append(separator);
        }
        return sb.toString();
    }

    /**
     * Returns the ice-ufrag of the last media section starting with mediaLine,
     * or defaultIceUfrag if none is found.
     */
    public static String getIceUfrag(String mediaLine, String sdpDescription, String defaultIceUfrag) {
        String[] lines = sdpDescription.split("\r\n");
        // split drops trailing empty strings, so length 0 only occurs when the text consists of
        // CRLFs alone.
        if (lines.length == 0) {
            return defaultIceUfrag;
        }
        int startIndex = -1;
        //查找生成sdp开始索引
        for (int i = 0; i < lines.length; ++i) {
            // No space is appended here and the loop keeps going, so the last line starting with
            // mediaLine is used.
            if (lines[i].startsWith(mediaLine)) {
                startIndex = i;
            }
        }
        if (startIndex == -1) {
            return defaultIceUfrag;
        }
        Pattern iceUfragRegex = Pattern.compile("^a=ice-ufrag:(\\S+)");
        for (int i = startIndex + 1; i < lines.length; ++i) {
            String sdpLine = lines[i];
            // The search stops at the next m= line, so a ufrag from a later section is never
            // returned.
            if (sdpLine.startsWith("m=")) {
                break;
            }
            Matcher iceUfragMatcher = iceUfragRegex.matcher(sdpLine);
            // matches() needs the whole line to fit, so a value followed by whitespace is
            // rejected.
            if (iceUfragMatcher.matches()) {
                return iceUfragMatcher.group(1);
            }
        }
        return defaultIceUfrag;
    }

    /**
     * Adds the x-google bitrate parameters for the specified codec to the SDP.
     */
    public static String setCodecBitrate(String codec, String sdpDescription, int startBitrate, int minBitrate, int maxBitrate) {
        String[] lines = sdpDescription.split("\r\n");
        String codecRtpMap = null;
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(regex);
        int mLineIndex = -1;
        //查找符合编码的payload
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            // Only the first rtpmap line for the codec is used, and its index marks where a new
            // fmtp line goes.
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                mLineIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            Logger2.warn("No rtpmap for " + codec + " codec");
            return sdpDescription;
        }
        Logger2.debug("Found " + codec + " rtpmap " + codecRtpMap + " at " + lines[mLineIndex]);
        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameters.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        codecPattern = Pattern.compile(regex);
        boolean mLineReplaced = false;
        //如果原始sdp有该编码格式，则直接修改该行
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                Logger2.debug("Found " + codec + " " + lines[i]);
                // Appends to the first matching fmtp line; e.g. with min 1000, start 2000, max
                // 4000 it adds ";
                // x-google-min-bitrate=1000;x-google-start-bitrate=2000;x-google-max-bitrate=4000;".
                lines[i] +=
                        "; x-google-min-bitrate=" + minBitrate + ";x-google-start-bitrate=" + startBitrate
                                + ";x-google-max-bitrate=" + maxBitrate + ";";
                Logger2.debug("Update remote SDP line: " + lines[i]);
                mLineReplaced = true;
                break;
            }
        }
        //如果sdp没有找到有该行，则需要重新构建新的
        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // Every line, including the last, is followed by CRLF in the output.
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist.
            if (i == mLineIndex && !mLineReplaced) {
                String bitrateSet = "a=fmtp:" + codecRtpMap + " "
                        + "x-google-min-bitrate=" + minBitrate + ";x-google-start-bitrate=" + startBitrate
                        + ";x-google-max-bitrate=" + maxBitrate + ";";
                Logger2.debug("Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }
        }
        return newSdpDescription.toString();
    }
}
