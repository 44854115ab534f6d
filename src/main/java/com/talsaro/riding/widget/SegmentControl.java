package com.talsaro.riding.widget;

public class SegmentControl {
}
