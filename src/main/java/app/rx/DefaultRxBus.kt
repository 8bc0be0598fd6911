/*
 * Process-wide RxBus singleton, returned by RxBus.getInstance, with the default subject.
 */
package app.rx

object DefaultRxBus : RxBus()
