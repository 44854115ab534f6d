package com.talsaro.riding.common.widget;

public class CircleProgressDrawable {
}
