/*
 * Thread whose run method just calls the service's runWorker, so the worker loop executes off the
 * thread that started it.
 */
package io.topstory.news.message;

class ServiceWorkerThread extends Thread
{
    final C2DMService service;

    ServiceWorkerThread(C2DMService c2dmservice)
    {
        super();
        service = c2dmservice;
    }

    @Override
    public void run()
    {
        service.runWorker();
    }
}
