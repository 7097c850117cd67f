/*
 * Opens the camera to write a photo into the temporary directory, then posts the file path and
 * requested direction on the default EventBus as a FilterOptions and finishes. The photo path is
 * saved with the instance state, so a recreated activity waits for the camera result and does not
 * start the camera again.
 */
package com.dordavio.chaoshi.app.idcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.model.FilterOptions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Takes a photo of an ID card or business card with the camera and posts its path as a
 * FilterOptions: pageSize is the direction asked for (7, 8 or 10), keyword the file.
 */
public class IdCardActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera is already open, so only the photo path is restored for
        // onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        int direction = getIntent().getIntExtra("idCardDirection", 0);
        // Named from the direction and the time: direction 8 gives a file like
        // idcard_8_1700000000000.jpg.
        photo = new File(AppContext.getInstance().tempDir, "idcard_" + direction + "_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this file, not into the result intent.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(camera, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts only when the camera reported success and the file was actually written.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo.exists()) {
            FilterOptions options = new FilterOptions();
            options.setPageSize(getIntent().getIntExtra("idCardDirection", 0));
            options.setKeyword(photo.getPath());
            EventBus.getDefault().post(options);
        }
        // Finishes in every case, so a cancelled photo posts nothing and just closes.
        finish();
    }
}
