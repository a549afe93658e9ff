package io.topstory.news.helper;

class SubscribedSourcesFailureRunnable implements Runnable
{
    final SubscribedSourcesCallback owner;
    final int errorCode;

    SubscribedSourcesFailureRunnable(SubscribedSourcesCallback subscribedsourcescallback, int i)
    {
        owner = subscribedsourcescallback;
        errorCode = i;
    }

    @Override
    public void run()
    {
        // On failure the recorded ranges stay as they were.
        owner.callback.onFailed(errorCode);
    }
}
