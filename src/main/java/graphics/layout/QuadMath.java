/*
 * Computes vertex and texture-coordinate arrays that map a video frame onto a display surface for
 * several scale modes. computeScaleCoords compares the two aspect ratios, derives a crop or inset
 * fraction for each edge, and hands them to the shader helpers for crop (fill) or zoom (fit)
 * coordinates. The two quad builders return 20-float arrays of four x, y, z, u, v vertices in clip
 * space.
 */
package graphics.layout;

import video.render.ScaleType;

import filter.shader.FilterShaders;

public class QuadMath {

    public static float[] computeScaleCoords(ScaleType type, float displayWidth, float displayHeight, float frameWidth, float frameHeight) {
        float ratioHD = frameWidth / frameHeight;
        float dOff = 0f;
        float whOffset = 0f;
        float ratioSD = displayWidth / displayHeight;

        // When the display is wider than the frame, matching widths makes the frame overflow
        // vertically, and dOff is the fraction cut from each of top and bottom; otherwise whOffset
        // is cut from each side. Example: a 1920x1080 display and a 1080x1080 frame give height
        // 1920 and dOff (1 - 1080/1920)/2 = 0.21875.
        if (ratioSD > ratioHD) {
            float height = (displayWidth / ratioHD);
            dOff = (1 - (displayHeight / height)) / 2f;
        } else {
            float width = (displayHeight * ratioHD);
            whOffset = (1 - (displayWidth / width)) / 2f;
        }

        float[] coords;
        switch (type) {
            case ScaleAspectFill:
                coords = computeFillCoords(whOffset, dOff, whOffset, dOff);
                break;
            case ScaleAspectFitCenter:
                // These are declared inside this case but are visible to the later cases, since
                // all cases share the switch scope; each case assigns them before reading.
                float height, width;
                float xOffset = 0f;
                float yOffset = 0f;
                // Fit insets the frame instead of cropping it: with the same example, width 1080
                // gives an xOffset of 0.21875 on each side.
                if (ratioSD > ratioHD) {
                    width = displayHeight * ratioHD;
                    xOffset = (1 - (width / displayWidth)) / 2f;
                } else {
                    height = displayWidth / ratioHD;
                    yOffset = (1 - (height / displayHeight)) / 2f;
                }
                coords = computeFitCoords(xOffset, yOffset, xOffset, yOffset);
                break;
            case TopFill:
                // Puts the whole crop on the bottom edge so the top of the frame stays visible;
                // the other one-sided fill modes do the same for their own edges.
                coords = computeFillCoords(whOffset, 0f, whOffset, dOff * 2);
                break;
            case BottomFill:
                coords = computeFillCoords(whOffset, dOff * 2, whOffset, 0f);
                break;
            case LeftFill:
                coords = computeFillCoords(0f, dOff, whOffset * 2, dOff);
                break;
            case RightFill:
                coords = computeFillCoords(whOffset * 2, dOff, 0f, dOff);
                break;
            case TopFit:
                // These four modes size the frame by matching the display width (or height, for
                // LeftFit and RightFit) regardless of which ratio is larger, and put the doubled
                // inset on the opposite edge.
                height = (displayWidth / ratioHD);
                float heightOff = (1 - (height / displayHeight)) / 2f;
                coords = computeFitCoords(0f, 0f, 0f, heightOff * 2);
                break;
            case BottomFit:
                height = (displayWidth / ratioHD);
                heightOff = (1 - (height / displayHeight)) / 2f;
                coords = computeFitCoords(0f, heightOff * 2, 0f, 0f);
                break;
            case LeftFit:
                width = (displayHeight * ratioHD);
                float widthOff = (1 - (width / displayWidth)) / 2f;
                coords = computeFitCoords(0f, 0f, widthOff * 2, 0f);
                break;
            case RightFit:
                width = (displayHeight * ratioHD);
                widthOff = (1 - (width / displayWidth)) / 2f;
                coords = computeFitCoords(widthOff * 2, 0f, 0f, 0f);
                break;
            // Any other mode uses the full texture with no crop.
            default:
                coords = computeFillCoords(0f, 0f, 0f, 0f);
                break;
        }
        return coords;
    }

    // Four vertices, each laid out as x, y, z, u, v.
    public static float[] buildTexturedQuad(float scaleW, float scaleH, float scaleFlipW, float scaleFlipH) {
        // u runs from 0.5 + scaleW/2 to 1 - scaleFlipW/2 and v from scaleFlipH to 1 - scaleH, so
        // with all arguments zero the full-screen quad samples only the right half of the texture.
        float[] matrix = new float[5 * 4];
        matrix[0] = -1.f;
        matrix[1] = -1.f;
        matrix[2] = 0.f;
        matrix[3] = 0.5f + scaleW / 2;
        matrix[4] = 0.f + scaleFlipH;

        matrix[5] = 1.f;
        matrix[6] = -1.f;
        matrix[7] = 0.f;
        matrix[8] = 1f - scaleFlipW / 2;
        matrix[9] = 0.f + scaleFlipH;

        matrix[10] = -1.f;
        matrix[11] = 1.f;
        matrix[12] = 0.f;
        matrix[13] = 0.5f + scaleW / 2;
        matrix[14] = 1f - scaleH;

        matrix[15] = 1.f;
        matrix[16] = 1.f;
        matrix[17] = 0.f;
        matrix[18] = 1f - scaleFlipW / 2;
        matrix[19] = 1f - scaleH;

        return matrix;
    }


    public static float[] computeFillCoords(float left, float top, float right, float bottom) {
        return FilterShaders.TexCoordMatrices.cropTexCoords(left, top, right, bottom);
    }


    public static float[] computeFitCoords(float left, float top, float right, float bottom) {
        return FilterShaders.TexCoordMatrices.zoomTexCoords(left, top, right, bottom);
    }

    /**
     * Insets each edge of the full-screen quad by twice its fraction, because clip space spans 2
     * units; for example, left 0.25 moves x from -1 to -0.5. Texture u is fixed to 0.5..1, so this
     * quad also samples the right half.
     */
    public static float[] buildFlipQuad(float left, float top, float right, float bottom) {
        float[] buffer = new float[5 * 4];
        buffer[0] = -1.f + 2f * left;
        buffer[1] = -1.f + 2f * bottom;
        buffer[2] = 0.f;
        buffer[3] = 0.f + 0.5f;
        buffer[4] = 0.f;

        buffer[5] = 1.f - 2f * right;
        buffer[6] = -1.f + 2f * bottom;
        buffer[7] =  0.f;
        buffer[8] = 0.f + 1.f;
        buffer[9] = 0.f;

        buffer[10] = -1.f + 2f * left;
        buffer[11] = 1.f - 2f * top;
        buffer[12] = 0.f;
        buffer[13] = 0.f + 0.5f;
        buffer[14] = 1.f;

        buffer[15] = 1.f - 2f * right;
        buffer[16] = 1.f - 2f * top;
        buffer[17] = 0.f;
        buffer[18] = 0.f + 1.f;
        buffer[19] = 1.f;

        return buffer;
    }


}
