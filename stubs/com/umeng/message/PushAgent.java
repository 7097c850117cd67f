// Stand-in for Umeng push's PushAgent, which no registry serves, and for its push channel: register
// hands this device a token, and deliver starts the service the app named with a message, as
// the channel does when a push arrives. Nothing is sent anywhere.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private Class<?> serviceClass;
    private String deviceToken;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
    }

    /** The service that receives each pushed message. */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Hands this device its token, on the main thread, as the SDK answers after registering. */
    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The token register handed out, or null before it. */
    public String getRegistrationId() {
        return deviceToken;
    }

    /** A push arriving: the named service is started with the message's JSON under "body". */
    public void deliver(String message) {
        if (serviceClass != null) {
            context.startService(new Intent(context, serviceClass).putExtra("body", message));
        }
    }
}
