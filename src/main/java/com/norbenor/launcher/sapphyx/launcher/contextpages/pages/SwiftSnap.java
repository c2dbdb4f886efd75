/*
 * A camera page built on the cameraview library: the layout holds a preview and a bar of buttons
 * tinted from the context colour settings. The buttons switch between the front and back camera,
 * turn the torch on or off, and take a picture. A taken picture arrives as JPEG bytes in the
 * camera listener, is decoded to a bitmap and written to storage by saveImage. The camera's
 * lifetime follows the fragment: it starts in onResume, stops in onPause and is released in
 * onDestroy, all relying on onCreateView having set cameraView first.
 */
package com.norbenor.launcher.sapphyx.launcher.contextpages.pages;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norbenor.launcher.sapphyx.R;
import com.norbenor.launcher.sapphyx.launcher.settings.provider.SettingsProvider;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.WhiteBalance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class SwiftSnap extends Fragment {

    private CameraView cameraView;
    ImageButton frontCam, backCam, flashOn, flashOff, camCapture;
    LinearLayout actionHolder;

    /**
     * Stores i in the arguments under the argsInstance key; nothing in this class reads it back.
     */
    public static Fragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("com.norbenor.launcher.sapphyx.argsInstance", i);
        SwiftSnap fragment = new SwiftSnap();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.context_pages_snap, container, false);
        cameraView = rootView.findViewById(R.id.camera);
        frontCam = rootView.findViewById(R.id.front_facing);
        backCam = rootView.findViewById(R.id.back_facing);
        flashOn = rootView.findViewById(R.id.flash_on);
        flashOff = rootView.findViewById(R.id.flash_off);
        camCapture = rootView.findViewById(R.id.capture_button);
        actionHolder = rootView.findViewById(R.id.camera_action_holder);
        // The action bar uses context_pri_color; the five icons below share context_text_color,
        // each falling back to a resource colour when unset.
        actionHolder.setBackgroundColor(SettingsProvider.get(getContext()).getInt("context_pri_color", ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so the icon keeps its
        // shape.
        frontCam.setColorFilter(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)), PorterDuff.Mode.SRC_ATOP);
        backCam.setColorFilter(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)), PorterDuff.Mode.SRC_ATOP);
        flashOn.setColorFilter(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)), PorterDuff.Mode.SRC_ATOP);
        flashOff.setColorFilter(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)), PorterDuff.Mode.SRC_ATOP);
        camCapture.setColorFilter(SettingsProvider.get(getContext()).getInt("context_text_color", ContextCompat.getColor(getContext(), R.color.textColorSecondaryInverse)), PorterDuff.Mode.SRC_ATOP);
        // A PICTURE session makes capturePicture deliver a still image to onPictureTaken.
        cameraView.setSessionType(SessionType.PICTURE);
        cameraView.setJpegQuality(100);
        cameraView.setWhiteBalance(WhiteBalance.AUTO);
        frontCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.setFacing(Facing.FRONT);
            }
        });
        backCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.setFacing(Facing.BACK);
            }
        });
        flashOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TORCH keeps the light on all the time, not only at the moment of capture.
                cameraView.setFlash(Flash.TORCH);
            }
        });
        flashOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.setFlash(Flash.OFF);
            }
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                // Decode the picture to a bitmap and save it to a file
                CameraUtils.decodeBitmap(jpeg, 1000, 1000, new CameraUtils.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // The bitmap is decoded no larger than 1000 by 1000 pixels, so a bigger
                        // photo is saved scaled down, and saveImage then encodes it to JPEG again.
                        saveImage(bitmap);
                    }
                });
                // The base method runs right after decoding is requested; the bitmap callback
                // above may arrive later.
                super.onPictureTaken(jpeg);
            }
        });
        camCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.capturePicture();
            }
        });

        return rootView;
    }

    /**
     * Writes the bitmap to Sapphyx/Swiftsnap under external storage, creating the folder if
     * needed. Names start from a number drawn at random between 0 and 9999 and move on past the
     * names already taken, so no earlier picture is replaced. Write errors are only printed.
     */
    private void saveImage(Bitmap bitmap) {
        // Pictures go to a public folder on shared external storage, not to the app's private
        // space.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Sapphyx/Swiftsnap");

        if (!myDir.exists()) {
            // mkdirs also creates a missing Sapphyx parent; its result is not checked, so a
            // failure shows up only when the stream below cannot be opened.
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999; if it gives 42 and Snap-42.jpg exists, the loop below
        // tries Snap-43.jpg, then Snap-44.jpg, and so on, so a name can go past 9999.
        n = generator.nextInt(n);
        String fname = "Snap-" + n + ".jpg";
        File file = new File(myDir, fname);

        // A taken name moves on to the next number, so no earlier picture is replaced.
        while (file.exists()) {
            file = new File(myDir, "Snap-" + (++n) + ".jpg");
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 encodes at the highest JPEG setting; the stream is flushed and then
            // closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Starting here and stopping in onPause holds the camera only while the fragment is
        // resumed.
        cameraView.start();
    }

    @Override
    public void onPause(){
        super.onPause();
        cameraView.stop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // destroy releases the camera for good, so start must not be called on this view again
        // afterwards.
        cameraView.destroy();
    }
}
