/*
 * Lists the kinds of request a network caller can choose, including multipart bodies.
 */
package com.live.santalivideos.network;

public enum RequestType {
    GET, POST, MULTIPART
}
