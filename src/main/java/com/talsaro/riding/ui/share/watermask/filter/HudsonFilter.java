package com.talsaro.riding.ui.share.watermask.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.talsaro.riding.R;

public class HudsonFilter extends FilterEffect {

    public final static String FRAGMENT_SHADER = "precision lowp float;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;  //map\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "     texel.r = texture2D(inputImageTexture2, vec2(texel.r, 0.16666)).r;\n" +
            "     texel.g = texture2D(inputImageTexture2, vec2(texel.g, 0.5)).r;\n" +
            "     texel.b = texture2D(inputImageTexture2, vec2(texel.b, 0.83333)).r;\n" +
            "     // 中间提亮\n" +
            "     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n" +
            "     float d = dot(tc, tc);\n" +
            "     texel = mix(texel * 1.1, texel, smoothstep(0.0, 1.0, d));\n" +
            "     gl_FragColor = vec4(clamp(texel, 0.0, 1.0), 1.0);\n" +
            " }";

    public HudsonFilter(Context context) {
        super(FRAGMENT_SHADER, 1);
        bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.hudson_map);
    }
}
