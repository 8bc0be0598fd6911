/*
 * Supplies shader asset names and 20-float vertex arrays for drawing a full-screen quad. Each
 * array holds four vertices of x, y, z, u, v in the order bottom-left, bottom-right, top-left,
 * top-right, with u running only from 0 to 0.5. cropTexCoords narrows the sampled texture region
 * while keeping the quad, and zoomTexCoords shrinks the quad while keeping the texture region.
 */
package filter.shader

import kotlin.jvm.JvmStatic

class FilterShaders {
    companion object ShaderCompanion {
        @JvmStatic
        var fragShader: String = "hiya_frag.sh"
            private set

        @JvmStatic
        var vertexShader: String = "hiya_vertex.sh"
            private set

        // Four vertices, each given as x, y, z followed by texture u, v
        @JvmStatic
        var texCoords: FloatArray = floatArrayOf(
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 0.0f, 0.5f, 0.0f,
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 0.5f, 1.0f
        )
    }

    object TexCoordMatrices {
        // Keeps the full-screen quad and moves the texture u, v inwards by the given ratios
        @JvmStatic
        fun cropTexCoords(
            leftCropRatio: Float,
            topCropRatio: Float,
            rightCropRatio: Float,
            bottomCropRatio: Float
        ): FloatArray {
            val res = FloatArray(20)

            res[0] = -1.0f
            res[1] = -1.0f
            res[2] = 0.0f
            // Horizontal ratios are halved because u spans only 0 to 0.5; for example
            // leftCropRatio 0.2 gives u 0.1 and rightCropRatio 0.2 gives u 0.4.
            res[3] = leftCropRatio / 2.0f + 0.0f
            // Vertical ratios apply to v directly since v spans 0 to 1; bottomCropRatio 0.1 lifts
            // the bottom edge to v 0.1.
            res[4] = bottomCropRatio + 0.0f

            res[5] = 1.0f
            res[6] = -1.0f
            res[7] = 0.0f
            res[8] = 0.5f - rightCropRatio / 2.0f
            res[9] = bottomCropRatio + 0.0f

            res[10] = -1.0f
            res[11] = 1.0f
            res[12] = 0.0f
            res[13] = leftCropRatio / 2.0f + 0.0f
            res[14] = 1.0f - topCropRatio

            res[15] = 1.0f
            res[16] = 1.0f
            res[17] = 0.0f
            res[18] = 0.5f - rightCropRatio / 2.0f
            res[19] = 1.0f - topCropRatio

            return res
        }

        // Keeps the texture u, v and shrinks the quad's x, y inwards by the given ratios
        @JvmStatic
        fun zoomTexCoords(
            leftZoomRatio: Float,
            topZoomRatio: Float,
            rightZoomRatio: Float,
            bottomZoomRatio: Float
        ): FloatArray {
            val res = FloatArray(20)

            // Ratios are fractions of the 2-unit clip range; leftZoomRatio 0.25 moves the left
            // edge from x -1 to x -0.5.
            res[0] = leftZoomRatio * 2.0f + -1.0f
            res[1] = bottomZoomRatio * 2.0f + -1.0f
            res[2] = 0.0f
            res[3] = 0.0f
            res[4] = 0.0f

            res[5] = 1.0f - rightZoomRatio * 2.0f
            res[6] = bottomZoomRatio * 2.0f + -1.0f
            res[7] = 0.0f
            res[8] = 0.5f
            res[9] = 0.0f

            res[10] = leftZoomRatio * 2.0f + -1.0f
            res[11] = 1.0f - topZoomRatio * 2.0f
            res[12] = 0.0f
            res[13] = 0.0f
            res[14] = 1.0f

            res[15] = 1.0f - rightZoomRatio * 2.0f
            res[16] = 1.0f - topZoomRatio * 2.0f
            res[17] = 0.0f
            res[18] = 0.5f
            res[19] = 1.0f

            return res
        }
    }
}
