// Stand-in for GalleryFinal's FunctionConfig: the picker's feature switches (kept; the system picker decides).
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean enableCamera;
    private final boolean enablePreview;

    private FunctionConfig(Builder builder) {
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        enableCamera = builder.enableCamera;
        enablePreview = builder.enablePreview;
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableCamera;
        private boolean enablePreview;

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
