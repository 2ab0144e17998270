/*
 * Callback interface receiving series updates, series removals and batches of data points.
 */
package app.data;

import z6.l_2;

public interface DataSink {

    void onSeriesUpdate(G6.c_2 colors, l_2 info);

    void onSeriesRemoved(G6.c_2 colors, l_2 info);

    void onDataPoints(G6.c_2 colors, G6.c_2 points, U6.c_2 visibility);
}
