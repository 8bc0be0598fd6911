/*
 * Declares an empty class with no members or behavior.
 */
package danmu

class DanmuSupport {
}
