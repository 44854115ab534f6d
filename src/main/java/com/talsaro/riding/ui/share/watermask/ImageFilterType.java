package com.talsaro.riding.ui.share.watermask;

/**
 * 照片滤镜类型,filterName为滤镜选择面板上显示的名字
 */
public enum ImageFilterType {
    Original("原图"),
    Hefe("Hefe"),
    Toaster("Toaster"),
    Sutro("Sutro"),
    Inkwell("Inkwell"),
    Brannan("Brannan"),
    Hudson("Hudson"),
    Amaro("Amaro"),
    Earlybird("Earlybird"),
    Valencia("Valencia"),
    Nashville("Nashville");

    private final String filterName;

    ImageFilterType(String filterName) {
        this.filterName = filterName;
    }

    public String filterName() {
        return filterName;
    }

    // 面板上的显示顺序
    public static ImageFilterType[] types() {
        return values();
    }
}
