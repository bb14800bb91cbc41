// Stand-in for EpMedia's EpVideo: one input video of EpEditor.mergeByLc.
package VideoHandle;

public class EpVideo {
    final String videoPath;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }
}
