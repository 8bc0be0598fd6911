/*
 * Wraps a single moment id string.
 */
package app.moment.model

class MomentId (val momentId: String) {
}
