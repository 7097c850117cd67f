package com.dordavio.chaoshi.app.callback;

/** Hands on one, three or four values, as a service reports its progress. */
public interface DataCallback {
    void onSingle(Object object);

    void onTriple(Object object1, Object object2, Object object3);

    void onQuad(Object object1, Object object2, Object object3, Object object4);
}
