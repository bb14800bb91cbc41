package app.crypto;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;

/**
 * Writes one H.264 MP4 from frames added in order, at fps frames per second. Every part of a video
 * gets the same size and rate, so the parts can be joined by copying their streams.
 */
public class VideoEncoder {
    private final SequenceEncoder encoder;

    /**
     * @param size the longer side of the frames, in pixels
     */
    public VideoEncoder(File out, int size, int fps) throws IOException {
        encoder = SequenceEncoder.createSequenceEncoder(out, fps);
    }

    /**
     * A frame that could not be read (null) is skipped.
     */
    public void addFrame(Picture frame) throws IOException {
        if (frame != null) {
            encoder.encodeNativeFrame(frame);
        }
    }

    public void finish() throws IOException {
        encoder.finish();
    }
}
