package backend;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Part of the backend stand-in (BackendServer): makes the HLS streams it serves. A master
 * playlist lists one variant per quality, by a URI relative to the master's; each variant's media playlist lists segments of
 * SEGMENT_SECONDS; a segment is an MPEG-TS file (PAT, PMT, one PES) carrying silent AAC in ADTS
 * frames with PTS running on from the segment before, so a player or a downloader gets real media.
 */
final class HlsMedia {

    static final int SEGMENT_SECONDS = 4;

    /** Quality name (also the profile name without "p"), width, height, declared bandwidth. */
    static final int[][] QUALITIES = {{360, 640, 360, 400000}, {480, 854, 480, 800000}, {720, 1280, 720, 1500000}};

    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLE_RATE_INDEX = 4;
    private static final int SAMPLES_PER_FRAME = 1024;
    /** One silent AAC-LC mono raw data block. */
    private static final byte[] SILENT_FRAME = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
    private static final int PMT_PID = 0x1000;
    private static final int AUDIO_PID = 0x101;

    private HlsMedia() {
    }

    static String masterUrl(String base, String videoId) {
        return base + "hls/" + videoId + "/master.m3u8";
    }

    static String mediaUrl(String base, String videoId, int quality) {
        return base + "hls/" + videoId + "/" + quality + "/index.m3u8";
    }

    static String master(String base, String videoId) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (int[] q : QUALITIES) {
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(q[3]).append(",RESOLUTION=").append(q[1]).append('x')
                    .append(q[2]).append('\n').append(q[0]).append("/index.m3u8\n");
        }
        return sb.toString();
    }

    static boolean isQuality(int quality) {
        for (int[] q : QUALITIES) {
            if (q[0] == quality) return true;
        }
        return false;
    }

    static int segmentCount(int seconds) {
        return Math.max(1, (seconds + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
    }

    static String media(String base, String videoId, int quality, int seconds) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        int count = segmentCount(seconds);
        for (int i = 0; i < count; i++) {
            int length = Math.min(SEGMENT_SECONDS, seconds - i * SEGMENT_SECONDS);
            sb.append(String.format(Locale.US, "#EXTINF:%.3f,\n", (double) Math.max(1, length)))
                    .append(base).append("hls/").append(videoId).append('/').append(quality).append('/').append(i)
                    .append(".ts\n");
        }
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Segment {@code index} of a stream of {@code seconds}. */
    static byte[] segment(int index, int seconds) {
        long firstFrame = firstFrame(index);
        long endFrame = Math.min(firstFrame(index + 1), frameAt((long) seconds * SAMPLE_RATE));
        // continuity counters run on across segments, as in one long transport stream
        int audioCounter = 0;
        for (int i = 0; i < index; i++) {
            audioCounter += (14 + (firstFrame(i + 1) - firstFrame(i)) * (7 + SILENT_FRAME.length) + 183) / 184;
        }

        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        int frameLength = 7 + SILENT_FRAME.length;
        for (long f = firstFrame; f < endFrame; f++) {
            adts.write(0xFF);
            adts.write(0xF1); // MPEG-4, layer 0, no CRC
            adts.write((1 << 6) | (SAMPLE_RATE_INDEX << 2)); // AAC LC, channel config high bit 0
            adts.write((1 << 6) | (frameLength >> 11)); // mono
            adts.write((frameLength >> 3) & 0xFF);
            adts.write(((frameLength & 7) << 5) | 0x1F);
            adts.write(0xFC);
            adts.write(SILENT_FRAME, 0, SILENT_FRAME.length);
        }
        long pts = 90000 + firstFrame * SAMPLES_PER_FRAME * 90000 / SAMPLE_RATE;

        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        writeSection(ts, 0, index, new byte[]{
                0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                0x00, 0x01, (byte) (0xE0 | (PMT_PID >> 8)), (byte) PMT_PID});
        writeSection(ts, PMT_PID, index, new byte[]{
                0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
                (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) AUDIO_PID, (byte) 0xF0, 0x00,
                0x0F, (byte) (0xE0 | (AUDIO_PID >> 8)), (byte) AUDIO_PID, (byte) 0xF0, 0x00});

        byte[] es = adts.toByteArray();
        byte[] pes = new byte[14 + es.length];
        pes[2] = 0x01;
        pes[3] = (byte) 0xC0;
        int pesLength = 8 + es.length;
        pes[4] = (byte) (pesLength >> 8);
        pes[5] = (byte) pesLength;
        pes[6] = (byte) 0x80;
        pes[7] = (byte) 0x80; // PTS only
        pes[8] = 5;
        pes[9] = (byte) (0x21 | ((pts >> 29) & 0x0E));
        pes[10] = (byte) (pts >> 22);
        pes[11] = (byte) (0x01 | ((pts >> 14) & 0xFE));
        pes[12] = (byte) (pts >> 7);
        pes[13] = (byte) (0x01 | ((pts << 1) & 0xFE));
        System.arraycopy(es, 0, pes, 14, es.length);
        writePayload(ts, AUDIO_PID, audioCounter, pes);
        return ts.toByteArray();
    }

    /** A PSI section with its pointer field and CRC, in one packet. */
    private static long firstFrame(int segment) {
        return frameAt((long) segment * SEGMENT_SECONDS * SAMPLE_RATE);
    }

    /** The first frame starting at or after the sample. */
    private static long frameAt(long sample) {
        return (sample + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
    }

    private static void writeSection(ByteArrayOutputStream ts, int pid, int counter, byte[] section) {
        byte[] payload = new byte[1 + section.length + 4];
        System.arraycopy(section, 0, payload, 1, section.length);
        int crc = crc32Mpeg(section);
        payload[payload.length - 4] = (byte) (crc >> 24);
        payload[payload.length - 3] = (byte) (crc >> 16);
        payload[payload.length - 2] = (byte) (crc >> 8);
        payload[payload.length - 1] = (byte) crc;
        byte[] packet = new byte[188];
        java.util.Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = (byte) (0x40 | (pid >> 8));
        packet[2] = (byte) pid;
        packet[3] = (byte) (0x10 | (counter & 0x0F));
        System.arraycopy(payload, 0, packet, 4, payload.length);
        ts.write(packet, 0, 188);
    }

    /** Splits a PES packet into TS packets; the last one is padded with an adaptation field. */
    private static void writePayload(ByteArrayOutputStream ts, int pid, int counter, byte[] data) {
        int offset = 0;
        while (offset < data.length) {
            int remaining = data.length - offset;
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = (byte) ((offset == 0 ? 0x40 : 0x00) | (pid >> 8));
            packet[2] = (byte) pid;
            int chunk;
            if (remaining >= 184) {
                packet[3] = (byte) (0x10 | (counter & 0x0F));
                chunk = 184;
                System.arraycopy(data, offset, packet, 4, chunk);
            } else {
                packet[3] = (byte) (0x30 | (counter & 0x0F));
                int adaptationLength = 183 - remaining;
                packet[4] = (byte) adaptationLength;
                if (adaptationLength > 0) {
                    packet[5] = 0x00;
                    java.util.Arrays.fill(packet, 6, 5 + adaptationLength, (byte) 0xFF);
                }
                chunk = remaining;
                System.arraycopy(data, offset, packet, 5 + adaptationLength, chunk);
            }
            ts.write(packet, 0, 188);
            offset += chunk;
            counter++;
        }
    }

    private static int crc32Mpeg(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
