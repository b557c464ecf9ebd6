/*
 * Bundles a tag, the script callback name and the selected id as a string. All three are fixed in
 * the constructor, so the receiver can pass the id to that callback.
 */
package com.galteno.forum.event.webview;

/**
 * 选择结果，回传给网页。
 */
public class SelectedIdEvent {
    private String tag;
    private String callbackName;
    private String selectedId;

    public SelectedIdEvent(String tag, String callbackName, String selectedId) {
        this.tag = tag;
        this.callbackName = callbackName;
        this.selectedId = selectedId;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getSelectedId() {
        return selectedId;
    }
}
