// Stand-in for hulab DebugKit's DebugFunction (library not served; obfuscated as com.hulab.debugkit.a in
// callers): a named action for the debug panel; call() runs it and returns the text to show.
package com.hulab.debugkit;

import java.util.concurrent.Callable;

public abstract class DebugFunction implements Callable<String> {

    private final String title;

    public DebugFunction(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
