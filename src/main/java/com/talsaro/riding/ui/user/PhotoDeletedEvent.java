package com.talsaro.riding.ui.user;

import com.talsaro.riding.common.domain.PhotoObject;

/**
 * 照片已删除，在EventBus上发出
 */
public class PhotoDeletedEvent {

    public final PhotoObject photo;

    public PhotoDeletedEvent(PhotoObject photo) {
        this.photo = photo;
    }
}
