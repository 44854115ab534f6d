// Stand-in for GraphView: a data point of a graph.
package com.jjoe64.graphview;

public interface GraphViewDataInterface {

    double getX();

    double getY();
}
