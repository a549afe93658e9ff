/*
 * Lists the states of a pull-to-refresh header.
 */
package io.topstory.news.pull;

enum RefreshState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
}
