/*
 * Holds one message string; WorkFragment reloads its list when it receives one, without reading
 * the text.
 */
package com.minetra.freenote.bean

class MessageWorkEvent(val message: String)
