package com.talsaro.riding.ui.share.watermask;

/**
 * 水印元素类型,对应模板json中的type:1 logo,2 水印图片,3 运动数据文字,4 容器(sub中为子元素)
 */
public enum MaskType {
    Logo(1),
    Mask(2),
    Value(3),
    Container(4);

    private final int value;

    MaskType(int value) {
        this.value = value;
    }

    public static MaskType valueOf(int value) {
        for (MaskType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
