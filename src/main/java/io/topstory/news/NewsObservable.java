/*
 * One process-wide Observable. Observers register on getInstance, and setChanged must be called
 * before notifyObservers.
 */
package io.topstory.news;

import java.util.Observable;

/**
 * Tells the open news pages to reload.
 */
public class NewsObservable extends Observable {

    private static final NewsObservable INSTANCE = new NewsObservable();

    public static NewsObservable getInstance() {
        return INSTANCE;
    }
}
