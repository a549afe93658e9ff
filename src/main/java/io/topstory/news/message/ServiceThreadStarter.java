/*
 * Runnable that starts the service's single worker thread if it is not running yet, storing it on
 * the service so a repeated start reuses it.
 */
package io.topstory.news.message;

class ServiceThreadStarter implements Runnable
{
    final C2DMService service;

    ServiceThreadStarter(C2DMService c2dmservice)
    {
        service = c2dmservice;
    }

    @Override
    public void run()
    {
        // The null check is not synchronized, so it only prevents a second thread when every start
        // is posted to the same thread.
        if (service.workerThread == null)
        {
            service.workerThread = new ServiceWorkerThread(service);
            service.workerThread.start();
        }
    }
}
