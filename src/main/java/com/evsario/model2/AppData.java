/*
 * Bundles the attribute, message and poll lists. Each list starts empty; the setters replace the
 * list reference and the getters return the live list.
 */
package com.evsario.model2;

import java.util.ArrayList;
import java.util.List;

public class AppData {
    private List<AppAttribute> attributes = new ArrayList<>();
    private List<UserMessage> messages = new ArrayList<>();
    private List<VoteListItem> polls = new ArrayList<>();

    public List<AppAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AppAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Linear scan that returns the first attribute with a matching code, so later duplicates are
     * ignored. It returns null when the list is null or empty or nothing matches.
     */
    public AppAttribute findAttributeByCode(int code) {
        if (attributes != null && !attributes.isEmpty()) {
            for (AppAttribute attribute : attributes) {
                if (attribute.code == code)
                    return attribute;
            }
        }
        return null;
    }

    public List<UserMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<UserMessage> messages) {
        this.messages = messages;
    }

    public List<VoteListItem> getPolls() {
        return polls;
    }

    public void setPolls(List<VoteListItem> polls) {
        this.polls = polls;
    }
}
