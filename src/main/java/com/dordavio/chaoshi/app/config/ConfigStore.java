/*
 * Persists string settings as a java.util.Properties file inside a private app directory obtained
 * from Context.getDir. Every read goes through loadProperties, which re-reads the whole file.
 * Every write (putValue, mergeProperties, removeKeys) loads the current contents, changes them in
 * memory and rewrites the whole file through writeProperties. One shared instance keeps the
 * Context it was first created with, so getInstance must be given a Context before any read or
 * write.
 */
package com.dordavio.chaoshi.app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigStore {

    /**
     * Used both as the directory name passed to getDir and as the file name inside that directory.
     */
    private static final String CONFIG_FILE_NAME = "DordaVio_config";
    public static final String COOKIE_KEY ="DordaVio_cookie";
    public static final String DOUBLE_CLICK_EXIT_KEY ="DORDAVIO_KEY_DOUBLE_CLICK_EXIT";
    public static final String CHECK_UPDATE_KEY = "DORDAVIO_KEY_CHECK_UPDATE";

    private Context context;
    private static ConfigStore instance;



    /**
     * Creates the shared instance lazily; only the context from the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
            instance.context = context;
        }
        return instance;
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when the key is absent or the file could not be read, because loadProperties
     * then yields an empty Properties.
     */
    public String getValue(String key) {
        String type = null;
        Properties props = loadProperties();
        if (props != null) {
            try{
                type = props.getProperty(key);
            }catch (Exception e){
            }
        }
        return type;
    }

    /**
     * Never returns null. Any failure while opening or parsing, for example when no file exists
     * yet on first run, is swallowed, and the empty or partly loaded Properties is returned.
     */
    public Properties loadProperties() {
        FileInputStream stream = null;
        Properties props = new Properties();
        try {
            File dirConf = context.getDir(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            stream = new FileInputStream(dirConf.getPath() + File.separator+ CONFIG_FILE_NAME);
            props.load(stream);
        } catch (Exception e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e2) {
            }
        }
        return props;
    }

    /**
     * Overwrites the file with exactly the given set. Failures are printed and not rethrown, so
     * callers get no signal that the write failed.
     */
    private void writeProperties(Properties props) {
        FileOutputStream stream = null;
        try {
            File dirConf = context.getDir(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            File conf = new File(dirConf, CONFIG_FILE_NAME);
            stream = new FileOutputStream(conf);
            props.store(stream, null);
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Incoming keys replace stored keys of the same name; stored keys not in the argument are
     * kept.
     */
    public void mergeProperties( Properties properties) {
        Properties props = loadProperties();
        props.putAll(properties);
        writeProperties(props);
    }

    public void putValue(String key,String value){
        Properties props = loadProperties();
        props.setProperty(key,value);
        writeProperties(props);
    }

    /**
     * Keys that are not present are simply skipped; the file is rewritten even when nothing
     * changed.
     */
    public void removeKeys(String... keys){
        Properties props = loadProperties();
        for (String key : keys){
            props.remove(key);
        }
        writeProperties(props);
    }
}
