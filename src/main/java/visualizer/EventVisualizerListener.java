package visualizer;

/**
 * A competition event visualizer row that can be reset.
 */
public interface EventVisualizerListener {
    void resetVisualizer();
}
