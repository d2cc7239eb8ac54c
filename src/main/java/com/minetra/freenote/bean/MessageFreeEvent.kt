/*
 * Holds one read-only message string, and the class serves as a distinct event type.
 */
package com.minetra.freenote.bean

class MessageFreeEvent(val message: String)
