/*
 * Lists the two GL-backed view kinds a renderer can target.
 */
package video.render

enum class RenderViewType {
    GL_TEXTURE_VIEW,
    GL_SURFACE_VIEW
}
