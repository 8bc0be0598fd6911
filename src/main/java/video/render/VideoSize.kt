/*
 * Holds a video's width and height as immutable, unvalidated integers.
 */
package video.render

class VideoSize(val width: Int, val height: Int) {

}
