package com.talsaro.riding.common.widget.photoview;

public class PhotoView {
}
