package com.talsaro.riding.roadbook;

/**
 * 车迹的变化，在EventBus上发出
 */
public class RoadBookEvent {

    public enum Action {
        cancelCollect
    }

    public final Action action;
    public final RoadBook roadBook;

    public RoadBookEvent(Action action, RoadBook roadBook) {
        this.action = action;
        this.roadBook = roadBook;
    }
}
