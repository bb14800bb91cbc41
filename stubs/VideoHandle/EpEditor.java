// Stand-in for EpMedia's EpEditor (an ffmpeg wrapper, not served): mergeByLc joins MP4 parts into one
// file with jcodec, copying the H.264 stream and shifting each part's timestamps after the last.
package VideoHandle;

import android.content.Context;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.util.List;

public class EpEditor {

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Merges the videos in order into the output, then reports on the calling thread. */
    public static void mergeByLc(Context context, List<EpVideo> videos, OutputOption output, OnEditorListener listener) {
        SeekableByteChannel out = null;
        try {
            out = NIOUtils.writableChannel(new File(output.outPath));
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            MuxerTrack track = null;
            long offset = 0;
            int frameNo = 0;
            for (EpVideo video : videos) {
                SeekableByteChannel in = NIOUtils.readableChannel(new File(video.videoPath));
                try {
                    DemuxerTrack part = MP4Demuxer.createMP4Demuxer(in).getVideoTrack();
                    if (track == null) {
                        // Only the video track is taken, as H.264 whatever the part holds;
                        // EpEditor's ffmpeg merge also keeps the audio.
                        track = muxer.addVideoTrack(Codec.H264, part.getMeta().getVideoCodecMeta());
                    }
                    long end = offset;
                    Packet packet;
                    while ((packet = part.nextFrame()) != null) {
                        track.addFrame(Packet.createPacket(packet.getData(), packet.getPts() + offset, packet.getTimescale(),
                                packet.getDuration(), frameNo++, packet.getFrameType(), null));
                        end = Math.max(end, packet.getPts() + offset + packet.getDuration());
                    }
                    offset = end;
                } finally {
                    in.close();
                }
            }
            muxer.finish();
            out.close();
            // EpEditor reports progress while ffmpeg runs; here only 1 is reported, after the
            // whole merge.
            listener.onProgress(1);
            listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            NIOUtils.closeQuietly(out);
            listener.onFailure();
        }
    }
}
