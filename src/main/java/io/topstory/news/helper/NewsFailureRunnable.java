/*
 * Runs on the UI thread and reports a failed news load to the owning NewsCallback's listener with
 * the error code.
 */
package io.topstory.news.helper;

class NewsFailureRunnable implements Runnable
{
    final NewsCallback owner;
    final int errorCode;

    NewsFailureRunnable(NewsCallback newscallback, int code)
    {
        owner = newscallback;
        errorCode = code;
    }

    @Override
    public void run()
    {
        owner.callback.onFailed(errorCode);
    }
}
