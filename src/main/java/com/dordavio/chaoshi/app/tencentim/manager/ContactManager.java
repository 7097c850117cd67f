package com.dordavio.chaoshi.app.tencentim.manager;

import java.util.ArrayList;
import java.util.List;

/** The contacts of the signed-in IM user, forgotten when they sign out. */
public class ContactManager {
    private static final ContactManager instance = new ContactManager();
    private final List<String> identifiers = new ArrayList<>();

    public static ContactManager getInstance() {
        return instance;
    }

    public void clear() {
        identifiers.clear();
    }
}
