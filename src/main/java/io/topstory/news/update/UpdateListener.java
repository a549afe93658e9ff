/*
 * Receives the parsed UpdateInfo when a check finds a version newer than the installed one.
 */
package io.topstory.news.update;

import io.topstory.news.update2.UpdateInfo;

public interface UpdateListener {
    void onUpdateAvailable(UpdateInfo updateInfo);
}
