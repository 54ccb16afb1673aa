/*
 * Draws video frames through GlGenericDrawer and can route OES frames through a native
 * super-resolution step. The first drawOes call creates the native handle from modelPath and
 * generates an output texture. Each later OES frame either runs the native step into that texture
 * and draws it as RGB, or falls back to the plain OES draw. The static enableSr flag picks the
 * path per frame, and the RGB and YUV draws only log and delegate. All GL calls need a current
 * context on the calling thread.
 */
package com.zennorio.paas;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.gamematrix.xfcg.tegsr.TegSuperResolution;

import java.nio.ByteBuffer;

import org.tencwebrtc.GlGenericDrawer;
import org.tencwebrtc.GlShader;

public class SuperResolutionGlDrawer extends GlGenericDrawer {
    // Simple pass-through fragment shader.
    private final static String FRAGMENT_SHADER_SOURCE = "" +
            "void main() {\n" +
            "  gl_FragColor = sample(tc);\n" +
            "}\n";
    private static final String TAG = "TegAiSr";
    /**
     * This flag is static, so changing it affects every instance at the next frame, but only once
     * a native handle exists.
     */
    public static boolean enableSr = true;
    /**
     * The path is read once, at the first drawOes, so it must be set before that frame.
     */
    public String modelPath;
    /**
     * A value of zero means not yet initialized. The first drawOes makes it nonzero, which also
     * stops any later re-initialization.
     */
    public int textureId;
    private Context context;

    public SuperResolutionGlDrawer(String fragmentShader, ShaderCallbacks shaderCallbacks) {
        super(fragmentShader, shaderCallbacks);
    }

    public SuperResolutionGlDrawer() {
        super(FRAGMENT_SHADER_SOURCE, new NoOpShaderCallbacks());
    }

    /**
     * A value of -1 means there is no native handle, either because init has not run yet or
     * because it failed. drawOes then uses the plain OES path.
     */
    private long srHandle = -1L;

    /**
     * Generates one texture name into textures[0], binds it, and sets linear filtering with edge
     * clamping. Pixels are uploaded only when isRgba is true, and a null data array allocates
     * storage with no contents.
     */
    public static void createTexture(int width, int height, byte[] data, boolean isRgba, int[] textures) {
        Logger2.d("genTexture ss");
        ByteBuffer buffer = null;
        if (data != null) {
            buffer = ByteBuffer.wrap(data);
        }

        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        //GL_CLAMP_TO_EDGE是一种纹理环绕方式，表示超出纹理坐标范围的坐标都会被重复为边缘坐标的颜色值
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); // 放大滤镜，加载更多像素
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR); // 纹理缩小过滤
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE); // 纹理s轴边沿
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE); // 纹理t轴边沿

        //载入纹理到显存
        if (isRgba)
            GLES20.glTexImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    GLES20.GL_RGBA,
                    width,
                    height,
                    0,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    data == null ? null : buffer
            );
    }

    /**
     * The private constructor means only this class can create one, and both hooks are empty.
     */
    public static class NoOpShaderCallbacks implements GlGenericDrawer.ShaderCallbacks {
        private NoOpShaderCallbacks() {
        }

        @Override
        public void onNewShader(GlShader shader) {
        }

        @Override
        public void onPrepareShader(GlShader shader, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
        }
    }

    /**
     * The output size is width by height. The native step writes that size into textureId, and the
     * RGB draw also uses it as the frame size, ignoring frameWidth and frameHeight.
     */
    @Override
    public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight, int width, int height) {
        // Runs only while textureId is zero. textureId becomes nonzero below whether or not init
        // succeeds, so a failed init is never retried.
        if (textureId == 0) {
            String glVersion = GLES20.glGetString(GLES20.GL_VERSION);
            Logger2.info("drawOes teg ai sr oid " + textureId + " Version " + glVersion);
            srHandle = TegSuperResolution.srInitJNI(modelPath);
            if (srHandle == -1L) {
                Logger2.info("  srEnableJNI failed");
            } else {
                TegSuperResolution.srEnableJNI(srHandle, true);
                Logger2.info("  srEnableJNI " + srHandle);
            }

            int[] textures = new int[1];
            createTexture(width, height, null, false, textures);
            textureId = textures[0];
        }

        // For example, with enableSr true and a handle of 5, the frame is processed into textureId
        // and drawn as RGB. With enableSr false, or a handle of -1, the raw OES texture goes to
        // the base drawer instead.
        if (enableSr && srHandle != -1L) {
            TegSuperResolution.srExecuteJNI(srHandle, oesTextureId, true, width, height, textureId);
            super.drawRgb(textureId, texMatrix, width, height, viewportWidth, viewportHeight, width, height);
        } else {
            super.drawOes(oesTextureId, texMatrix, frameWidth, frameHeight, viewportWidth, viewportHeight, width, height);
        }
    }

    /**
     * Logs and delegates unchanged. drawOes calls super.drawRgb directly, so its frames skip this
     * log.
     */
    @Override
    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight, int width, int height) {
        Logger2.d("  drawRgb normal");
        super.drawRgb(textureId, texMatrix, frameWidth, frameHeight, viewportWidth, viewportHeight, width, height);
    }

    /**
     * Logs and delegates unchanged, and YUV frames never pass through the super-resolution step.
     */
    @Override
    public void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight, int width, int height) {
        Logger2.d("  drawYuv normal");
        super.drawYuv(yuvTextures, texMatrix, frameWidth, frameHeight, viewportWidth, viewportHeight, width, height);
    }
}
