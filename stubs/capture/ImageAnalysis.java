// Stand-in for the camera library's analysis use case: sends luminance frames to an analyzer.
package capture;

import java.util.concurrent.Executor;

public final class ImageAnalysis {
    // Read by the bound camera for every frame.
    public volatile Executor executor;
    public volatile Analyzer analyzer;

    // Receives each analysis frame.
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public ImageAnalysis() {
    }

    public void setAnalyzer(Executor ex, Analyzer analyzer) {
        this.executor = ex;
        this.analyzer = analyzer;
    }
}
