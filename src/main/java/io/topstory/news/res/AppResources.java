/*
 * Lets app and test code name the library's resource ids as AppResources.id.title and the like,
 * with one import in place of the library's R.
 */
package io.topstory.news.res;

/**
 * The library R class's groups, reached through static fields so that {@code AppResources.layout.x}
 * compiles. The ids are static, so the fields themselves are never read.
 */
public class AppResources {
    /**
     * None of these fields is ever assigned, so each stays null; a static member reached through a
     * null field still resolves without an exception.
     */
    public static com.news.matrix.R.string string;
    public static com.news.matrix.R.layout layout;
    public static com.news.matrix.R.id id;
    public static com.news.matrix.R.color color;
    public static com.news.matrix.R.drawable drawable;
    public static com.news.matrix.R.dimen dimen;
    public static com.news.matrix.R.style style;
}
