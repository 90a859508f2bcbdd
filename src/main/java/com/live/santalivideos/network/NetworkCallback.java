/*
 * Receives a request's outcome: the response text on success, where the handler may throw
 * IOException, or the exception on failure.
 */
package com.live.santalivideos.network;

import java.io.IOException;

public interface NetworkCallback {

    void onSuccess(String response) throws IOException;
    void onFailure(Exception error);
}
