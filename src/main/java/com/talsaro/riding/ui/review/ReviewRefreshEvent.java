package com.talsaro.riding.ui.review;

/**
 * EventBus event posted by {@link ReviewSubmitCallback} on success.
 */
public class ReviewRefreshEvent {
}
