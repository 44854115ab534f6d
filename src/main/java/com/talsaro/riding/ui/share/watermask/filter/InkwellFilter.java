package com.talsaro.riding.ui.share.watermask.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.talsaro.riding.R;

public class InkwellFilter extends FilterEffect {

    public final static String FRAGMENT_SHADER = "precision lowp float;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;  //map\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "     float gray = dot(vec3(0.3, 0.59, 0.11), texel);\n" +
            "     gray = texture2D(inputImageTexture2, vec2(gray, 0.5)).r;\n" +
            "     gl_FragColor = vec4(vec3(gray), 1.0);\n" +
            " }";

    public InkwellFilter(Context context) {
        super(FRAGMENT_SHADER, 1);
        bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.inkwell_map);
    }
}
