/*
 * Runs on the UI thread and passes the error code of a failed subscribed-sources request to the
 * owner's load callback.
 */
package io.topstory.news.helper;

class SubscribedSourcesFailureRunnable implements Runnable
{
    final SubscribedSourcesCallback owner;
    final int errorCode;

    SubscribedSourcesFailureRunnable(SubscribedSourcesCallback subscribedsourcescallback, int code)
    {
        owner = subscribedsourcescallback;
        errorCode = code;
    }

    @Override
    public void run()
    {
        owner.callback.onFailed(errorCode);
    }
}
