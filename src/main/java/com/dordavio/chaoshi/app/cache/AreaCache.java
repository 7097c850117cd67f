/*
 * Keeps lists under string keys in one serialized HashMap file inside the app's files directory.
 * Each get or put reads the whole file again, and put writes the whole map back, so every key
 * shares the file. An unreadable file is deleted and reads as an empty map.
 */
package com.dordavio.chaoshi.app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists kept under keys in one file of the app's files, so they outlive the app. A key that holds
 * nothing reads as an empty list.
 */
public class AreaCache {
    private final File file;

    public AreaCache(Context context, String name) {
        // With name "area", the file is area.cache in the app's files directory.
        file = new File(context.getFilesDir(), name + ".cache");
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, ArrayList<?>> load() {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (HashMap<String, ArrayList<?>>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                // A corrupt or foreign file is removed so the next call starts from an empty map.
                file.delete();
            }
        }
        return new HashMap<>();
    }

    @SuppressWarnings("rawtypes")
    public synchronized List get(String key) {
        ArrayList<?> list = load().get(key);
        // The list returned is the one read from the file; changing it stores nothing until put is
        // called.
        return list == null ? new ArrayList<>() : list;
    }

    public synchronized void put(String key, List<?> list) {
        HashMap<String, ArrayList<?>> lists = load();
        // Copied into an ArrayList so the stored value is serializable whatever List was given.
        lists.put(key, new ArrayList<>(list));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(lists);
        } catch (IOException e) {
            // If the map cannot be written, such as when an element is not Serializable, the file
            // is deleted, dropping every key, not only this one.
            file.delete();
        }
    }
}
