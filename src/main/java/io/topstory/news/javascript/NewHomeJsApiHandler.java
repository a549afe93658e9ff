/*
 * Names the script interface of a news page's web view.
 */
package io.topstory.news.javascript;

/**
 * The object that a news page's scripts reach under its interface name.
 */
public class NewHomeJsApiHandler {

    public String getInterfaceName() {
        return "newsApi";
    }
}
